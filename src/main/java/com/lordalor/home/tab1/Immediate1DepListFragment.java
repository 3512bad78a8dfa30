/*
 * Shows one triage result's departments, grouped by category, and records the department the user
 * taps in the hosting TabImmediate. onCreateView inflates the root view only once, and
 * onActivityCreated does the binding only on that first creation. The argument "A" picks a
 * TriageBean from the TempAll holder. An outer list adapter gives one row per sort group, and each
 * row holds a grid adapter for that group's departments. A grid tap copies the department fields
 * into the activity, then calls setCurrent with 2 for department-only entries or 1 otherwise.
 */
package com.lordalor.home.tab1;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalor.bean.DepInfoBean;
import com.lordalor.bean.DepartmentsBean;
import com.lordalor.bean.TriageBean;
import com.lordalor.componet.MyGridView;
import com.lordalor.mhpapp.R;
import com.lordalor.tool.TempAll;
import com.lordalor.tool.Tool;

public class Immediate1DepListFragment extends Fragment
{
	/**
	 * Holds the views of a recycled outer list row so findViewById runs only when a row is first
	 * inflated.
	 */
	class Hold
	{
		TextView tv;
		MyGridView gridView;
	}

	/**
	 * Holds the views of a recycled grid cell, reused the same way as Hold.
	 */
	class Hold1
	{
		LinearLayout line1;
		TextView tv1;
		TextView tv2;
	}
	
