/*
 * Binds DetailListBean rows to the checkup-detail list, numbering each item, showing its value
 * with unit and its remark, and colouring the row by result type. The last row uses a separate
 * layout. setData swaps the list without redrawing, so callers follow it with
 * notifyDataSetChanged.
 */
package com.lordalor.home.tab1.healthy;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalor.home.tab1.healthy.bean.DetailListBean;
import com.lordalor.mhpapp.R;

import java.util.List;

/**
 * 体检详情的adpter
 */
public class DeatilAdapter extends BaseAdapter {
	
    private List<DetailListBean> datas;
    private Context mContext;
    private LayoutInflater inflate;
    private ListView lv;
    public DeatilAdapter(Context mContext,List<DetailListBean> datas) {
        this.mContext = mContext;
        this.datas = datas;
        this.inflate=LayoutInflater.from(mContext);
    }
    
    public void setData(List<DetailListBean> datas){
    	this.datas=datas;
    }
    
    @Override
    public int getCount() {
        // A null list counts as empty, so nothing is drawn before data arrives.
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
	/**
	 * The last row gets type 1 and its own layout; because two types are declared, the ListView
	 * only hands back a recycled view of the same type.
	 */
	public int getItemViewType(int position) {
		return position == datas.size() - 1?1:0;
	}
	
	public int getViewTypeCount() {
		return 2;
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	ViewHolder holder;
    	if(convertView == null){
    		holder = new ViewHolder();
    		if(getItemViewType(position) == 1){
				convertView = inflate.inflate(R.layout.xyh_tab1_health_detail_last_item, null);
    		}else{
			convertView = inflate.inflate(R.layout.xyh_tab1_health_detail_item, null);
    		}
    		holder.item_detail = (TextView)convertView.findViewById(R.id.item_detail);
  			holder.result = (TextView)convertView.findViewById(R.id.result);
  			holder.unit = (TextView)convertView.findViewById(R.id.unit);
  			convertView.setTag(holder);
    		
    	}else{
    		holder = (ViewHolder)convertView.getTag();
    	}
        // 在这里添加数据初始化数据
        if(holder.item_detail != null){
        // Rows are numbered from 1, e.g. position 0 with item name X reads "1、X"; the result line
        // reads value, a space, then unit.
        holder.item_detail.setText(new StringBuilder().append(position+1).append("、").append(datas.get(position).getFitemname()).toString());
        }
        if(holder.result != null){
        holder.result.setText(new StringBuilder().append(datas.get(position).getFresultvalue()+" ").append(datas.get(position).getFresultunit()).toString());
        }
        if(holder.unit != null){
        holder.unit.setText(datas.get(position).getFremark());
        }
        // Type "1" with remark "↓" is drawn black, type "1" with any other remark red, and every
        // other type blue 0x5195D6.
        if("1".equals(datas.get(position).getFresulttype().toString())){
        	if("↓".equals(datas.get(position).getFremark())){
        		holder.item_detail.setTextColor(Color.BLACK);
        		holder.result.setTextColor(Color.BLACK);
        		holder.unit.setTextColor(Color.BLACK);
        	}else{
        		holder.item_detail.setTextColor(Color.RED);
        		holder.result.setTextColor(Color.RED);
        		holder.unit.setTextColor(Color.RED);
        	}
        }else{
        	holder.item_detail.setTextColor(Color.rgb(0x51, 0x95, 0xD6));
    		holder.result.setTextColor(Color.rgb(0x51, 0x95, 0xD6));
    		holder.unit.setTextColor(Color.rgb(0x51, 0x95, 0xD6));
        }
        
        return convertView;
    }
    
    final class ViewHolder{
	public TextView item_detail;
	public TextView result;
	public TextView unit;
}

}
