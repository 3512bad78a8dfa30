/*
 * Shows a doctor's bookable schedule inside the TabReserve activity as an expandable list of days,
 * where each day opens to a grid of time slots. onActivityCreated binds the header views and calls
 * getData, which opens the activity's progress dialog and asks Connection for the schedule, naming
 * handler as the reply target. The handler stores listBean, fills the header and booking fields
 * when isInThree, and installs MyExpandAdapter; on failure it leaves the step. Picking a free slot
 * copies its identifiers into TabReserve and switches it to step 3.
 */
package com.lordalor.home.tab1;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalor.bean.YYPBBean;
import com.lordalor.bean.YYPBBean1;
import com.lordalor.bean.YYPBDirectBean;
import com.lordalor.componet.MyGridView;
import com.lordalor.mhpapp.R;
import com.lordalor.net.Connection;
import com.lordalor.tool.Tool;

import java.util.ArrayList;

public class Reserve3 extends Fragment {
	/**
	 * Set only by the handler; the adapters and the click listener index into it by group
	 * position, so it is non-empty whenever MyExpandAdapter is installed.
	 */
	private ArrayList<YYPBBean> listBean;//挂号时间段列表
	private LayoutInflater inflater;
	// 首页扩展组件
	private ExpandableListView expandableListView;
	// 上方信息
	private TextView tv1, tv2, tv3;
	private ImageView imgSex;
	// 父界面
	private TabReserve tabReserve;

	/**
	 * Kept across view recreation so onCreateView returns the same inflated layout each time.
	 */
	private View rootView;

