/*
 * Lists the user's messages page by page, fetched with "queryNoticeInfo". Paging works as in
 * MedicalHistoryList: onRefresh or onLoadMore calls getData, and the handler keeps only replies
 * whose arg1 matches page. Opening the screen resets a stored count to 0 through Tool.saveCount.
 * Rows get a date header whenever the date changes from the row above, and rows with a fisaccept
 * value of "2" show a shaking marker. Both the back button and a row tap go to UserappActivity
 * with the stack above it cleared.
 */
package com.lordalor.home.tab1;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalor.bean.MessageDetailBean;
import com.lordalor.componet.PullAutoListView;
import com.lordalor.mhpapp.R;
import com.lordalor.mhpapp.UserappActivity;
import com.lordalor.net.Connection;
import com.lordalor.tool.Tool;

import java.util.ArrayList;

/**
 *
 * 消息列表
 * 
 */
public class MessageList1 extends Activity implements View.OnClickListener,
		PullAutoListView.PullAutoListener {

	private ImageButton btnBack;
	private ArrayList<MessageDetailBean> listBean;
	private MyAdapter adapter;
	private Button btnRefresh;
	private TextView tvTime;
	private PullAutoListView listView;
	/**
	 * The next page to request. It starts at 1, is reset by onRefresh and goes up by one after
	 * each successful load.
	 */
	private int page = 1;
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Every reply ends the matching spinner, including a reply for an old page: arg1 1
			// ends pull-to-refresh and any other value ends load-more.
			if (msg.arg1 == 1) {
				listView.onDataLoadCompletePull();
			} else {
				listView.onDataLoadCompleteMore();
			}
			if (page == msg.arg1) {
				// The refresh button is hidden while a reload runs and comes back once the current
				// page's reply arrives.
				btnRefresh.setVisibility(View.VISIBLE);
				switch (msg.what) {
				case 2:
					Tool.toastShow(MessageList1.this,
							getString(R.string.overtime));
					break;
				case 4:
					// tvTime shows when the list last loaded successfully.
					tvTime.setText(Tool.getNowTime());
					page++;
					if (msg.arg1 == 1) {
						listBean = new ArrayList<MessageDetailBean>();
					}
					Connection.getConnection().getMessageInfo(listBean);
					adapter.notifyDataSetChanged();
					break;
				case 3:
					String strMsg = msg.getData().getString("A");
					Tool.toastShow(MessageList1.this, strMsg);
					break;
				default:
					break;
				}
			}

			return false;
		}
	});
	private boolean start = false;

	@Override
	protected void onPause() {

		super.onPause();
		// The exit animation plays on every pause unless start is set. start is cleared after each
		// pause.
		if (!start) {
			Tool.exitActivityWithAnim(MessageList1.this, 1);
		}
		start = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab1_message);
		init();
	}

	public void init() {
		// Resets the stored count to 0 each time the screen opens.
		Tool.saveCount(this, 0);
		tvTime = (TextView) findViewById(R.id.tvTime);
		tvTime.setText(Tool.getNowTime());
		btnBack = (ImageButton) findViewById(R.id.btn_back);
		btnRefresh = (Button) findViewById(R.id.btnRefresh);
		listView = (PullAutoListView) findViewById(R.id.listView);

		listBean = new ArrayList<MessageDetailBean>();
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
		 listView.setPullAutoListener(this);
		 listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Tapping any message and pressing back both lead to UserappActivity with the stack
				// above it cleared.
				Tool.startActivityClearTop(MessageList1.this, UserappActivity.class,1);
				
			}
		});
		btnBack.setOnClickListener(this);
		btnRefresh.setOnClickListener(this);
		// Stays hidden until the first reply for the current page arrives.
		btnRefresh.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			Tool.startActivityClearTop(MessageList1.this, UserappActivity.class,
					1);
			finish();
			break;
		case R.id.btnRefresh:
			btnRefresh.setVisibility(View.INVISIBLE);
			// Asks the list view to refresh.
			listView.setFresh();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取数据
	 */
	private void getData(int pager) {
		// A null result means no stored user, and then no request is made. Index 2 is sent as
		// fuserid and index 0 as fphonenumber, in 11 key and value pairs.
		String[] infos = Tool.getUserInfo(this);
		if (infos != null) {
			Connection
					.getConnection()
					.acceptServerMore(
							Connection
									.getConnection()
									.writeJsonWithUserInfo(
											new String[] { "fuserid",
													"fphonemodel",
													"fphoneostype", "fphoneos",
													"fappcode", "fappname",
													"finterfacecode",
													"finterfacename",
													"fphonenumber",
													"fequipmentid",
													"currentPage" },
											new String[] {
													Tool.getUserInfo(this)[2],
													"",
													"1",
													"android",
													"1",
													"患者手机客户端",
													"1022",
													"消息列表",
													Tool.getUserInfo(this)[0],
													Tool.getEquipmentInfo(this),
													pager + "" }),
							"queryNoticeInfo", handler, pager,
							MessageList1.this);
		}

	}

	public class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listBean.size();
		}

		@Override
		public Object getItem(int arg0) {
			return listBean.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View contentView, ViewGroup arg2) {
			ViewHolder viewHolder;
			// Rows are recycled through the ViewHolder in the tag. Each visibility and animation
			// below is therefore set in both branches, so a reused row never keeps the state of
			// its previous message.
			if (contentView == null) {
				contentView = LayoutInflater.from(MessageList1.this).inflate(
						R.layout.tab1_msg_item, null);
				viewHolder = new ViewHolder();
				viewHolder.tvInfo = (TextView) contentView
						.findViewById(R.id.tvInfo);
				viewHolder.tvContent = (TextView) contentView
						.findViewById(R.id.tvContent);
				viewHolder.imgNew = (ImageView) contentView
						.findViewById(R.id.imgNew);
				viewHolder.lineTime = (LinearLayout) contentView
						.findViewById(R.id.lineTime);
				viewHolder.tvTime = (TextView) contentView
						.findViewById(R.id.tvTime);
				contentView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) contentView.getTag();
			}

			MessageDetailBean bean = listBean.get(position);
			viewHolder.tvInfo.setText(Tool.StringNull(bean.getFsavetime(),
					"暂无日期")
					+ "  "
					+ Tool.StringNull(bean.getFtypename(), "暂无"));
			// A fisaccept value of "2" shows the marker with the shake_y animation. Any other
			// value stops the animation and removes the marker.
			if ("2".equals(bean.getFisaccept())) {
				viewHolder.imgNew.startAnimation(AnimationUtils.loadAnimation(
						MessageList1.this, R.anim.shake_y));
				viewHolder.imgNew.setVisibility(View.VISIBLE);
			} else {
				viewHolder.imgNew.clearAnimation();
				viewHolder.imgNew.setVisibility(View.GONE);
			}
			viewHolder.tvContent.setText(Tool
					.StringNull(bean.getFcontent(), "暂无内容"));
			// The first row always shows its date header. Later rows show one only when their date
			// differs from the row above, so rows on the same day share a single header.
			if (position == 0) {
				viewHolder.lineTime.setVisibility(View.VISIBLE);
				viewHolder.tvTime
						.setText(Tool.dealOnlyDate(bean.getFsavetime()));
			} else {
				// 日期
				if (Tool.dealOnlyDate(bean.getFsavetime()).equals(
						Tool.dealOnlyDate(listBean.get(position - 1)
								.getFsavetime()))) {
					viewHolder.lineTime.setVisibility(View.GONE);
				} else {
					viewHolder.lineTime.setVisibility(View.VISIBLE);
					viewHolder.tvTime.setText(Tool.dealOnlyDate(bean
							.getFsavetime()));
				}

			}

			return contentView;
		}

		class ViewHolder {
			TextView tvInfo, tvContent, tvTime;
			ImageView imgNew;
			LinearLayout lineTime;
		}

	}

	@Override
	public void onRefresh() {
		btnRefresh.setVisibility(View.INVISIBLE);
		page = 1;
		getData(page);
	}

	@Override
	public void onLoadMore() {
		// page already points past the last page that loaded successfully.
		getData(page);
	}

}
