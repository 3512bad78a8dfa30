package com.lordalor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.Window;

import com.lordalor.mhpapp.R;

/**
 * Base of the app's own dialogs: the constructor already holds initLayoutid()'s layout, so a
 * subclass finds its views right after super(). Back calls the Dialogcallback and is consumed; the
 * dialog stays open unless the callback dismisses it.
 */
public abstract class BaseDialog
{
	private Dialog dialog;
	private Context context;
	private Dialogcallback dialogcallback;

	public BaseDialog(Context context)
	{
		this.context = context;
		dialog = new Dialog(context, R.style.translucentDialogStyle);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(initLayoutid());
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
		{
			@Override
			public boolean onKey(DialogInterface d, int keyCode, KeyEvent event)
			{
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
				{
					dialogcallback.onKeyBack();
					return true;
				}
				return false;
			}
		});
	}

	public abstract int initLayoutid();

	public Dialog getDialog()
	{
		return dialog;
	}

	public Context getContext()
	{
		return context;
	}

	public void setDialogCallback(Dialogcallback dialogcallback)
	{
		this.dialogcallback = dialogcallback;
	}

	public void show()
	{
		dialog.show();
	}

	public void dismiss()
	{
		dialog.dismiss();
	}
}
