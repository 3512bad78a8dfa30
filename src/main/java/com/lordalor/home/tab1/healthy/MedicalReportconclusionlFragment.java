/*
 * Shows the conclusion page of a medical examination report: the same header as the item pages,
 * with the report date cut to ten characters, followed by the overall result, summary and
 * suggestion from the ClusionBean stored under "A" in the arguments. onCreateView binds the views
 * and onActivityCreated fills them, hiding a section whose text is empty.
 */
package com.lordalor.home.tab1.healthy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalor.base.business.BaseFragment;
import com.lordalor.home.tab1.healthy.bean.ClusionBean;
import com.lordalor.mhpapp.R;

public class MedicalReportconclusionlFragment extends BaseFragment
{

	private static final String TAG = "fy";

	// fragment传递数据
	private String hello;

	private String defaultHello = "default value";

	// 体检号
	private TextView health_number;

	// 姓名
	private TextView fname;

	// 数据of体检
	private TextView data;

	private TextView clusion;

	private TextView detail;

	private TextView suggest;

	private LinearLayout clusionss;
	private LinearLayout jyi;
	private LinearLayout zongsu;
	private MedicalReportDetails medicalReportDetails;

	/**
	 * onActivityCreated expects the arguments to carry a ClusionBean under key "A".
	 */
	public static MedicalReportconclusionlFragment newInstance(Bundle b)
	{
		MedicalReportconclusionlFragment medicalReportDetails = new MedicalReportconclusionlFragment();
		medicalReportDetails.setArguments(b);
		return medicalReportDetails;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// activity 被销毁时需要重新登陆
		if (isMemoryCleanedExit())
		{
			getActivity().finish();
			return;
		}

		Bundle b = getArguments();
		if (b != null)
		{
			ClusionBean param = getArguments().getParcelable("A");
			// 体检号
			health_number.setText(param.getFdjlsh());
			// 姓名
			fname.setText(param.getFname());
			// 数据of体检
			data.setText(param.getFresulttime());
			if (data.getText().length() > 10)
				data.setText(data.getText().toString().substring(0, 10));
			// The result block is hidden when the result is "无" or empty; a null result passes
			// both checks and is handed to setText.
			if ("无".equals(param.getFresult()))
				clusionss.setVisibility(View.GONE);
			else if("".equals(param.getFresult()))
				clusionss.setVisibility(View.GONE);
			else
				clusion.setText(param.getFresult());
			
			// The summary goes into the jyi block and the suggestion into the zongsu block; each
			// is hidden only for an empty string, not for null.
			if ("".equals(param.getFsummarize()))
				jyi.setVisibility(View.GONE);
			else
			detail.setText(param.getFsummarize());
			
			if ("".equals(param.getFsuggest()))
				zongsu.setVisibility(View.GONE);
			else
				suggest.setText(param.getFsuggest());
			// This cast ties the fragment to a MedicalReportDetails host.
			medicalReportDetails = (MedicalReportDetails) getActivity();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 接收数据
		Bundle args = getArguments();
		// hello becomes null when arguments exist without that key; defaultHello is used only when
		// there are no arguments at all.
		hello = (args != null) ? args.getString("hello") : defaultHello;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.xyh_tab1_health_conclusion, null);
		// 体检号
		health_number = (TextView) view.findViewById(R.id.health_number);
		// 姓名
		fname = (TextView) view.findViewById(R.id.fname);
		// 数据of体检
		data = (TextView) view.findViewById(R.id.tv_data);

		clusion = (TextView) view.findViewById(R.id.clusionresult);

		detail = (TextView) view.findViewById(R.id.xx);

		suggest = (TextView) view.findViewById(R.id.ww);

		clusionss = (LinearLayout) view.findViewById(R.id.clusionss);
		jyi = (LinearLayout) view.findViewById(R.id.jyi);
		zongsu = (LinearLayout) view.findViewById(R.id.zongsu);
		return view;
	}

	/**
	 * As on the item pages, the root view follows menu visibility, so a page marked not visible is
	 * taken out of the layout.
	 */
	@Override
	public void setMenuVisibility(boolean visible)
	{
		super.setMenuVisibility(visible);
		if (this.getView() != null)
		{
			this.getView().setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
}
