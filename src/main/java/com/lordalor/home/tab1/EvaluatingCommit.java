/*
 * Shows one visit evaluation from the shared TempAll store: patient, process, time, department and
 * doctor, a star row for each score item, and a comment box. If the launching intent carries extra
 * "A", the screen is read-only. Otherwise it is editable, and commit sends the scores and text as
 * JSON to "addEvaluatingNew". The handler gets the reply, and a success finishes the screen. A
 * runnable blinks the ticker image every 500 ms until the user touches a star, focuses the comment
 * box or presses a button. The star listeners write each new count back into the shared score
 * list, which is the list the commit sends.
 */
package com.lordalor.home.tab1;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalor.adapter.ZTKJBaseAdapter;
import com.lordalor.bean.EvaluateBean;
import com.lordalor.bean.EvaluateScoreBean;
import com.lordalor.bean.PatientBean;
import com.lordalor.componet.ExitDialog;
import com.lordalor.componet.LineStar;
import com.lordalor.componet.ListViewForScrollView;
import com.lordalor.componet.ProDialog;
import com.lordalor.mhpapp.R;
import com.lordalor.net.Connection;
import com.lordalor.tool.TempAll;
import com.lordalor.tool.Tool;

import java.util.ArrayList;

import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * 评价好之后的提交
 */
public class EvaluatingCommit extends Activity implements View.OnClickListener{
	private LinearLayout lineTicker;
	private ImageView imgTicker;
	private TextView tvUserBrief;
	private TextView tvT1,tvT2,tvT3,tvT4;
	private TextView tvTicker;
	private Button btnCommit;
	private EditText et2;
	private ImageButton btnBack;
	private ProDialog proDialog;
	private ExitDialog exitDialog;
	
	private LayoutInflater inflater;
	private ZTKJBaseAdapter adapter;
	
	
	private PatientBean patientBean;
	private EvaluateBean evaluateBean;
	
