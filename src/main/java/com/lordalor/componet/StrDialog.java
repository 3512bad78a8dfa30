/*
 * A dialog that lists strings and slides in from the bottom. Tapping an item dismisses the dialog
 * and then passes its position to Dialogcallback.itemClick; Back calls exitDialog and dismisses;
 * the close button only dismisses. Back and item taps both call the callback without a null check,
 * so setDialogCallback must come first. setData swaps the array the adapter reads and refreshes
 * the list.
 */
package com.lordalor.componet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalor.mhpapp.R;

/**
 * 列表选择对话框
 * 
 */
public class StrDialog {

	private Dialog dialog;
	private Context context;
	private Button btnClose;

	private ListView listView;

	private TextView tvTitle;

	private Dialogcallback dialogcallback;
	private String[] strs;
	private MyAdapter adapter;

	public StrDialog(Context con, String[] strs) {
		this.context = con;
		dialog = new Dialog(context, R.style.translucentDialogStyle);
		dialog.getWindow().setWindowAnimations(R.style.bottomAnimDialog);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.card_dialog);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean b = false;
				// Returning true for Back consumes the key so the dialog's own cancel handling
				// does not run too.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialogcallback.exitDialog();
					StrDialog.this.dismiss();
					b = true;
				}

				return b;
			}
		});

		// The views are looked up on the dialog, which works only after setContentView above.
		listView = (ListView) dialog.findViewById(R.id.listView);
		btnClose = (Button) dialog.findViewById(R.id.btnClose);
		tvTitle = ((TextView) dialog.findViewById(R.id.tvTitle));
		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StrDialog.this.dismiss();
			}
		});

		this.strs = strs;
		adapter = new MyAdapter();
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is an index into the current strs array.
				StrDialog.this.dismiss();
				dialogcallback.itemClick(position);
			}
		});
	}

	public void setDialogCallback(Dialogcallback dialogcallback) {
		this.dialogcallback = dialogcallback;
	}

	public void show() {
		dialog.show();
	}

	public void hide() {
		dialog.hide();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public void setTitle(String str) {
		tvTitle.setText(str);
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}

	public void setData(String[] strs) {
		this.strs = strs;
		adapter.notifyDataSetChanged();
	}

	/**
	 * Reads the outer strs field on every call, so setData only needs notifyDataSetChanged;
	 * getView inflates a new row each time and does not use convertView.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return strs.length;
		}

		@Override
		public Object getItem(int position) {
			// No item or id is supplied; callers work with the position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View myView = LayoutInflater.from(context).inflate(R.layout.card_dialog_item, null);
			TextView tvName = (TextView) myView.findViewById(R.id.tvName);
			tvName.setText(strs[position]);
			return myView;
		}

	}

	public interface Dialogcallback {
		public void exitDialog();

		public void itemClick(int position);
	}

}