	// 处理消息
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Every reply first closes the dialog that getData opened, whatever its code.
			tabReserve.proDialog.dismiss();
			switch (msg.what) {
			// Code 4 carries the data: the step 3 path reads the direct bean with header details
			// from Connection, and the other path reads only the plain schedule list.
			case 4:
				if (tabReserve.isInThree) {
					// 第三步：上方信息随数据一起返回
					YYPBDirectBean bean = Connection.getConnection().getDirectYYPB();
					if (bean == null) {
						Tool.toastShow(tabReserve, "暂无数据");
						// Without a bean there is nothing to show, so the activity is closed and
						// break skips the shared binding below.
						tabReserve.finish();
						break;
					}
					listBean = bean.getResultList();
					// 性别
					if ("2".equals(bean.getFsex())) {
						// Only a value of "2" swaps the portrait; otherwise the layout's default
						// image stays.
						imgSex.setImageResource(R.drawable.register_doc_1);
					}
					// 上方文字
					String fdocname = Tool.StringNull(bean.getFdoctormc(), "姓名暂无");
					String fregname = Tool.StringNull(bean.getFregtypemc(), "科室暂无");
					String fprice = Tool.StringNull(bean.getFprice(), "价钱获取失败");
					String fsc = Tool.StringNull(bean.getFsc(), "无擅长数据");
					// Counts read as booked over planned, and each defaults to "0" when null.
					tv1.setText(fdocname + " : " + fregname + " ( "
							+ Tool.StringNull(bean.getFrecordnums(), "0") + "/"
							+ Tool.StringNull(bean.getFplannums(), "0") + " )");
					tv2.setText("费用 : " + fprice);
					tv3.setText("擅长 : " + fsc);

					// 科室对象补充
					tabReserve.yyysBean.setFdoctormc(bean.getFdoctormc());
					tabReserve.yyysBean.setFregtypemc(bean.getFregtypemc());
					tabReserve.yyysBean.setFprice(bean.getFprice());

					// 支付方式列表
					tabReserve.listPaytypeBean = bean.getPaytypelist();

				} else {
					listBean = Connection.getConnection().getYYPB();
				}
				// 绑定数据（两种情况都会用到）
				if (listBean != null && listBean.size() > 0) {
					// Group 0 is expanded at once so the first day's slots are visible without a
					// tap.
					expandableListView.setAdapter(new MyExpandAdapter());
					expandableListView.expandGroup(0);
				} else {
					// 没有号源
					Tool.toastShow(tabReserve, "暂无数据");
					// An empty list closes the activity in step 3 mode and otherwise returns to
					// step 1; codes 2 and 3 end the same way.
					if (tabReserve.isInThree) {
						tabReserve.finish();
					} else {
						tabReserve.setCurrent(1);
					}
				}
				break;
			case 2:
				// Code 2 shows the timeout string resource.
				Tool.toastShow(tabReserve, tabReserve.getString(R.string.overtime));
				if (tabReserve.isInThree) {
					tabReserve.finish();
				} else {
					tabReserve.setCurrent(1);
				}
				break;

			case 3:
				// 错误信息
				String strMsg = msg.getData().getString("A");
				// Code 3 carries the server's message in the bundle under key "A".
				Tool.toastShow(tabReserve, strMsg);
				if (tabReserve.isInThree) {
					tabReserve.finish();
				} else {
					tabReserve.setCurrent(1);
				}
				break;
			}
			// Returning false lets the Handler also run its own handleMessage, which does nothing
			// for a plain Handler.
			return false;
		}
	});

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and detached from any earlier parent, because a view already
		// attached to a parent throws IllegalStateException when added to another.
		if(rootView==null){
			rootView = inflater.inflate(R.layout.tab1_reserve3, null);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if(parent != null){
			parent.removeView(rootView);
		}
		
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.tabReserve = (TabReserve) getActivity();
		// An exit flag, or a back navigation once isCancelYY is set, skips binding and reloading
		// entirely; setting isCancelYY below marks that this step has run once.
		if (tabReserve.exit || (tabReserve.back && tabReserve.isCancelYY)) {
			return;
		}
		tabReserve.isCancelYY = true;

		View parentView = getView();
		this.tv1 = (TextView) parentView.findViewById(R.id.tv1);
		this.imgSex = (ImageView) parentView.findViewById(R.id.imgSex);
		this.tv2 = (TextView) parentView.findViewById(R.id.tv2);
		this.tv3 = (TextView) parentView.findViewById(R.id.tv3);
		this.expandableListView = (ExpandableListView) parentView
				.findViewById(R.id.expandableListView);

		// 非第三步时上方栏信息已知，直接填装；第三步在数据返回后填装
		if (!tabReserve.isInThree) {
			// 性别
			if ("2".equals(tabReserve.fsex)) {
				imgSex.setImageResource(R.drawable.register_doc_1);
			}
			// 上方文字
			String fdocname = Tool.StringNull(tabReserve.yyysBean
					.getFdoctormc(), "姓名暂无");
			String fregname = Tool.StringNull(tabReserve.yyysBean
					.getFregtypemc(), "科室暂无");
			String fprice = Tool.StringNull(tabReserve.yyysBean.getFprice(),
					"价钱获取失败");
			String fsc = Tool.StringNull(tabReserve.yyysBean.getFsc(), "无擅长数据");
			// Outside step 3 the header uses data the activity already holds, and fprenums is
			// shown as is for the count.
			tv1.setText(fdocname + " : " + fregname + " ( "
					+ tabReserve.fprenums + " )");
			tv2.setText("费用 : " + fprice);
			tv3.setText("擅长 : " + fsc);
		}

		// Kept for the adapters, which inflate rows from the activity context.
		this.inflater = LayoutInflater.from(tabReserve);

		// 获取数据
		this.getData();
	}

	/**
	 * The request always carries companyid, fksid and fdoctorid from the activity, and only the
	 * server method name changes with isInThree. Results and errors come back asynchronously as
	 * messages to handler.
	 */
	private void getData() {
		// 判断运行在何界面下，获取信息
		String methodName;
		tabReserve.proDialog.show();
		if (tabReserve.isInThree) {
			methodName = "loadYsWorkPlanAgainPre";
		} else {
			methodName = "loadYsWorkPlan";
		}

		Connection.getConnection().acceptServer(
				Connection.getConnection().writeJsonWithBaseInfo(
						"1000", "获取科室下的医生和挂号级别列表",
						Tool.getEquipmentInfo(tabReserve),
						new String[] { "companyid",
								"fksid", "fdoctorid" },
						new String[] { tabReserve.companyid, tabReserve.fksid,
								tabReserve.fdoctorid }), methodName, handler,
				tabReserve);
	}

	 /**
	  * Sums planned and booked counts over a day's slots and returns them as "(booked/planned)";
	  * for example, slots with 3/10 and 2/5 give "(5/15)". A null or empty list gives "(0/0)", and
	  * any null or non-numeric count makes parseInt throw, so the result is "".
	  */
	 public String countLeave(ArrayList<YYPBBean1> list) {
	  int planSum = 0, recordSum = 0;
	  for (int i = 0; list != null && i < list.size(); i++) {
	  try {
	   planSum += Integer.parseInt(list.get(i).getFplannums());
	   recordSum += Integer.parseInt(list.get(i).getFrecordnums());
	  } catch (Exception e) {
	   return "";
	  }
	  }
	  return "(" + recordSum + "/" + planSum + ")";
	 }

	/**
	 * Caches the slot cell's TextView in the recycled view's tag so findViewById runs once per
	 * cell.
	 */
	class HoldGrid {
		TextView tv;
	}

	/**
	 * Reads listBean directly, so it reflects whatever the handler last stored.
	 */
	private class MyExpandAdapter extends BaseExpandableListAdapter {

		@Override
		public int getGroupCount() {
			return listBean.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Each day has exactly one child row, which holds a grid of all that day's slots.
			return 1;
		}

		@Override
		public YYPBBean getGroup(int groupPosition) {
			return listBean.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return listBean.get(groupPosition).getNumresources();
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
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			View view = inflater.inflate(R.layout.group_parent_item, null);
			ImageView mgroupimage = (ImageView) view.findViewById(R.id.img);
			// The arrow points right when the group is collapsed and down when it is expanded.
			if (!isExpanded) {
				mgroupimage.setBackgroundResource(R.drawable.right_01);
			} else {
				mgroupimage.setBackgroundResource(R.drawable.down_01);
			}
			TextView tv = (TextView) view.findViewById(R.id.tv);
			// 设置文字
			if (getGroup(groupPosition).getWeekday() != null
					&& getGroup(groupPosition).getFplandate() != null
					&& getGroup(groupPosition).getFplandate().length() > 10) {
				 // The header keeps the first 10 characters of fplandate, which must be longer
				 // than 10 characters, then adds the weekday and the countLeave summary.
				 tv.setText(getGroup(groupPosition).getFplandate().substring(0,
				 10)
				 + "  "
				 + getGroup(groupPosition).getWeekday()+ countLeave(getGroup(groupPosition).getNumresources()));
			} else {
				tv.setText("日期错误");
			}

			return view;
		}

		@Override
		public View getChildView(final int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			// A final copy of the group index so the anonymous grid adapter can reach this day's
			// slots.
			final int myGropPosition = groupPosition;
			View view = inflater.inflate(R.layout.group_child, null);
			MyGridView gridView = (MyGridView) view.findViewById(R.id.gridView);
			gridView.setGravity(Gravity.CENTER);
			gridView.setHorizontalSpacing(10);
			gridView.setAdapter(new BaseAdapter() {

				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					HoldGrid hg;
					if (convertView == null) {
						convertView = inflater.inflate(
								R.layout.group_child_item, null);
						hg = new HoldGrid();
						hg.tv = (TextView) convertView.findViewById(R.id.tv);
						convertView.setTag(hg);
					} else {
						hg = (HoldGrid) convertView.getTag();
					}
					// A recycled cell may have been disabled, so each bind re-enables it before
					// deciding.
					hg.tv.setEnabled(true);
					YYPBBean1 bean = listBean.get(myGropPosition)
							.getNumresources().get(position);
					String str = "";
					// A slot is unusable when any field is missing, nothing was planned, or a time
					// has no characters after index 10, since the label uses substring(11).
					if (bean.getFtimeend() == null ||  bean.getFtimebegin() == null
							|| bean.getFrecordnums() == null || bean.getFplannums() == null
							|| bean.getFplannums().equals("0") || bean.getFtimebegin().length() <= 10 
							|| bean.getFtimeend().length() <= 10) {
						// 预留信息有缺失，不可点
						str = "无号源";
						hg.tv.setText(str);
						hg.tv.setEnabled(false);
					} else if (bean.getFplannums().equals(bean.getFrecordnums())) {
						// Equal planned and booked strings mark the slot full, and the time range
						// is still shown; a 16-character begin time contributes its last 5
						// characters.
						str = bean.getFtimebegin().substring(11,
								bean.getFtimebegin().length())
								+ "-"
								+ bean.getFtimeend().substring(11,
										bean.getFtimeend().length()) + "\n已约满";
						hg.tv.setText(str);
						hg.tv.setEnabled(false);
					} else {
						str = bean.getFtimebegin().substring(11,
								bean.getFtimebegin().length())
								+ "-"
								+ bean.getFtimeend().substring(11,
										bean.getFtimeend().length())
								+ "\n"
								+ "("
								+ bean.getFrecordnums()
								+ "/"
								+ bean.getFplannums() + ")";
						// Open slots stay enabled and show booked/planned below the time.
						hg.tv.setText(str);
					}
					return convertView;
				}

				@Override
				public long getItemId(int position) {
					return position;
				}

				@Override
				public Object getItem(int position) {
					return listBean.get(myGropPosition).getNumresources()
							.get(position);
				}

				@Override
				public int getCount() {
					// A null slot list gives an empty grid instead of an exception.
					return listBean.get(myGropPosition).getNumresources() == null ? 0
							: listBean.get(myGropPosition).getNumresources()
									.size();
				}
			});

			// Clicks are handled per grid, so the listener needs the group index to find the
			// tapped slot.
			gridView.setOnItemClickListener(new MyOnItemClick(groupPosition));
			return view;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return false;
		}
	}

	class MyOnItemClick implements AdapterView.OnItemClickListener {
		private int groupPosition;

		public MyOnItemClick(int groupPosition) {
			this.groupPosition = groupPosition;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Checks run in order: a missing bean or missing counts, then a full slot, then any
			// identifier or time needed downstream; each failure only shows a toast.
			YYPBBean1 bean1 = listBean.get(groupPosition).getNumresources()
					.get(position);
			if (bean1 == null) {
				Tool.toastShow(tabReserve, "数据不完整,请尝试其它选择");
			} else if (bean1.getFplannums() == null
					|| bean1.getFrecordnums() == null) {
				Tool.toastShow(tabReserve, "数据不完整,请尝试其它选择");
			} else if (bean1.getFplannums().equals(bean1.getFrecordnums())) {
				Tool.toastShow(tabReserve, "挂号已满，请选择其它时间");
			} else if (listBean.get(groupPosition).getFplandate() == null
					|| bean1.getFplantype() == null
					|| bean1.getFtimebegin() == null
					|| bean1.getFtimeend() == null
					|| bean1.getFplanid() == null
					|| bean1.getFresourceid() == null || bean1.getFtimebegin().length() < 10 
					|| bean1.getFtimeend().length() < 10) {
				Tool.toastShow(tabReserve, "数据不完整,请尝试其它选择");
			} else {
				// All six fields are set before setCurrent(3), so the activity holds a complete
				// selection when the step changes.
				tabReserve.fplandate = listBean.get(groupPosition).getFplandate();
				tabReserve.fplantype = bean1.getFplantype();
				tabReserve.startTime = bean1.getFtimebegin();
				tabReserve.endTime = bean1.getFtimeend();
				tabReserve.fplanid = bean1.getFplanid();
				tabReserve.fresourceid = bean1.getFresourceid();
				tabReserve.setCurrent(3);
			}
		}
	}
}
