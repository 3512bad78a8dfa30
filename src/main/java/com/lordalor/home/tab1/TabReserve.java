/*
 * Runs a five-step appointment wizard with Reserve1 to Reserve5 in a FragmentTabHost whose tab
 * widget is hidden, with a GridView step bar drawn from currentTab. It has two entry modes, chosen
 * by intent extras. With "A1" true it starts at step 0 using hospital data. With an eight-string
 * "A" it jumps straight to step 2 and sets isInThree, which changes how setCurrent and the back
 * key behave. onSaveInstanceState always stores an exit flag, so any recreated instance finishes
 * in onCreate. Step fragments share the protected fields, call setCurrent, and register a
 * RepeatPayListener that the payment-failure dialog calls.
 */
package com.lordalor.home.tab1;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.lordalor.bean.PayTypeBean;
import com.lordalor.bean.YYYSBean;
import com.lordalor.componet.ExitDialog;
import com.lordalor.componet.ProDialog;
import com.lordalor.home.tab3.MyReserve;
import com.lordalor.mhpapp.R;
import com.lordalor.net.Connection;
import com.lordalor.tool.TempAll;
import com.lordalor.tool.Tool;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class TabReserve extends FragmentActivity implements View.OnClickListener {
	/**
	 * True only for a recreated instance that is finishing; then no views or dialogs are built and
	 * they stay null.
	 */
	protected boolean exit;   //意外销毁后重建时的退出标识
	private int currentTab = 0;
	protected String fdeptcode = "";  //科室id
	protected String fdeptname = "";  //科室名
	protected String fdeptplace = "";  //科室地点
	protected String companyid = "";  //医院id
	protected String fksid = "";  //科室id
	protected String fksyyinfo = "";  //预约科室信息
	protected String fdoctorid = "";  //医生id
	protected String startTime = "";  //开始时间
	protected String endTime = "";  //结束时间
	protected String fplandate = "";  //排班日期
	protected String fplanid = "";  //排班id
	protected String fplantype = "";  //排班类型
	protected String fresourceid = "";  //资源id
	protected String fsex = "";   //性别
	protected String fprenums = "";  //患者就诊卡号或者健康档案号
	protected String fcardtypename = "";  //证件名称
	protected String fcardtype = "";  //证件id
	protected String fpreid = null;  //预约成功的预约id 取消预约时使用
	protected boolean  isCancelYY = true;  //是否将预约记录新增一条取消的 用于刷新页面 中断网络请求时需要再次被访问
	protected boolean  back = false;  //如果点击返回上一步的操作 则直接显示 先不处理
	private FragmentTabHost mTabHost;
	protected String fhospitalid = "";  //查询到的医院id
	protected String fhospitalname = "";  //查询到的医院名
	protected String fcardtypecode = "";  //查询到的证件id
	protected String fname = "";  //查询到的患者名
	protected String fisscan = "";  //查询到的二维码是否消费
	protected YYYSBean yyysBean;
	/**
	 * Set by initOther. When true there are no steps before 2 to return to.
	 */
	protected boolean isInThree;  //True 为预约 选择二级科室被调用进来的 这里不显示第一页选择科室
	protected ProDialog proDialog;
	protected ArrayList<PayTypeBean> listPaytypeBean;
	private RepeatPayListener repeatPayListener;  //判断是否为重新支付
	private ExitDialog exitDialog;
	private Class<?>[] fragmentArray = { Reserve1.class,Reserve2.class,Reserve3.class,Reserve4.class,Reserve5.class};
	private String[] mTextviewArray = { "选择科室","选择医生","选择时间","开始支付","挂号成功"};
	private TextView tvBefore;
	private ImageButton btnBack;
	private Button btnRight;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Because the flag is always stored as true, every instance restored from saved state
		// finishes here without calling setContentView.
		if (savedInstanceState != null && savedInstanceState.getBoolean("exit")) {//如果意外销毁有标识的Activty 则Finish
			exit = true;
			finish();
		} else {
			setContentView(R.layout.tab_fragment_layout);
			initView();
			initDialog();
			initOther();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {//处理activity 意外销毁标识
		outState.putBoolean("exit", true);
		super.onSaveInstanceState(outState);
	}
	
	private void initDialog() {
		proDialog = new ProDialog(this);
		exitDialog = new ExitDialog(this);
		exitDialog.setDialogCallback(new ExitDialog.Dialogcallback() {
			@Override
			public void btnConfirm() {
				
			}
			
			@Override
			public void btnCancel() { //重新支付
				if (repeatPayListener != null)
					repeatPayListener.repeat();
			}

			@Override
			public boolean exitActivity() {
				exitDialog.dismiss();
				return false;
			}
		});
	}
	
	protected interface RepeatPayListener{
		public void repeat();
	}
	
	private void initView() {
		btnRight = (Button) findViewById(R.id.btnRight);
		btnRight.setText("预约记录");
		tvBefore = (TextView) findViewById(R.id.tvBefore);
		btnBack = (ImageButton) findViewById(R.id.btn_back);
		tvBefore.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnRight.setOnClickListener(this);
		
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		mTabHost.getTabWidget().setVisibility(View.GONE);		
		int count = fragmentArray.length;		
		for(int i = 0; i < count; i++){			
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextviewArray[i]).setIndicator(mTextviewArray[i]);
			mTabHost.addTab(tabSpec, fragmentArray[i], null);
		}
		// The records button is hidden when there is no default patient; hideRight can also hide
		// it later.
		if (Connection.getConnection().getDefaultPatient(this) == null) {  //查询是否有默认就诊人
			btnRight.setVisibility(View.INVISIBLE);
		} 
	}
	
	/**
	 * 点击返回上一步或者是点击返回按钮  或者按下物理转改
	 * @param current
	 */
	protected void setCurrent(int current) {
		// Same direction logic as in the other wizard: exactly one of these three checks matches
		// any real move, and current must be between 0 and 4.
		if (current == 0 && current<currentTab) {
			back = true;
			tvBefore.setVisibility(View.INVISIBLE);
			btnBack.setVisibility(View.VISIBLE);
		}
		if (current > currentTab) {
			back = false;
			tvBefore.setVisibility(View.VISIBLE);
			btnBack.setVisibility(View.INVISIBLE);
		}
		if (current != 0 && current < currentTab) {
			back = true;
			tvBefore.setVisibility(View.VISIBLE);
			btnBack.setVisibility(View.INVISIBLE);
		}
		mTabHost.setCurrentTabByTag(mTextviewArray[current]);
		currentTab = current;
		adapter.notifyDataSetChanged();//改变顶部信息
		// On the last step only btnBack remains; unlike the other wizard, btnRight is not hidden
		// here.
		if(current == mTextviewArray.length -1) {
			tvBefore.setVisibility(View.INVISIBLE);
			btnBack.setVisibility(View.VISIBLE);
		}
		// In the isInThree mode step 2 is the first page, so the previous link is replaced by
		// btnBack. For example, entering at 2 from 0 first takes the forward branch, and then this
		// override applies.
		if(isInThree && current == 2) {
			tvBefore.setVisibility(View.INVISIBLE);
			btnBack.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 添加其他view和事件
	 */
	private void initOther() {
		GridView gridView =(GridView) findViewById(R.id.gridView);
		adapter = new MyAdapter();
		gridView.setAdapter(adapter);
		// Only a true "A1" selects the department-first mode; the default is false.
		String[] strs = getIntent().getStringArrayExtra("A");
		boolean bool = getIntent().getBooleanExtra("A1", false);
		if (bool) {//显示选择科室界面
			// In this mode strs must be non-null and hold at least three entries, since indexes 0
			// to 2 are read without a length check.
			if (strs == null) {
				Tool.toastShow(this, "数据错误");
				finish();
				return;
			} else {
				fhospitalid = strs[0];
				fhospitalname = strs[1];
				fisscan = strs[2];
				listPaytypeBean =getIntent().getParcelableArrayListExtra("A2");
				fcardtypecode = getIntent().getStringExtra("A3");
				fcardtypename = getIntent().getStringExtra("A4");
			}
		} else if(strs != null && strs.length == 8) {//直接显示选择时间
			isInThree = true;
			yyysBean = new YYYSBean();
			companyid = strs[0];
			fksid = strs[1];
			fdoctorid = strs[2];
			fdeptname = strs[3];
			fhospitalid = strs[4];
			fhospitalname = strs[5];
			fcardtypecode = strs[6];
			fisscan = strs[7];
			fcardtypename = "就诊号码";// MyReserve passes no card type name: DialogPatient's label for none
			setCurrent(2);
			// Returns early so isInThree keeps the true value set above.
			return ;
		}
		// Also reached when "A1" is false and "A" is not exactly eight strings; then no data is
		// loaded and step 0 shows with empty fields.
		isInThree = false;
		mTabHost.setCurrentTabByTag(mTextviewArray[0]);
	}

	protected void hideRight() {//隐藏预约记录按钮
		btnRight.setVisibility(View.INVISIBLE);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears TempAll's shared list when the activity is destroyed.
		TempAll.getTempAll().setListTriges(null);
	}
	
	private MyAdapter adapter;
	
	private class MyAdapter extends BaseAdapter {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = LayoutInflater.from(TabReserve.this).inflate(R.layout.tab_fragment_tabitem, null);
			TextView tv =(TextView) v.findViewById(R.id.tv);
			TextView tv1 =(TextView) v.findViewById(R.id.tv1);
			View v1 = v.findViewById(R.id.v1);
			View v2 = v.findViewById(R.id.v2);
			
			tv.setText((position+1)+"");
			tv1.setText(mTextviewArray[position]);
			if (position == 0) 
				v1.setVisibility(View.INVISIBLE);
			if (position == mTextviewArray.length-1)
				v2.setVisibility(View.INVISIBLE);
			
			// With currentTab 3, cells 0 to 3 are highlighted and cell 4 stays in the other color.
			if (position <= currentTab) {
				v1.setBackgroundColor(0xff66B3F7);
				v2.setBackgroundColor(0xff66B3F7);
				tv.setBackgroundResource(R.drawable.step_select_img);
				tv1.setTextColor(0xff66B3F7);
			} else {
				v1.setBackgroundColor(0xffc0c0c0);
				v2.setBackgroundColor(0xffc0c0c0);
				tv.setBackgroundResource(R.drawable.step_normal_img);
				tv1.setTextColor(0xffc0c0c0);
			}
			
			
			return v;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public int getCount() {
			return mTextviewArray.length;
		}
		
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tvBefore:
			// Unlike the other wizard, the payment step gets no special handling here; every step
			// just goes back one.
			setCurrent(currentTab - 1);
			break;
		case R.id.btnRight:
			Tool.startActivityWithAnim(this, MyReserve.class, 2); //跳转到预约记录
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean boo = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) { //处理返回键 如果是首页和完成页点击返回则直接退出 其他注意操作全部按照 点击退出就退出
			// In the isInThree mode only step 3 goes back, to 2; every other step finishes.
			// Otherwise steps 1 to 3 go back one and steps 0 and 4 finish. Both paths return true.
			if (isInThree) {//从选择二级科室进入时 只有支付页退回上一步 其余直接退出
				if (currentTab == 3) {
					setCurrent(currentTab - 1);
				} else {
					finish();
				}
			} else {
				if (currentTab > 0 && currentTab<4) {//完成页之前的页面退回上一步
					setCurrent(currentTab - 1);
				} else {
					finish();
				}
			}
			boo = true;
		} else {
			boo = super.onKeyDown(keyCode, event);
		}
		return boo;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code and "xml" extra match the ones the other wizard uses for its payment
		// result.
		if (requestCode == 100 && data != null) {
			String result = data.getStringExtra("xml");
			dealResult(result);
		}
	}
	
	/**
	 * 解析运营系统返回的值
	 * @param result
	 */
	private void dealResult(String result) {
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();  
			dbf.setExpandEntityReferences(false);
			DocumentBuilder db = dbf.newDocumentBuilder();  
			InputSource is = new InputSource();  
			is.setCharacterStream(new StringReader(result));
			Document doc= db.parse(is);
			Element root = doc.getDocumentElement();
			String respCode = root.getElementsByTagName("respCode").item(0).getTextContent();
			if ("0000".equals(respCode)) {
				// Success jumps to step 4, the last entry of mTextviewArray.
				setCurrent(4);
			} else {
				dealFailed(root.getElementsByTagName("respDesc").item(0).getTextContent());
			}
		} catch (Exception e) {
			e.printStackTrace();
			Tool.toastShow(this, "获取支付信息失败");
		}
	}
	
	private void dealFailed(String cause) {
		exitDialog.setTitleText("支付失败");
		exitDialog.setContent("原因 : " + cause);
		exitDialog.setConfirmText("留在此页");
		exitDialog.setCanceText("重新支付");
		exitDialog.show();
	}
	
    protected void setRepeatPayListner(RepeatPayListener listener) {
    	this.repeatPayListener = listener;
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	// Runs on every pause, including when btnRight opens the records screen.
    	Tool.exitActivityWithAnim(this, 1);
    }
    
}
