/*
 * Loads notices page by page into listBean and shows them through MyAdapter. A pull or the refresh
 * button leads to onRefresh, which resets page to 1, and reaching the end leads to onLoadMore.
 * Both go through getData, which asks queryNoticeInfo for one page and sends the reply to handler.
 * The handler uses a reply only if its arg1 still equals page, then raises page by one. It ends
 * the list's loading state on every reply, used or not.
 */
package com.lordalor.home;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalor.bean.MessageDetailBean;
import com.lordalor.componet.ExitDialog;
import com.lordalor.componet.PullAutoListView;
import com.lordalor.mhpapp.R;
import com.lordalor.mhpapp.UserappActivity;
import com.lordalor.net.Connection;
import com.lordalor.tool.TempAll;
import com.lordalor.tool.Tool;

import java.util.ArrayList;

/**
 * 导诊提醒, tab 1 of Home: the user's notices (queryNoticeInfo), paged, new ones marked. Showing it
 * clears the unread count and Home's badge; logged out, it offers the login.
 */
public class TabMsg extends Activity implements View.OnClickListener,
		PullAutoListView.PullAutoListener {

	/**
	 * The handler may swap in a new list on a first-page reply; MyAdapter reads this field on
	 * every call, so it sees the swap.
	 */
	private ArrayList<MessageDetailBean> listBean = new ArrayList<MessageDetailBean>();
	private MyAdapter adapter;
	private Button btnRefresh;
	private TextView tvTime;
	private PullAutoListView listView;
	private ExitDialog exitDialog;
	/**
	 * Page that a reply must carry in arg1 to be used: 1 after a refresh, one higher after each
	 * page received. Example: pages 1 and 2 arrive, so page is 3; a refresh sets it to 1, and a
	 * late reply for page 3 is then dropped.
	 */
	private int page = 1;
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Only the answer for the awaited page is used.
			if (page == msg.arg1) {
				// The button, hidden while a request runs, comes back with the awaited reply
				// whatever its outcome.
				btnRefresh.setVisibility(View.VISIBLE);
				switch (msg.what) {
				case 2:
					Tool.toastShow(TabMsg.this, getString(R.string.overtime));
					break;
				// 4 is success: a page-1 reply starts a new list so earlier rows go; a later page
				// keeps the current list, which getMessageInfo is given to fill.
				case 4:
					tvTime.setText(Tool.getNowTime());
					page++;
					if (msg.arg1 == 1) {
						listBean = new ArrayList<MessageDetailBean>();
					}
					Connection.getConnection().getMessageInfo(listBean);
					adapter.notifyDataSetChanged();
					break;
				case 3:
					Tool.toastShow(TabMsg.this, msg.getData().getString("A"));
					break;
				}
			}
			// Ended after the rows are in, so the list sees whether a full page came.
			listView.onDataLoadComplete(msg.arg1);
			// Returning false passes the message on to the Handler's own handleMessage, which does
			// nothing for a plain Handler.
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab1_message);
		tvTime = (TextView) findViewById(R.id.tvTime);
		tvTime.setText(Tool.getNowTime());
		findViewById(R.id.btn_back).setVisibility(View.GONE);
		btnRefresh = (Button) findViewById(R.id.btnRefresh);
		btnRefresh.setOnClickListener(this);
		listView = (PullAutoListView) findViewById(R.id.listView);
		// onResume starts the first page.
		listView.setCreatereFresh(false);
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
		listView.setPullAutoListener(this);

		// Offered when the tab is shown logged out: confirm opens UserappActivity, btnCancel does
		// nothing here, and exitActivity only dismisses the dialog.
		exitDialog = new ExitDialog(this);
		exitDialog.setContent("系统检测到您还没有登录,是否立即登录?");
		exitDialog.setConfirmText("登录");
		exitDialog.setCanceText("取消");
		exitDialog.setTag(0);
		exitDialog.setDialogCallback(new ExitDialog.Dialogcallback() {
			@Override
			public void btnConfirm() {
				Tool.startActivityWithAnim(TabMsg.this, UserappActivity.class, 3);
			}

			@Override
			public void btnCancel() {
			}

			@Override
			public boolean exitActivity() {
				exitDialog.dismiss();
				return false;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// State 2 counts as logged in; any other state empties the list and offers the login each
		// time the tab comes back.
		if (TempAll.getTempAll().getLonginState() == 2) {
			// The unread count is stored as 0 because the notices are now on screen.
			Tool.saveCount(this, 0);
			// Home registers its handler before its tabs resume; 0 fades the badge.
			TempAll.getTempAll().getHandler().sendEmptyMessage(0);
			listView.setFresh();
		} else {
			listBean.clear();
			adapter.notifyDataSetChanged();
			exitDialog.show();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnRefresh) {
			btnRefresh.setVisibility(View.INVISIBLE);
			listView.setFresh();
		}
	}

	@Override
	public void onRefresh() {
		btnRefresh.setVisibility(View.INVISIBLE);
		// Restarting at 1 also makes any reply still due for a later page be ignored by the
		// handler.
		page = 1;
		getData(page);
	}

	@Override
	public void onLoadMore() {
		// page already points one past the last page received.
		getData(page);
	}

	private void getData(int pager) {
		// Logged out: no request is sent, but the list's loading state is still ended for that
		// page.
		if (TempAll.getTempAll().getLonginState() != 2) {
			listView.onDataLoadComplete(pager);
			return;
		}
		// Keys and values pair by index; fuserid takes infos[2], fphonenumber infos[0] and
		// currentPage the requested page.
		String[] infos = Tool.getUserInfo(this);
		// The handler compares each reply's arg1 with page to decide whether it is still wanted.
		Connection.getConnection().acceptServerMore(
				Connection.getConnection().writeJsonWithUserInfo(
						new String[] { "fuserid", "fphonemodel", "fphoneostype", "fphoneos",
								"fappcode", "fappname", "finterfacecode", "finterfacename",
								"fphonenumber", "fequipmentid", "currentPage" },
						new String[] { infos[2], "", "1", "android", "1", "患者手机客户端",
								"1022", "消息列表", infos[0], Tool.getEquipmentInfo(this), pager + "" }),
				"queryNoticeInfo", handler, pager, this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to Home, which exits on a second press.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listBean.size();
		}

		@Override
		public Object getItem(int position) {
			return listBean.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View contentView, ViewGroup parent) {
			// A given row is reused; every field below is set on each call so nothing from an
			// earlier notice remains.
			if (contentView == null) {
				contentView = LayoutInflater.from(TabMsg.this).inflate(R.layout.tab1_msg_item, null);
			}
			TextView tvInfo = (TextView) contentView.findViewById(R.id.tvInfo);
			TextView tvContent = (TextView) contentView.findViewById(R.id.tvContent);
			ImageView imgNew = (ImageView) contentView.findViewById(R.id.imgNew);
			LinearLayout lineTime = (LinearLayout) contentView.findViewById(R.id.lineTime);
			TextView tvTimeRow = (TextView) contentView.findViewById(R.id.tvTime);

			MessageDetailBean bean = listBean.get(position);
			tvInfo.setText(Tool.StringNull(bean.getFsavetime(), "暂无日期") + "  "
					+ Tool.StringNull(bean.getFtypename(), "暂无"));
			// fisaccept "2": not yet seen.
			if ("2".equals(bean.getFisaccept())) {
				imgNew.startAnimation(AnimationUtils.loadAnimation(TabMsg.this, R.anim.shake_y));
				imgNew.setVisibility(View.VISIBLE);
			} else {
				// A reused row may still carry the shake of an earlier new notice, so it is
				// stopped here.
				imgNew.clearAnimation();
				imgNew.setVisibility(View.GONE);
			}
			tvContent.setText(Tool.StringNull(bean.getFcontent(), "暂无内容"));
			// A date header above the first notice of each day.
			String date = Tool.dealOnlyDate(bean.getFsavetime());
			// Example: notices from the same day at positions 3 and 4 get a header only at 3;
			// position 0 always gets one, and GONE clears a header left on a reused row.
			if (position == 0 || !date.equals(Tool.dealOnlyDate(listBean.get(position - 1).getFsavetime()))) {
				lineTime.setVisibility(View.VISIBLE);
				tvTimeRow.setText(date);
			} else {
				lineTime.setVisibility(View.GONE);
			}
			return contentView;
		}
	}
}
