/*
 * Shows a grid of query menu tiles in a dialog and forwards tile clicks to a HomeDialgCallback.
 * init derives LOGIN_STATE from the login flag in TempAll and from the default people and patient
 * stored via Connection. initUI then fills the adapter from that state: a fixed six-tile list for
 * states 0 to 2, or the hospital's configured menu order for state 3. show re-runs init, so the
 * tiles reflect the current login each time the dialog opens.
 */
package com.lordalor.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalor.adapter.ZTKJBaseAdapter;
import com.lordalor.bean.HospitalConfigBean;
import com.lordalor.bean.HospitalDetail;
import com.lordalor.bean.ItemBean;
import com.lordalor.bean.PatientBean;
import com.lordalor.bean.PeopleBean;
import com.lordalor.mhpapp.R;
import com.lordalor.net.Connection;
import com.lordalor.tool.Config;
import com.lordalor.tool.TempAll;
import com.lordalor.tool.Tool;

import java.util.ArrayList;

/**
 * 首页中dialog
 * 
 *
 */
public class GridHomeDialog extends BaseListDialog
{
	private LayoutInflater inflate;

	private HomeDialgCallback homeDialgCallback;
	
	/**
	 * These three arrays are parallel by index and must keep the same length, since
	 * getItemsWithotLogin walks itemTexts and indexes the other two.
	 */
	private String[] itemTexts = {"候诊排队" , "就诊病历", "就诊用药", "就诊费用", "取检查报告", "健康档案"};
	private int[] itemImgs = {R.drawable.icon_tab9, R.drawable.icon_tab5, R.drawable.icon_tab6, R.drawable.icon_tab7, R.drawable.icon_tab8, R.drawable.icon_tab10};
	private String[] itemMarks = {"10", "6", "7", "8", "9", "11"};
	
	/**
	 * 0 means not logged in, 1 no default person, 2 no default patient, and 3 a default patient
	 * found, whose hospital id goes into fhospitalid.
	 */
	private int LOGIN_STATE=0;
	private String fhospitalid;
	
	public void setHomeCallback(HomeDialgCallback homeDialgCallback)
	{
		this.homeDialgCallback = homeDialgCallback;
	}
	