	/**
	 * True only in editable mode. It decides whether stars are enabled, whether exit asks for
	 * confirmation, and whether the session and user id are saved across recreation.
	 */
	private boolean canCommit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab1_evaluating_commit);
		// Order matters here: initData must put the saved bean back into TempAll before init reads
		// it, and initView must find the views before init fills them.
		initData(savedInstanceState);
		initDialog();
		initView();
		init();
	}
	
	private void initList(){
		inflater=LayoutInflater.from(this);
		ListViewForScrollView listView=(ListViewForScrollView)findViewById(R.id.listView);
		// Rows are bound straight to evaluateBean's score list, so any score a star listener
		// writes is the one getData later sends.
		adapter=new ZTKJBaseAdapter(this, evaluateBean.getScoreList()) {
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				Hold h=null;
				if (convertView==null) {
					convertView=inflater.inflate(R.layout.tab1_evaluate_slid_item,null);
					h=new Hold();
					h.tv1=(TextView)convertView.findViewById(R.id.tv1);
					h.tv2=(TextView)convertView.findViewById(R.id.tv2);
					h.star=(LineStar)convertView.findViewById(R.id.star);
					convertView.setTag(h);
				}else{
					h=(Hold)convertView.getTag();
				}
				//设置星星监听事件
				EvaluateScoreBean bean=(EvaluateScoreBean)getItem(position);
				h.tv1.setText(Tool.StringNull(bean.getFevaltypemc(), "\u672a\u77e5"));
				// Each bind makes a new listener for the current bean, so a recycled row never
				// writes into the bean it showed before.
				MyStarListener listener=new MyStarListener(h.tv2, bean);
				h.star.setLineStarListener(listener);
				// A result of -1 from the score conversion is drawn as one star. setStarCount
				// reports the count it draws to the listener, so the drawn stars are the row's score.
				int count=Tool.convertToInt(evaluateBean.getScoreList().get(position).getFscore());
				if (count==-1) {
					count=1;
				}
				h.star.setStarCount(count);
				// fromUser is set only after the first setStarCount, so that first callback saves
				// the score and label without stopping the ticker. Later changes stop it.
				listener.fromUser=true;
				// The row is never re-enabled here, so a recycled row keeps whatever enabled state
				// it had before.
				if(!canCommit)
				h.star.setEnabled(false);
				return convertView;
			}
		};
		listView.setAdapter(adapter);
	}
	
	/**
	 * 星星事件
	 */
	class MyStarListener implements LineStar.LineStarListener{
		
		private TextView tv;
		private EvaluateScoreBean bean;
		boolean fromUser=false;
		
		public MyStarListener(TextView tv,EvaluateScoreBean bean) {
			this.tv=tv;
			this.bean=bean;
		}

		/**
		 * light is stored as a decimal string (3 becomes "3"), and that form is what exit and the
		 * JSON builder read back.
		 */
		@Override
		public void starChanged(int light, String text) {
			bean.setFscore(""+light);
			tv.setText(text);
			
			if (fromUser) {
				handler.removeCallbacks(runnable);
				imgTicker.setImageResource(R.drawable.star2);
			}
		}
		
	}

	
	class Hold {
		TextView tv1,tv2;
		LineStar star;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		
		// The bean is read from TempAll, not from the field, so it is whatever TempAll holds at
		// save time.
		outState.putBoolean("cancommit", canCommit);
		outState.putParcelable("evaluatebean", TempAll.getTempAll().getEvaluateBean());
		if(canCommit){
		outState.putString("sessionid", TempAll.getTempAll().getSessionid());
		outState.putString("fuserid", TempAll.getTempAll().getFuserid());
		}
		super.onSaveInstanceState(outState);
	}
	
	@SuppressWarnings("deprecation")
	private void initData(Bundle savedInstanceState){
		// Runs before init so init sees the restored bean. The canCommit restored here is set
		// again by init from the intent.
		if (savedInstanceState!=null) {
			canCommit=savedInstanceState.getBoolean("cancommit");
			TempAll.getTempAll().setEvaluateBean((EvaluateBean)savedInstanceState.getParcelable("evaluatebean"));
			if(canCommit){
			TempAll.getTempAll().setSessionid(savedInstanceState.getString("sessionid"));
			TempAll.getTempAll().setFuserid(savedInstanceState.getString("fuserid"));
			}
		}
	}
	
	private void init(){
		patientBean=Connection.getConnection().getDefaultPatient(this);
		evaluateBean=TempAll.getTempAll().getEvaluateBean();
		// If either value is missing, the screen shows a toast and closes without filling any
		// view.
		if (patientBean==null||evaluateBean==null) {
			Tool.toastShow(this, "\u83b7\u53d6\u5c31\u8bca\u4eba\u4fe1\u606f\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
			finish();
		}else{
			String time=evaluateBean.getFregtime();
			if (time!=null) {
				// The first ten characters are dropped, so a "yyyy-MM-dd HH:mm" value shows as "
				// HH:mm". A null value, or one ten characters or shorter, shows blank.
				if (time.length()>10) {
					time=evaluateBean.getFregtime().substring(10, time.length());
				}else{
					time="";
				}
			}else{
				time="";
			}
			
			
			tvUserBrief.setText(patientBean.getFname()+"  "+patientBean.getFhospitalname());
			tvT1.setText(Tool.StringNull(evaluateBean.getFprocessname(),""));
			tvT2.setText(Tool.StringNull(time,""));
			tvT3.setText(Tool.StringNull(evaluateBean.getFdeptname(),""));
			tvT4.setText(Tool.StringNull(evaluateBean.getFdoctorname(),""));
			
			// Any non-null extra "A" switches to read-only: no commit button, a locked comment
			// box, no ticker, and canCommit false.
			String strs=getIntent().getStringExtra("A");
			if (strs!=null) {
				btnCommit.setVisibility(View.INVISIBLE);
				et2.setEnabled(false);
				et2.setFocusable(false);
				et2.setClickable(false);
				et2.setText(Tool.StringNull(evaluateBean.getFevaluatecontent(), "\u6682\u65e0"));
				lineTicker.setVisibility(View.GONE);
				
				canCommit=false;
			}
			else{
				// With no score items there is nothing to rate, so the ticker is never started.
				if (evaluateBean.getScoreList()==null||evaluateBean.getScoreList().size()==0) {
					tvTicker.setText("\u6682\u65e0\u53ef\u8bc4\u661f\u9879\u76ee");
					imgTicker.setVisibility(View.INVISIBLE);
				}else{
					handler.postDelayed(runnable, 500);
				}	
				canCommit=true;
			}
			
			
			// Focusing the comment box also counts as user input and stops the blinking.
			et2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						handler.removeCallbacks(runnable);
						imgTicker.setImageResource(R.drawable.star2);
					}
				}
			});
			
			initList();
		}
	}
	
	private void initView(){
		lineTicker=(LinearLayout)findViewById(R.id.lineTicker);
		imgTicker=(ImageView)findViewById(R.id.imgTicker);
		
		tvUserBrief=(TextView)findViewById(R.id.tvUserBrief);
		tvT1=(TextView)findViewById(R.id.tvT1);
		tvT2=(TextView)findViewById(R.id.tvT2);
		tvT3=(TextView)findViewById(R.id.tvT3);
		tvT4=(TextView)findViewById(R.id.tvT4);
		tvTicker=(TextView)findViewById(R.id.tvTicker);
		et2=(EditText)findViewById(R.id.et2);
		btnBack=(ImageButton)findViewById(R.id.btn_back);
		btnCommit=(Button)findViewById(R.id.btnCommit);
		btnCommit.setOnClickListener(this);
		btnBack.setOnClickListener(this);
	}
	
	private void initDialog(){
		proDialog=new ProDialog(this);
		exitDialog=new ExitDialog(this);
		//设置点击事件
		exitDialog.setContent("\u662f\u5426\u653e\u5f03\u6b64\u6b21\u8bc4\u4ef7\uff1f");
		exitDialog.setDialogCallback(new ExitDialog.Dialogcallback() {
			
			@Override
			public void btnConfirm() {
				finish();
			}
			
			@Override
			public void btnCancel() {
			}

			@Override
			public boolean exitActivity() {
				return false;
			}
		});
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		Tool.exitActivityWithAnim(this, 1);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean onKeyDown;
		// Key code 4 is the back key. It is sent to exit() so unsaved input can be confirmed, and
		// it is reported as handled.
		if (keyCode==4) {
			exit();
			onKeyDown=true;
		}else{
			onKeyDown=super.onKeyDown(keyCode, event);
		}
		return onKeyDown;
	}
	
	@Override
	public void onClick(View v) {
		// Any button press stops the ticker first and leaves the image fixed on star2.
		handler.removeCallbacks(runnable);
		imgTicker.setImageResource(R.drawable.star2);
		switch (v.getId()) {
		case R.id.btn_back:
			exit();
			break;

		case R.id.btnCommit:
			commit();
			break;
		}
	}
	
	private void commit(){
		// The text is copied into the bean before getData, although getData also reads et2
		// directly for fevaluatecontent.
		evaluateBean.setFevaluatecontent(et2.getText().toString());
		getData();
	}
	
	private void exit(){
		// In editable mode, any non-blank text asks for confirmation. With blank text it asks only
		// if some score is not 5. For example, scores 5, 5, 4 and an empty box show the dialog,
		// while all fives leave at once.
		if (canCommit) {
			if (et2.getText().toString().trim().equals("")) {
				if (evaluateBean != null && evaluateBean.getScoreList()!=null) {
					ArrayList<EvaluateScoreBean> listBean=evaluateBean.getScoreList();
						for (int i = 0; i <listBean.size(); i++) {
							if (Tool.convertToInt(listBean.get(i).getFscore())!=5) {
								exitDialog.show();
								return;
							}
						}
				}
			}else{
				exitDialog.show();
				return;
			}
		}
		finish();
	}
	
	
	private void getData(){
		// The key and value arrays are paired by index and must stay the same length. fisevaluate
		// is fixed at "1", the three summary score fields are sent empty, and per-item scores go
		// separately in resultList.
		proDialog.show();
		Connection.getConnection().acceptServer(
				writeJsonWithBaseInfo(
						new String[]{"fhospitalid",
								"fhospitalname",
								"ftypecode",
								"fhospitalizeid",
								"fregmainid",
								"fpatientid",
								"fcardno",
								"fname",
								"fsexcode",
								"fsexname",
								"fage",
								"fregtime",
								"fdeptcode",
								"fdeptname",
								"fdoctorcode",
								"fdoctorname",
								"fdiagnosecode",
								"fdiagnosename",
								"fsavetime",
								"fisevaluate",
								"fevaluatecontent",
								"fdoctorscore",
								"ftreatmentscore",
								"fhonestscore",
								"fprocesstype",
								"fprocessname"
								},
						new String[]{
								evaluateBean.getFhospitalid(),
								evaluateBean.getFhospitalname(),
								evaluateBean.getFtypecode(),
								evaluateBean.getFhospitalizeid(),
								evaluateBean.getFregmainid(),
								evaluateBean.getFpatientid(),
								evaluateBean.getFcardno(),
								evaluateBean.getFname(),
								evaluateBean.getFsexcode(),
								evaluateBean.getFsexname(),
								evaluateBean.getFage(),
								evaluateBean.getFregtime(),
								evaluateBean.getFdeptcode(),
								evaluateBean.getFdeptname(),
								evaluateBean.getFdoctorcode(),
								evaluateBean.getFdoctorname(),
								evaluateBean.getFdiagnosecode(),
								evaluateBean.getFdiagnosename(),
								evaluateBean.getFsavetime(),
								"1",
								et2.getText().toString(),
								"",
								"",
								"",
								evaluateBean.getFprocesstype(),
								evaluateBean.getFprocessname()
								},evaluateBean.getScoreList()
						), "addEvaluatingNew", handler, this);
	}
	
	
	
	@Override
	protected void onDestroy() {
		// The shared bean is cleared so the next screen cannot reuse it. Removing the runnable
		// stops it posting itself after the activity is gone.
		TempAll.getTempAll().setEvaluateBean(null);
		if(canCommit){
		handler.removeCallbacks(runnable);
		imgTicker.setImageResource(R.drawable.star2);
		}
		super.onDestroy();
	}
	private Handler handler=new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			// The progress dialog is closed on every reply. Code 2 shows the timeout text, 3 shows
			// the server message under key "A", and 4 sets the commit-success flag in TempAll and
			// finishes.
			proDialog.dismiss();
			
			switch (msg.what) {
			case 2:{
				Tool.toastShow(EvaluatingCommit.this, getString(R.string.overtime));
			}break;
			case 3:{
				String strMsg=msg.getData().getString("A");
				Tool.toastShow(EvaluatingCommit.this, strMsg);
			}break;
			case 4:{
				TempAll.getTempAll().setCommitSuccess(true);
				Tool.toastShow(EvaluatingCommit.this, "\u8bc4\u8bba\u63d0\u4ea4\u6210\u529f,\u611f\u8c22\u60a8\u7684\u8bc4\u4ef7");
				finish();
			}break;
			}
			return false;
		}
	});
	
	private boolean boolImg=false;
	
	/**
	 * Each run flips boolImg and swaps between star1 and star2, then posts itself again 500 ms
	 * later. It keeps going until removeCallbacks is called.
	 */
	private Runnable runnable=new Runnable() {
		
		@Override
		public void run() {
			if (boolImg) {
				imgTicker.setImageResource(R.drawable.star1);
			}else{
				imgTicker.setImageResource(R.drawable.star2);
			}
			boolImg=!boolImg;
			handler.postDelayed(runnable, 500);
		}
	};
	
	/**
	 * Writes fixed client fields first, then the key/value pairs in order, then a resultList
	 * array. If anything throws, including a null listBean, it prints the trace and returns "".
	 */
	public String writeJsonWithBaseInfo(String[]Key,String[]values,ArrayList<EvaluateScoreBean> listBean){
		try {
			JSONStringer js=new JSONStringer();
			js.object();
			js.key("fuserid");
			js.value(TempAll.getTempAll().getFuserid());
			js.key("fphonemodel");
			js.value("");
			
			js.key("fphoneostype");
			js.value("1"); 	
			
			js.key("fphoneos");
			js.value("android");
			
			js.key("fappcode");
			js.value("1");
			
			js.key("fappname");
			js.value("\u60a3\u8005\u624b\u673a\u5ba2\u6237\u7aef");
			
			js.key("finterfacecode");
			js.value("");
			
			js.key("finterfacename");
			js.value("\u63d0\u4ea4\u5c31\u533b\u8bc4\u4ef7");
			
			js.key("fphonenumber");
			js.value(TempAll.getTempAll().getUserName());
			
			js.key("fequipmentid");
			js.value(Tool.getEquipmentInfo(this));

			for (int i = 0; i < Key.length; i++) {
				// A "fbirthday" value that is null, empty or shorter than ten characters is left
				// out entirely instead of being written empty.
				if (Key[i].equals("fbirthday") && (values[i]==null || "".equals(values[i])
						||values[i].length()<10)) {
					// 生日无效时不写入
				}else{
					
					if (Key[i].equals("currentPage")) {
						js.key("currentPage");
						// currentPage is written as a JSON number, so its value must parse as an
						// int, or the method returns "".
						js.value(Integer.parseInt(values[i]));
					}else{
						js.key(Key[i]);
						js.value(values[i]);
					}
				}
			
			}
			// Each score bean becomes one object with its type code, name, ignore flag and score
			// string.
			js.key("resultList");
			js.array();
			for(int i = 0; i<listBean.size(); i++){
				JSONObject jb = new JSONObject();
				jb.put("fevaltypecode", listBean.get(i).getFevaltypecode());
				jb.put("fevaltypemc", listBean.get(i).getFevaltypemc());
				jb.put("fisignore",listBean.get(i).getFisignore());
				jb.put("fscore",listBean.get(i).getFscore());
				js.value(jb);
			}
			js.endArray();
			
			js.endObject();
			return js.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
