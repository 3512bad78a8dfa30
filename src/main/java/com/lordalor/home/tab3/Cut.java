/*
 * listTree is filled once in onCreate and not reloaded, so the marks shown are those at opening.
 * onChildClick and handler share fpatientid: the click stores the chosen card's id before the
 * request, and the success reply reads it to apply the change locally. The progress dialog is
 * shown per request and closed on every reply.
 */
package com.lordalor.home.tab3;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lordalor.bean.PatientBean;
import com.lordalor.bean.PeopleBean;
import com.lordalor.bean.TreeNode;
import com.lordalor.componet.ProDialog;
import com.lordalor.mhpapp.R;
import com.lordalor.net.Connection;
import com.lordalor.tool.Tool;

import java.util.ArrayList;

/**
 * 切换: the people of the local DB, each with their cards. Picking a card sends
 * setDefaultCommonCard for it and, once the server agrees, makes it the default card and its
 * owner the default person (Connection.setDefaultPatient, which also loads that hospital).
 */
public class Cut extends Activity implements ExpandableListView.OnChildClickListener{
	private ArrayList<TreeNode> listTree = new ArrayList<TreeNode>();
	private ExpandableListView listView;
	private MyAdapter adapter;
	private ProDialog proDialog;
	/**
	 * Id of the card last sent; read by the handler once the server agrees.
	 */
	private String fpatientid;

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Closed for any reply, so after a failure another card can be picked.
			proDialog.dismiss();
			switch (msg.what) {
			case 2:
				Tool.toastShow(Cut.this, getString(R.string.overtime));
				break;
			case 3:
				Tool.toastShow(Cut.this, msg.getData().getString("A"));
				break;
			// 4 is success: the local default changes only now, after the server agreed, and the
			// screen closes.
			case 4:
				Connection.getConnection().setDefaultPatient(fpatientid, Cut.this);
				Tool.toastShow(Cut.this, "切换成功");
				finish();
				break;
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab3_cut);
		proDialog = new ProDialog(this);
		listView = (ExpandableListView) findViewById(R.id.expandableListView);
		// Must be filled before the groups are expanded, since that loop runs over
		// listTree.size().
		Connection.getConnection().getPeopleInfoList(listTree, this);
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
		for (int i = 0; i < listTree.size(); i++) {
			listView.expandGroup(i);
		}
		listView.setOnChildClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		PatientBean bean = listTree.get(groupPosition).getChilds().get(childPosition);
		// "1" marks the card that is already default, so no request is sent for it.
		if ("1".equals(bean.getFisdefault())) {
			finish();
		} else {
			fpatientid = bean.getFpatientid();
			proDialog.show();
			Connection.getConnection().getData("1059", "设置默认就诊人", Tool.getEquipmentInfo(this),
					new String[] { "fpatientid" }, new String[] { fpatientid },
					"setDefaultCommonCard", handler, this);
		}
		// True consumes the click.
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		Tool.exitActivityWithAnim(this, 1);
	}

	private class MyAdapter extends BaseExpandableListAdapter {
		@Override
		public int getGroupCount() {
			return listTree.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return listTree.get(groupPosition).getChilds().size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return listTree.get(groupPosition).getParent();
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return listTree.get(groupPosition).getChilds().get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			// Ids are positions, which change when the data does, so they are not stable.
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(Cut.this).inflate(R.layout.tab3_cut_name, null);
			}
			PeopleBean bean = (PeopleBean) getGroup(groupPosition);
			((TextView) convertView.findViewById(R.id.tv1)).setText(bean.getFname());
			// tv2 shows only for the default person; GONE resets a reused row.
			convertView.findViewById(R.id.tv2).setVisibility("1".equals(bean.getFisdefault()) ? View.VISIBLE : View.GONE);
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(Cut.this).inflate(R.layout.tab3_cut_hospital, null);
			}
			PatientBean bean = (PatientBean) getChild(groupPosition, childPosition);
			((TextView) convertView.findViewById(R.id.tv1)).setText(bean.getFhospitalname());
			((TextView) convertView.findViewById(R.id.tv2)).setText(Tool.StringNull(bean.getFcardtypename(), "就诊号码") + ": " + Tool.StringNull(bean.getFcardno(), ""));
			// INVISIBLE rather than GONE keeps each row's layout the same whether the mark shows
			// or not.
			convertView.findViewById(R.id.img).setVisibility("1".equals(bean.getFisdefault()) ? View.VISIBLE : View.INVISIBLE);
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Must be true for onChildClick to be called.
			return true;
		}
	}
}
