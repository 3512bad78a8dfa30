/*
 * A toast with a custom inflated layout that is as wide as a PullListView and sits at the list's
 * top edge minus 8 px. The constructor reads the list's width and top once, so it only lines up if
 * built after the list is laid out.
 */
package com.lordalor.componet;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lordalor.mhpapp.R;

/**
 * 
 * 自定义toast
 * 
 */
public class MyToast {

	private TextView tvMsg;//消息内容
	private Toast toast;//自定义视图的toast

	public MyToast(Context con, PullListView listView) {
		View myView = LayoutInflater.from(con).inflate(R.layout.toast_layout, null);
		tvMsg = (TextView) myView.findViewById(R.id.tvMsg);
		tvMsg.setWidth(listView.getWidth());
		toast = new Toast(con);
		toast.setGravity(Gravity.TOP | Gravity.LEFT, 0, listView.getTop() - 8);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(myView);
	}

	/**
	 * The same Toast and view are reused; each call only replaces the message text.
	 */
	public void show(String msg) {
		tvMsg.setText(msg);
		toast.show();
	}

	public void cancel() {
		toast.cancel();
	}

}