	private View rootView;
	/**
	 * True only when onCreateView has just inflated rootView, so a re-attached fragment keeps its
	 * bound views and does not rebind.
	 */
	private boolean isload = false;
	private TabImmediate tabImmediate;
	private LayoutInflater inflater;
	private TriageBean bean;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The root view is cached across view re-creation, and any old parent must let go of it
		// before it can be returned again.
		if (rootView == null)
		{
			isload = true;
			rootView = inflater.inflate(R.layout.tab1_reserve1_deplist_fagment, null);
		} else
			isload = false;
		
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null)
			parent.removeView(rootView);
		
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		if (isload)
		{
			View mParent = getView();
			final TextView tv = (TextView) mParent.findViewById(R.id.tv);
			final ListView listView = (ListView) mParent.findViewById(R.id.listView);
			tabImmediate = (TabImmediate) getActivity();
			inflater = LayoutInflater.from(tabImmediate);
			
			// Index into the shared triage list, defaulting to 0 when the argument is absent.
			final int whatTriges = getArguments().getInt("A", 0);
			
			// With no shared list or no entry to show, a toast is shown and the activity is closed
			// instead of showing an empty screen.
			if(TempAll.getTempAll().getListTriges()==null){
				Tool.toastShow(tabImmediate, "数据重置");
				tabImmediate.finish();
			}
			else
			{
				bean = TempAll.getTempAll().getListTriges().get(whatTriges);
				if (bean == null)
				{
					Tool.toastShow(tabImmediate, "数据重置");
					tabImmediate.finish();
				}
				else
				{
					if (bean.getFhospitalplace() == null)
						tv.setText("位置未知");
					else
						tv.setText(bean.getFhospitalplace());

					listView.setAdapter(new BaseAdapter()
					{
						@Override
						public View getView(final int position, View convertView, ViewGroup parent)
						{
							final Hold h;

							if (convertView == null)
							{
								convertView = inflater.inflate(R.layout.tab1_reserve1_deplist_fragment_item, null);

								h = new Hold();
								h.tv = (TextView) convertView.findViewById(R.id.tv);
								h.gridView = (MyGridView) convertView.findViewById(R.id.gridView);

								convertView.setTag(h);
							} else
								h = (Hold) convertView.getTag();

							// Each outer row is one sort group, and its title falls back to a
							// default label when the name is null.
							h.tv.setText(Tool.StringNull(bean.getSortList().get(position).getDeptsortname(), "科室"));

							// Copied into a named local because the grid adapter's own getView
							// parameter is also called position and hides the outer one.
							final int myPosition = position;

							h.gridView.setAdapter(new BaseAdapter()
							{
								@Override
								public View getView(final int position, View convertView, ViewGroup parent)
								{
									final Hold1 h;

									if (convertView == null)
									{
										convertView = inflater.inflate(R.layout.grid_tv_item, null);

										h = new Hold1();
										h.line1 = (LinearLayout) convertView.findViewById(R.id.line1);
										h.tv1 = (TextView) convertView.findViewById(R.id.tv1);
										h.tv2 = (TextView) convertView.findViewById(R.id.tv2);

										convertView.setTag(h);
									} else
										h = (Hold1) convertView.getTag();

									// Recycled cells keep the state of their last use, so
									// visibility and enabled state are reset before every bind.
									h.tv2.setVisibility(View.GONE);
									h.line1.setEnabled(true);
									
									if(bean.getSortList().get(myPosition).getDeptlist().get(position).getFdeptname()==null)
									{
										h.tv1.setText("错误");
										h.line1.setEnabled(false);
									}
									else
									{
										// A null stop flag disables the cell with no suffix, "1"
										// disables it and appends the stop suffix, and any other
										// value leaves it enabled. For example, name "X" with flag
										// "1" shows "X" followed by the suffix.
										String str = bean.getSortList().get(myPosition).getDeptlist().get(position).getFisstop();
										if(str==null){
											str="";
											h.line1.setEnabled(false);
										}
										
										if("1".equals(str))
										{
											h.line1.setEnabled(false);
											str = "(停诊)";
										}
										else
											str = "";
										h.tv1.setText(bean.getSortList().get(myPosition).getDeptlist().get(position).getFdeptname()+str);
									}
									
									return convertView;
								}

								@Override
								public long getItemId(int position)
								{
									return position;
								}

								@Override
								public Object getItem(int position)
								{
									return bean.getSortList().get(myPosition).getDeptlist().get(position);
								}

								@Override
								public int getCount()
								{
									// A group with a null department list shows an empty grid
									// instead of throwing.
									return bean.getSortList().get(myPosition).getDeptlist() == null ? 0 : bean.getSortList().get(myPosition).getDeptlist().size();
								}
							});

							h.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
							{
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id)
								{
									final DepInfoBean bean1 = bean.getSortList().get(myPosition).getDeptlist().get(position);

									// department-only entries skip the doctor selection step
									if (Tool.StringNull(bean1.getFisonlydept(), "").equals("1"))
									{
										// In this branch the doctor step is bypassed, so the
										// doctor fields are cleared, and fee, code, name and time
										// must all be non-empty before moving to page 2.
										tabImmediate.boolPass2 = true;
										tabImmediate.fdeptcode = Tool.StringNull(bean1.getFdeptcode(), "");
										tabImmediate.fdeptname = Tool.StringNull(bean1.getFdeptname(), "");
										tabImmediate.fdoctorname = "";
										tabImmediate.fdoctorinfo = "";
										tabImmediate.ftimeinfo = Tool.StringNull(bean1.getFtimeinfo(), "");
										tabImmediate.fsumpay = Tool.StringNull(bean1.getFsumpay(), "");
										
										if (tabImmediate.fsumpay.equals("") || tabImmediate.fdeptcode.equals("") || tabImmediate.fdeptname.equals("") || tabImmediate.ftimeinfo.equals(""))
											Tool.toastShow(tabImmediate, "数据不完整,请尝试其它选择");
										else
											tabImmediate.setCurrent(2);
									}
									else
									{
										// In this branch all five fields, including the hospital
										// code and the process type, must be non-null before
										// moving to page 1. Otherwise a toast is shown and the
										// page stays.
										tabImmediate.fdeptcode = bean1.getFdeptcode();
										tabImmediate.fdeptname = bean1.getFdeptname();
										tabImmediate.fdeptplace = bean1.getFdeptplace();
										tabImmediate.fhospitalcode = bean.getFhospitalcode();
										tabImmediate.fprocesstype = bean1.getFisonlydept();
										if (tabImmediate.fdeptcode == null || tabImmediate.fdeptname == null || tabImmediate.fdeptplace == null || tabImmediate.fhospitalcode == null || tabImmediate.fprocesstype == null) {
											Tool.toastShow(tabImmediate, "数据不完整,请尝试其它选择");
										} else {
											tabImmediate.setCurrent(1);
										}
									}
								}
							});
							return convertView;
						}

						@Override
						public long getItemId(int position)
						{
							return position;
						}

						@Override
						public Object getItem(int position)
						{
							return bean.getSortList().get(position);
						}

						@Override
						public int getCount()
						{
							// A null sort list gives zero rows, so getView is never called on it.
							return bean.getSortList() == null ? 0 : bean.getSortList().size();
						}
					});
				}
			}
		}
	}
}
