/*
 * Lists the doctors and registration levels for the department chosen earlier in TabImmediate and
 * stores the tapped doctor back into that activity. onActivityCreated reads the department name
 * and place from the activity, attaches an empty adapter and starts the request. The Connection
 * response comes back as a message to the handler, which dismisses the progress dialog. On success
 * it loads the list; on failure or timeout it shows a toast and returns to page 0. A row tap
 * copies the doctor, time and fee fields into the activity and moves to page 2 when the required
 * ones are present.
 */
package com.lordalor.home.tab1;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalor.base.business.BaseFragment;
import com.lordalor.bean.DoctBean;
import com.lordalor.mhpapp.R;
import com.lordalor.net.Connection;
import com.lordalor.tool.Tool;

import java.util.ArrayList;

public class Immediate2 extends BaseFragment implements AdapterView.OnItemClickListener
{
	class Hold
	{
		ImageView img;
		TextView tv1, tv2, tv3, tv4, tv5, tv6;
		LinearLayout lineContent;
	}

	/**
	 * Reads listBean directly, so it shows nothing until the handler fills that field and calls
	 * notifyDataSetChanged.
	 */
	private class MyAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			return listBean == null ? 0 : listBean.size();
		}

		@Override
		public Object getItem(int position)
		{
			return listBean.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			Hold h;

			if (convertView == null)
			{
				convertView = inflater.inflate(R.layout.tab1_reserve2_item, null);
				h = new Hold();
				h.img = (ImageView) convertView.findViewById(R.id.img);
				h.tv1 = (TextView) convertView.findViewById(R.id.tv1);
				h.tv2 = (TextView) convertView.findViewById(R.id.tv2);
				h.tv3 = (TextView) convertView.findViewById(R.id.tv3);
				h.tv4 = (TextView) convertView.findViewById(R.id.tv4);
				h.tv5 = (TextView) convertView.findViewById(R.id.tv5);
				h.tv6 = (TextView) convertView.findViewById(R.id.tv6);
				h.lineContent = (LinearLayout) convertView.findViewById(R.id.lineContent);

				convertView.setTag(h);
			} else
				h = (Hold) convertView.getTag();

			// Only sex "2" picks register_doc_1, and every other value, including null, picks
			// register_doc_2.
			if (listBean.get(position).getFsex()!=null&&listBean.get(position).getFsex().equals("2"))
				h.img.setImageResource(R.drawable.register_doc_1);
			else
				h.img.setImageResource(R.drawable.register_doc_2);

			// A stop flag of "1" disables the row's content, and any other value re-enables it,
			// because recycled rows keep their earlier state.
			if ("1".equals(listBean.get(position).getFisstop()))
				h.lineContent.setEnabled(false);
			else
				h.lineContent.setEnabled(true);

			// Each field falls back to an error label when null, so one bad record still gives a
			// full row.
			if (listBean.get(position).getFdoctorname() == null || listBean.get(position).getFtypename() == null)
				h.tv1.setText("错误");
			else
				h.tv1.setText(listBean.get(position).getFdoctorname() + " : " + listBean.get(position).getFtypename());

			if (listBean.get(position).getFsumpay() == null)
				h.tv2.setText("错误");
			else
				h.tv2.setText("费用 : " + listBean.get(position).getFsumpay());

			if (listBean.get(position).getFdoctorinfo() == null)
				h.tv3.setText("错误");
			else
				h.tv3.setText("擅长 : " + listBean.get(position).getFdoctorinfo());

			h.tv4.setText("挂号");
			h.tv5.setText("可挂号时间 : ");

			if (listBean.get(position).getFtimeinfo() == null)
				h.tv6.setText("错误");
			else
				h.tv6.setText(listBean.get(position).getFtimeinfo());

			return convertView;
		}

	}

	private MyAdapter adapter;

	private View rootView;

	private TabImmediate tabImmediate;

	private LayoutInflater inflater;

	private ArrayList<DoctBean> listBean;

	/**
	 * The handler is made when the fragment is created, so its messages run on that thread's
	 * looper. The progress dialog is dismissed first for every message code, and codes other than
	 * 2, 3 and 4 do nothing else.
	 */
	private Handler handler = new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			tabImmediate.proDialog.dismiss();

			switch (msg.what)
			{
				// request succeeded: load the doctor list
				case 4:
					// The doctor list is taken from the shared Connection instance, and an empty
					// result sends the user back to page 0.
					listBean = Connection.getConnection().getDocts();
					if (listBean == null || listBean.size() <= 0) {
						Tool.toastShow(tabImmediate, "暂无数据");
						tabImmediate.setCurrent(0);
					} else
						adapter.notifyDataSetChanged();
					break;

				// request failed with a server message
				case 3:
					// The failure text arrives in the message bundle under key "A".
					String strMsg = msg.getData().getString("A");
					Tool.toastShow(tabImmediate, strMsg);
					tabImmediate.setCurrent(0);
					break;

				// request timed out
				case 2:
					Tool.toastShow(tabImmediate, tabImmediate.getString(R.string.overtime));
					tabImmediate.setCurrent(0);
					break;
			}

			return false;
		}
	});

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		if (rootView == null)
			rootView = inflater.inflate(R.layout.tab1_reserve2, null);

		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null)
			parent.removeView(rootView);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		if (!isMemoryCleanedExit())
		{
			tabImmediate = (TabImmediate) getActivity();
			
			// When the activity is going back, the fragment skips binding and the request, which
			// leaves the earlier list as it is.
			if(tabImmediate.back)
				return;
			
			View parentView = getView();

			TextView tv = (TextView) parentView.findViewById(R.id.tv);
			tv.setText(tabImmediate.fdeptname + "  " + tabImmediate.fdeptplace);

			ListView listView = (ListView) parentView.findViewById(R.id.listView);

			// The adapter is attached before inflater is set. This is safe because listBean is
			// still null, so getCount returns 0 and getView is not called until data arrives.
			adapter = new MyAdapter();
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);

			inflater = LayoutInflater.from(tabImmediate);

			getData();
		}

	}

	private void getData()
	{
		// The dialog shown here is dismissed only by the handler, one message per request.
		tabImmediate.proDialog.show();

		// The request sends the hospital id, department code and department name. The server reply
		// comes back through the handler as message code 2, 3 or 4.
		Connection.getConnection().acceptServer(Connection.getConnection().writeJsonWithBaseInfo("1000", "获取科室下的医生和挂号级别列表", Tool.getEquipmentInfo(tabImmediate), new String[] { "fhospitalid", "fdeptcode", "fdeptname" }, new String[] { tabImmediate.fhospitalid, tabImmediate.fdeptcode, tabImmediate.fdeptname }), "getdoctorlist", handler, tabImmediate);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// All seven fields are written before the check, so a failed row still leaves its values
		// in the activity.
		tabImmediate.fdoctorname = listBean.get(position).getFdoctorname();
		tabImmediate.fdoctorinfo = listBean.get(position).getFdoctorinfo();
		tabImmediate.fdoctorcode = listBean.get(position).getFdoctorcode();
		tabImmediate.ftimeid = listBean.get(position).getFtimeid();
		tabImmediate.ftimeinfo = listBean.get(position).getFtimeinfo();
		tabImmediate.fsumpay = listBean.get(position).getFsumpay();
		tabImmediate.fsex = listBean.get(position).getFsex();

		// The doctor code and time id are copied but not checked. On missing data the toast is
		// shown and setCurrent(1) keeps this page.
		if (tabImmediate.fdoctorname == null || tabImmediate.ftimeinfo == null || tabImmediate.fsumpay == null || tabImmediate.fdoctorinfo == null || tabImmediate.fsex == null)
		{
			Tool.toastShow(tabImmediate, "数据错误");
			tabImmediate.setCurrent(1);
		} else
			tabImmediate.setCurrent(2);
	}

}