	public GridHomeDialog(Context context)
	{
		super(context);
		inflate = LayoutInflater.from(context);
		Button btnClose = (Button) getDialog().findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new View.OnClickListener()
        {
	        @Override
	        public void onClick(View v)
	        {
		        dismiss();
	        }
        });
		init();
		setListDialogCallBack(new ListDialogCallBack()
		{
			@Override
			public boolean itemClick(int position, Object obj)
			{
				if(obj == null)
				{
					Tool.toastShow(getContext(), "点击失效,请重试");
				}else
				{
					// States 0 to 2 close the dialog before forwarding, while state 3 leaves it
					// open. The callback is called without a null check, so setHomeCallback must
					// be called before any click.
					switch (LOGIN_STATE)
					{
						case 0:
						case 1:
						case 2:
							dismiss();
						break;
					}
					homeDialgCallback.itemClick(position, (ItemBean) obj);
				}
				return false;
			}
			
			@Override
			public void onKeyBack()
			{
				dismiss();
			}
		});
	}
	
	@Override
	public ZTKJBaseAdapter initAdapter()
	{
		ZTKJBaseAdapter adapter = new ZTKJBaseAdapter(getContext())
		{
			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				View v = inflate.inflate(R.layout.grid_img_text_item, null);
				ImageView img = (ImageView) v.findViewById(R.id.img);
				TextView tv = (TextView) v.findViewById(R.id.tv);
				ItemBean itemBean = (ItemBean) getItem(position);
				tv.setText(itemBean.getItemText());
				if (itemBean.isGray())
				{
					img.setImageResource(itemBean.getItemIconGray());
				} else
				{
					img.setImageResource(itemBean.getItemIcon());
				}
				return v;
			}
		};
		return adapter;
	}

	@Override
	public int initLayoutid()
	{
		return R.layout.dialog_grid;
	}

	@Override
	public boolean initClass()
	{
		return true;
	}
	
    private void init()
	{
    	// Only a login state of 2 leads to the default lookups; any other value falls to state 0.
    	if(TempAll.getTempAll().getLonginState() == 2)
		{
			PeopleBean peopleBean = Connection.getConnection().getDefalutPeople(getContext());
			if(peopleBean == null)//无默认
			{
				LOGIN_STATE = 1;
				initUI();
			}else
			{
				PatientBean patientBean = Connection.getConnection().getDefaultPatient(getContext());
				if(patientBean == null)
				{
					LOGIN_STATE = 2;
					initUI();
				}else
				{
					fhospitalid = patientBean.getFhospitalid();
					LOGIN_STATE = 3;
					initUI();
				}
			}
		}else
		{//没有登陆
			LOGIN_STATE = 0;
			initUI();
		}
	}
    
	private void initUI()
	{
		switch (LOGIN_STATE)
		{
			case 0:
			case 1:
			case 2:
				getAdapter().set(getItemsWithotLogin());
			break;
			case 3:
				// Prefers the stored config for the patient's hospital. Otherwise it copies five
				// fields from the in-memory hospital detail, and with neither the grid is left
				// empty.
				HospitalConfigBean bean = Connection.getConnection().getHosConfigBeanByID(fhospitalid, getContext());
				if(bean == null)
				{
					HospitalDetail hospitalDetail = TempAll.getTempAll().getHospitalDetail();
					if(hospitalDetail == null)
					{
						getAdapter().set(new ArrayList<ItemBean>());
						return;
					}
					bean = new HospitalConfigBean();
					bean.setFhospitalid(hospitalDetail.getFhospitalid());
					bean.setFhospitalname(hospitalDetail.getFhospitalname());
					bean.setFmainmenuorder(hospitalDetail.getFmainmenuorder());
					bean.setFquerymenuorder(hospitalDetail.getFquerymenuorder());
					bean.setFusenumber(hospitalDetail.getFusenumber());
				}
				String fquerymenuorder = bean.getFquerymenuorder();
				String fgray = bean.getFusenumber();
				if(Tool.isNullString(fquerymenuorder))
				{
					getAdapter().set(new ArrayList<ItemBean>());
					return;
				}
				ArrayList<ItemBean> items = getItems();
				ArrayList<ItemBean> itemsGrid = new ArrayList<ItemBean>();
				// Tiles follow the order string, not Config's order. For "#6#8" the split gives
				// "", "6", "8"; the empty part matches no mark, so tiles 6 then 8 are added. A
				// repeated mark adds the same bean twice.
				String[] strs = fquerymenuorder.split("#");
				for(int i =0;i <strs.length;i++)
				{
					for(int x = 0;x <items.size();x++)
					{
						ItemBean beanX = items.get(x);
						if(strs[i].equals(beanX.getMark()))
						{
							int gray = convertToInt(strs[i]);
							// A mark n enables its tile only when fusenumber has a '1' at index
							// n-1. With fusenumber "1011", mark 3 reads '1' and stays normal, and
							// mark 2 reads '0' and is grayed. Mark 5 exceeds the length and is
							// grayed, as is any non-numeric mark.
							if(gray == -100 || gray > fgray.length() || gray <= 0)
							{
								beanX.setGray(true);
							}else
							{
								if(fgray.charAt(gray-1) != '1')
								{
									beanX.setGray(true);
								}
							}
							itemsGrid.add(beanX);
						}
					}
				}
				getAdapter().set(itemsGrid);
				
			break;
		}
	}
	
	
    
	private int convertToInt(String str)
	{
		// -100 marks a string that failed to parse, null included; initUI treats it as grayed.
		int i = -100;
		try
		{
			i = Integer.parseInt(str);
		}catch(Exception ex)
		{
		}
		return i;
	}
	
	
	
	private ArrayList<ItemBean> getItems()
	{
		// Config's four arrays are read by the same index, so the other three must be at least as
		// long as itemTexts.
		ArrayList<ItemBean> list = new ArrayList<ItemBean>();
		for(int i = 0;i<Config.itemTexts.length;i++)
		{
			ItemBean bean = new ItemBean();
			bean.setItemIcon(Config.itemIcons[i]);
			bean.setItemText(Config.itemTexts[i]);
			bean.setItemIconGray(Config.itemIconsGray[i]);
			bean.setMark(Config.itemMarks[i]);
			list.add(bean);
		}
		return list;
	}
	
	
	private ArrayList<ItemBean> getItemsWithotLogin()
	{
		ArrayList<ItemBean> list = new ArrayList<ItemBean>();
		for(int i = 0;i< itemTexts.length;i++)
		{
			ItemBean bean = new ItemBean();
			bean.setItemIcon(itemImgs[i]);
			bean.setItemText(itemTexts[i]);
			bean.setItemIconGray(itemImgs[i]);
			bean.setMark(itemMarks[i]);
			list.add(bean);
		}
		return list;
	}
	
	@Override
	public void show()
	{
		// Refreshes LOGIN_STATE and the tiles before the dialog becomes visible.
		init();
		super.show();
	}
	
    public interface HomeDialgCallback
    {
    	public void itemClick(int position, ItemBean itemBean);
    }
}
