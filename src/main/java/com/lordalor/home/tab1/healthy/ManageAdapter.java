/*
 * Binds one row per examination person and handles the row's delete and report-query buttons. A
 * delete click records delPosition and opens the confirm dialog, and confirming sends a delete
 * request whose listener is the hosting ManageActivity. A query click is allowed only when the row
 * state is "3". It stores the row's name, number and hospital id in fields before sending the
 * request, with this adapter as listener. netResultSuccess merges those fields with the parsed
 * reply into a ClusionBean and opens MedicalReportDetails with it under key "A". proDialog is
 * created in the first getView, so both requests depend on at least one row having been bound.
 */
package com.lordalor.home.tab1.healthy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lordalor.componet.ExitDialog;
import com.lordalor.componet.ProDialog;
import com.lordalor.home.tab1.healthy.bean.ClusionBean;
import com.lordalor.home.tab1.healthy.bean.ManageListBean;
import com.lordalor.mhpapp.R;
import com.lordalor.net.NetListener;
import com.lordalor.net.NetTask;
import com.lordalor.net.RequestBean;
import com.lordalor.tool.Tool;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ManageAdapter extends BaseAdapter implements NetListener {// 体检管理adapter
	private Context mContext = null;// 上下文环境
	protected String fname;
	protected String fdjlsh;
	public String fhospitalid;
	protected String code;
	/**
	 * Set to null before each report reply is parsed; it is non-null afterwards only when
	 * getJsonInfo found at least one result entry.
	 */
	private ClusionBean clusionBean=new ClusionBean();
	/**
	 * Stays -1 until a delete button is pressed; btnConfirm reads it, so the dialog is shown only
	 * after a row has set it.
	 */
	private int delPosition=(-1);
	private ManageAdapter manageAdapter;
	

	List<ManageListBean> datas;
	private LayoutInflater inflater;

	private Button btn_delete;
	private Button btn_query;
	private ListView list;

	private ProDialog proDialog;
    private int index;
	/**
	 * datas may be null, which getCount treats as an empty list. One confirm dialog is built here
	 * and reused by every row.
	 */
	public ManageAdapter(Context mContext, List<ManageListBean> datas) {
		// 自定义adapter的构造方法
		this.mContext = mContext;

		this.datas = datas;
		this.inflater = LayoutInflater.from(this.mContext);
		this.exitDialog = new ExitDialog(mContext);
		exitDialog.setContent("是否删除该体检记录？");
		exitDialog.setConfirmText("确定");
		exitDialog.setDialogCallback(new ExitDialog.Dialogcallback() {
			
			@Override
			public boolean exitActivity() {
				
				exitDialog.dismiss();
				return false;
			}
			
			@Override
			public void btnConfirm() {
				
				// The success toast is shown as soon as the request is sent, without waiting for
				// the server reply.
				getTask( delPosition);
				Tool.toastShow(mContext,"删除成功");
				
			}
			
			@Override
			public void btnCancel() {
			}
		});
		
	}

	public void setData(List<ManageListBean> datas) {
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private ExitDialog exitDialog;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// proDialog is made on the first row bind and reused, so show and dismiss act on the same
		// dialog.
		if (proDialog == null) {
			proDialog=new ProDialog(mContext);
		}
		inflater.inflate(R.layout.xyh_tab1_health_manage, null);
		ViewHolder holder = null;
		// Recycled row views carry their ViewHolder as a tag, so the findViewById lookups run only
		// when a row view is first inflated.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.xyh_tab1_health_manage_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.hospital = (TextView) convertView.findViewById(R.id.hospital);
			holder.health_number = (TextView) convertView
					.findViewById(R.id.health_number);
			holder.htime = (TextView) convertView.findViewById(R.id.timess);
			holder.btn_delete = (Button) convertView
					.findViewById(R.id.delete);
			holder.btn_query = (Button) convertView
					.findViewById(R.id.query);
			holder.healthcode = (TextView) convertView
					.findViewById(R.id.health_code);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(datas.get(position).getFname());
		holder.hospital.setText(datas.get(position).getFhospitalname());
		holder.health_number.setText(datas.get(position).getFdjlsh());
		holder.htime.setText(datas.get(position).getFtjtime());
		// Keeps the first 10 characters; for example, a 19-character timestamp is cut to its
		// leading 10-character date part.
		if (holder.htime.getText().length()>10) {
			holder.htime.setText(holder.htime.getText().toString().substring(0, 10));
		}
		// equals is called on the state itself, so each row needs a non-null state; only "3"
		// counts as a finished report.
		if (datas.get(position).getFstate().equals("3")) {
			holder.healthcode.setText("报告已出");
			holder.healthcode.setTextColor(Color.BLUE);
		} else {
			holder.healthcode.setText("报告未出");
			holder.healthcode.setTextColor(Color.RED);
		}
		
		// Listeners are set again on every bind, so a recycled view acts on the position it
		// currently shows, not on the one it was first made for.
		holder.btn_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
               delPosition=position;
                exitDialog.show();
				
			}
		});
		holder.btn_query.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if (datas.get(position).getFstate().equals("3")) {
					getTaskQuery(position);
				} else {
					Tool.toastShow(mContext, "体检报告还未生成，请耐心等待。");
				}
			}
		});

		return convertView;
	}

	/**
	 * Holds the child views of one row so that rebinding a recycled row skips the lookups.
	 */
	final class ViewHolder {
		public TextView name;
		public TextView health_name;
		public Button btn_delete;
		public TextView hospital;
		public TextView health_number;
		public TextView htime;
		public TextView healthcode;// 检查是否已出结论
		public Button btn_query;

	}
	// 查询总的结论信息接口

	@Override
	public void netResultSuccess(String result, int list) {
		// Only report queries land here, since delete replies go to ManageActivity. clusionBean is
		// left null by an empty or unparseable reply, and the report is then not opened.
		proDialog.dismiss();
		clusionBean=null;
		getJsonInfo(result,index);
		if (clusionBean == null) {
			Tool.toastShow(mContext, "体检报告获取失败");
			return;
		}
		
		Intent intent = new Intent(mContext, MedicalReportDetails.class);
		Bundle mBundle = new Bundle();
		mBundle.putParcelable("A", clusionBean);
		intent.putExtras(mBundle);
		mContext.startActivity(intent);
		}
	/**
	 * Failures and login replies only show a toast and close the progress dialog; no report screen
	 * is opened.
	 */
	@Override
	public void netResultFailed(String result, int index) {
		Tool.toastShow(mContext, result);
		proDialog.dismiss();
	}
	@Override
	public void netResultToLogin(int code) {
		Tool.toastShow(mContext,  "返回值"+code);
		proDialog.dismiss();
	}
	/**
	 * The listener is the context cast to ManageActivity, so this adapter must be built with that
	 * activity. The reply comes back with index 1, which ManageActivity handles by requesting the
	 * list again. The request identifies the row by its hospital id and record number.
	 */
	public void getTask(int position) {
		// 删除体检管理人接口
		proDialog.show();
		NetTask netTask = new NetTask();
		netTask.setNetListener((ManageActivity)mContext);
		String writeJsonWithBaseInfo = Tool.writeJsonWithBaseInfo("10001",
				"获取体检信息", Tool.getEquipmentInfo(mContext),new String[]{"fhospitalid","fdjlsh"},new String[]{datas.get(position).getFhospitalid(),datas.get(position).getFdjlsh()});
		netTask.execute(new RequestBean(writeJsonWithBaseInfo,
				"deleteExaminationPeopleById",1));
		proDialog.dismiss();
	}

	public void getTaskQuery(int position) {
       //查看体检报告信息接口
		proDialog.show();
		NetTask netTask = new NetTask();
		netTask.setNetListener(this);
		String writeJsonWithBaseInfo = Tool.writeJsonWithBaseInfo("10001",
				"获取体检信息", Tool.getEquipmentInfo(mContext),
				new String[] {"fhospitalid", "fdjlsh", "fissave","fisverification"},
				new String[] { datas.get(position).getFhospitalid(),datas.get(position).getFdjlsh(),"2","2" });
		// These fields are saved before the request runs so that getJsonInfo can copy them into
		// the bean when the reply arrives; a later query overwrites them.
		fname=datas.get(position).getFname();
		fdjlsh=datas.get(position).getFdjlsh();
		fhospitalid=datas.get(position).getFhospitalid();
		code=datas.get(position).getFstate();
		netTask.execute(new RequestBean(writeJsonWithBaseInfo,
				"queryTotalSeizure"));
	}

	/**
	 * Only the first element of resultList is read. Its result time, result, summary and
	 * suggestion are combined with the name, number and hospital id saved by getTaskQuery. An
	 * empty array or a parse error leaves clusionBean as null.
	 */
	private void getJsonInfo(String result,int index) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray jarray = jsonObject.getJSONArray("resultList");
			if (jarray.length() != 0) {
					JSONObject jsonObject2 = jarray.getJSONObject(0);
					Gson gson = new Gson();
					ClusionBean itemBean = gson.fromJson(
							jsonObject2.toString(), ClusionBean.class);
					clusionBean=new ClusionBean();
					clusionBean.setFname(fname);
					clusionBean.setFdjlsh(fdjlsh);
					clusionBean.setHospitalid(fhospitalid);
					clusionBean.setFresulttime(itemBean.getFresulttime());
					clusionBean.setFresult(itemBean.getFresult());
					clusionBean.setFsummarize(itemBean.getFsummarize());
					clusionBean.setFsuggest(itemBean.getFsuggest());
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}
}
