/*
 * Shows the default patient's charge records for a date range as a paged, pull-to-refresh list.
 * Each row lists its fee items three per line. PullAutoListView calls onRefresh or onLoadMore,
 * both of which call getData with the current page. The reply reaches the handler, which on
 * success advances page, rebuilds or extends listBean and tells MyAdapter to redraw. The
 * date-select screen returns a new range through onActivityResult. The start flag lets onPause
 * tell a launched child screen apart from leaving this one.
 */
package com.lordalor.home.tab1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalor.bean.CostListBriefBean;
import com.lordalor.bean.PatientBean;
import com.lordalor.componet.DateSelect;
import com.lordalor.componet.PullAutoListView;
import com.lordalor.mhpapp.R;
import com.lordalor.net.Connection;
import com.lordalor.tool.TempAll;
import com.lordalor.tool.Tool;

import java.util.ArrayList;
import java.util.List;

public class CostList extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, PullAutoListView.PullAutoListener {
    private MyAdapter adapter;
    private ImageButton btnBack;
    private Button btnSelect;
    /**
     * Hospital and patient ids taken from the default patient in init and sent with every request.
     */
    private String fhospitalid = "";
    private String fpatientid = "";
    /**
     * Runs on the main thread and handles replies to getData; msg.arg1 carries the page that was
     * requested, and msg.what picks the outcome.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override // android.os.Handler.Callback
        public boolean handleMessage(Message msg) {
            // Responses for pages other than the one currently requested are ignored
            if (CostList.this.page == msg.arg1) {
                // Case 2 toasts the overtime string, case 3 toasts the text stored under "A", and
                // case 4 is a successful load.
                switch (msg.what) {
                    case 2:
                        Tool.toastShow(CostList.this, CostList.this.getString(R.string.overtime));
                        break;
                    case 3:
                        String strMsg = msg.getData().getString("A");
                        Tool.toastShow(CostList.this, strMsg);
                        break;
                    case 4:
                        // Page advances only on success, so a failed load-more asks for the same
                        // page again next time.
                        CostList.this.page++;
                        // A first-page reply replaces the list, so a refresh drops older rows
                        // instead of appending to them; the adapter reads the field through
                        // CostList.this and so sees the new list.
                        if (msg.arg1 == 1) {
                            CostList.this.listBean = new ArrayList<>();
                        }
                        Connection.getConnection().getCostBriefList(CostList.this.listBean);
                        CostList.this.adapter.notifyDataSetChanged();
                        break;
                }
                // Completion is signalled for every reply to the current page, errors included, so
                // the pull or load-more indicator always stops.
                if (msg.arg1 == 1) {
                    CostList.this.listView.onDataLoadCompletePull();
                } else {
                    CostList.this.listView.onDataLoadCompleteMore();
                }
            }
            return false;
        }
    });
    private ArrayList<CostListBriefBean> listBean;
    private PullAutoListView listView;
    /**
     * Next page to request; 1 means the first page, and it is reset to 1 by onRefresh.
     */
    private int page = 1;
    /**
     * Set to true just before another activity is started, so the onPause that follows does not
     * exit this screen.
     */
    private boolean start = false;
    /**
     * Kept as "yyyy-MM-dd HH:mm:ss"; onClick cuts out the first 10 characters as the date part.
     */
    private String startTime = "";

    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab1_cost_list);
        // After the activity is recreated, the session values saved in onSaveInstanceState are put
        // back into the TempAll singleton before init uses them.
        if (savedInstanceState != null) {
            TempAll.getTempAll().setUserName(savedInstanceState.getString("username"));
            TempAll.getTempAll().setFuserid(savedInstanceState.getString("fuserid"));
            TempAll.getTempAll().setSessionid(savedInstanceState.getString("sessionid"));
        }
        init();
    }

    @Override // android.app.Activity
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("username", TempAll.getTempAll().getUserName());
        outState.putString("fuserid", TempAll.getTempAll().getFuserid());
        outState.putString("sessionid", TempAll.getTempAll().getSessionid());
        super.onSaveInstanceState(outState);
    }

    public void init() {
        // The default range runs from 1990 up to now, so at first every record is asked for.
        this.startTime = "1990-01-01 00:00:00";
        this.endTime = Tool.getNowTime();
        // init reads the patient's ids and name from this bean; getData then sends the ids.
        PatientBean patientBean = Connection.getConnection().getDefaultPatient(this);
        this.fhospitalid = patientBean.getFhospitalid();
        this.fpatientid = patientBean.getFpatientid();
        this.btnBack = (ImageButton) findViewById(R.id.btn_back);
        this.btnSelect = (Button) findViewById(R.id.btnSelect);
        this.btnSelect.setOnClickListener(this);
        this.btnBack.setOnClickListener(this);
        // An empty list is set before the adapter exists, so getCount returns 0 until the first
        // load.
        this.listBean = new ArrayList<>();
        this.adapter = new MyAdapter();
        this.listView = (PullAutoListView) findViewById(R.id.listView);
        this.listView.setAdapter(this.adapter);
        this.listView.setPullAutoListener(this);
        this.listView.setOnItemClickListener(this);
        TextView tvBrief = (TextView) findViewById(R.id.tvBrief);
        tvBrief.setText(String.valueOf(patientBean.getFname()) + "  " + patientBean.getFhospitalname());
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                return;
            case R.id.btnSelect:
                // Passes only the date parts, e.g. "1990-01-01 00:00:00" becomes "1990-01-01";
                // both times must have at least 10 characters.
                String[] str = {this.startTime.substring(0, 10), this.endTime.substring(0, 10)};
                Tool.startDesActivityForResult(this, DateSelect.class, str, 100, 4);
                this.start = true;
                return;
            default:
                return;
        }
    }

    /**
     * Row view holder stored as the row's tag, so recycled rows skip the findViewById lookups.
     */
    class Hold {
        Button btnDetail;
        LinearLayout ll_container;
        TextView tvClass;
        TextView tvDate;
        TextView tvMoney;
        TextView tvSelfPay;
        TextView tvTally;

        Hold() {
        }
    }

    private class MyAdapter extends BaseAdapter {
        private MyAdapter() {
        }

        @Override // android.widget.Adapter
        public int getCount() {
            // A null list counts as empty, so the list view draws nothing rather than failing.
            return CostList.this.listBean == null ? 0 : CostList.this.listBean.size();
        }

        @Override // android.widget.Adapter
        public Object getItem(int position) {
            return CostList.this.listBean.get(position);
        }

        @Override // android.widget.Adapter
        public long getItemId(int position) {
            return position;
        }

        @Override // android.widget.Adapter
        public View getView(final int position, View convertView, ViewGroup parent) {
            Hold h;
            // Rows are always filled from listBean, so the list and the count must change together
            // in the handler.
            CostListBriefBean bean = (CostListBriefBean) CostList.this.listBean.get(position);
            if (convertView == null) {
                h = new Hold();
                convertView = LayoutInflater.from(CostList.this).inflate(R.layout.tab1_cost_list_item, (ViewGroup) null);
                h.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
                h.tvClass = (TextView) convertView.findViewById(R.id.tvClass);
                h.tvMoney = (TextView) convertView.findViewById(R.id.tvMoney);
                h.btnDetail = (Button) convertView.findViewById(R.id.btnDetail);
                h.tvSelfPay = (TextView) convertView.findViewById(R.id.tvSelfPay);
                h.tvTally = (TextView) convertView.findViewById(R.id.tvTally);
                h.btnDetail = (Button) convertView.findViewById(R.id.btnDetail);
                h.ll_container = (LinearLayout) convertView.findViewById(R.id.ll_container);
                convertView.setTag(h);
            } else {
                h = (Hold) convertView.getTag();
            }
            h.tvDate.setText(Tool.dealOnlyDate(bean.getFchargetime()));
            h.tvClass.setText(Tool.StringNull(bean.getFks(), "暂无"));
            h.tvMoney.setText("¥" + Tool.StringNull(bean.getFsumpay(), ""));
            h.tvSelfPay.setText("自费：¥" + Tool.StringNull(bean.getFselfpay(), ""));
            h.tvTally.setText("记账：¥" + Tool.StringNull(bean.getFmedicarepay(), ""));
            // The listener is set again on every bind, so a recycled row's button opens the item
            // it currently shows, not an earlier one. +1 counts the list's header, as a row click does.
            h.btnDetail.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    CostList.this.onItemClick(CostList.this.listView, null, position + 1, 0L);
                }
            });
            // A recycled row still holds the fee lines of the item it showed before, so they are
            // cleared before new ones are added.
            h.ll_container.removeAllViews();
            // Fee items are laid out three per line; the last line holds the remainder
            List<CostListBriefBean.CostItem> costItems = bean.getFeeList();
            if (costItems != null && costItems.size() > 0) {
                // Example: 7 fee items gives row = 2 and column = 1. Items 0–2 and 3–5 fill two
                // full lines, and item 6 goes alone on a third line.
                int row = costItems.size() / 3;
                int column = costItems.size() % 3;
                if (row > 0) {
                    LinearLayout ll_line = null;
                    TextView tv1 = null;
                    TextView tv2 = null;
                    TextView tv3 = null;
                    for (int i = 0; i < row; i++) {
                        ll_line = (LinearLayout) View.inflate(CostList.this.getApplicationContext(), R.layout.item_dynamic_3, null);
                        ll_line.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                        tv1 = (TextView) ll_line.findViewById(R.id.tv1);
                        tv2 = (TextView) ll_line.findViewById(R.id.tv2);
                        tv3 = (TextView) ll_line.findViewById(R.id.tv3);
                        h.ll_container.addView(ll_line);
                        tv1.setText(String.valueOf(costItems.get(i * 3).getFfeename()) + "：¥" + costItems.get(i * 3).getFsumpay());
                        tv2.setText(String.valueOf(costItems.get((i * 3) + 1).getFfeename()) + "：¥" + costItems.get((i * 3) + 1).getFsumpay());
                        tv3.setText(String.valueOf(costItems.get((i * 3) + 2).getFfeename()) + "：¥" + costItems.get((i * 3) + 2).getFsumpay());
                    }
                    if (column > 0) {
                        ll_line = (LinearLayout) View.inflate(CostList.this.getApplicationContext(), R.layout.item_dynamic_3, null);
                        ll_line.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                        tv1 = (TextView) ll_line.findViewById(R.id.tv1);
                        tv2 = (TextView) ll_line.findViewById(R.id.tv2);
                        tv3 = (TextView) ll_line.findViewById(R.id.tv3);
                        h.ll_container.addView(ll_line);
                        if (column == 1) {
                            tv1.setText(String.valueOf(costItems.get((row * 3) + 0).getFfeename()) + "：¥" + costItems.get((row * 3) + 0).getFsumpay());
                            // 4 is View.INVISIBLE. It hides the unused cells but keeps their
                            // width, so a partial last line lines up with the full lines above it.
                            tv2.setVisibility(4);
                            tv3.setVisibility(4);
                        } else if (column == 2) {
                            tv1.setText(String.valueOf(costItems.get(row * 3).getFfeename()) + "：¥" + costItems.get(row * 3).getFsumpay());
                            tv2.setText(String.valueOf(costItems.get((row * 3) + 1).getFfeename()) + "：¥" + costItems.get((row * 3) + 1).getFsumpay());
                            tv3.setVisibility(4);
                        }
                    }
                } else if (column > 0) {
                    LinearLayout ll_line = (LinearLayout) View.inflate(CostList.this.getApplicationContext(), R.layout.item_dynamic_3, null);
                    ll_line.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                    TextView tv1 = (TextView) ll_line.findViewById(R.id.tv1);
                    TextView tv2 = (TextView) ll_line.findViewById(R.id.tv2);
                    TextView tv3 = (TextView) ll_line.findViewById(R.id.tv3);
                    h.ll_container.addView(ll_line);
                    if (column == 1) {
                        tv1.setText(String.valueOf(costItems.get(0).getFfeename()) + "：¥" + costItems.get(0).getFsumpay());
                        tv2.setVisibility(4);
                        tv3.setVisibility(4);
                    } else if (column == 2) {
                        tv1.setText(String.valueOf(costItems.get(0).getFfeename()) + "：¥" + costItems.get(0).getFsumpay());
                        tv2.setText(String.valueOf(costItems.get(1).getFfeename()) + "：¥" + costItems.get(1).getFsumpay());
                        tv3.setVisibility(4);
                    }
                }
            }
            return convertView;
        }
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        Intent intent = new Intent(this, Cost.class);
        intent.putExtra("A", "xxx");
        startActivity(intent);
        overridePendingTransition(R.anim.activity_right_in, R.anim.activity_alpha_out);
        // The tapped row's bean is stored in the TempAll singleton.
        TempAll.getTempAll().setCostBriefBean(this.listBean.get(position - 1));
        // Marks the pause that follows as a move to a child screen, not an exit.
        this.start = true;
    }

    @Override // android.app.Activity
    protected void onPause() {
        super.onPause();
        if (!this.start) {
            Tool.exitActivityWithAnim(this, 1);
        }
        this.start = false;
    }

    private void getData(int pager) {
        // Keys and values are parallel arrays, so each value must stay at the same index as its
        // key. The range, the ids and the page number come from fields, so a new date range or
        // refresh takes effect on the next call. pager is also handed to acceptServerMore with the
        // handler, which checks msg.arg1 against page.
        Connection.getConnection().acceptServerMore(Connection.getConnection().writeJsonWithUserInfo(new String[]{"fuserid", "fphonemodel", "fphoneostype", "fphoneos", "fappcode", "fappname", "finterfacecode", "finterfacename", "fphonenumber", "fequipmentid", "fhospitalid", "fpatientid", "fstarttime", "fendtime", "currentPage"}, new String[]{TempAll.getTempAll().getFuserid(), "", "1", "android", "1", "患者手机客户端", "1035", "病历列表", TempAll.getTempAll().getUserName(), Tool.getEquipmentInfo(this), this.fhospitalid, this.fpatientid, this.startTime, this.endTime, new StringBuilder(String.valueOf(pager)).toString()}), "queryAllChargeInfo", this.handler, pager, this);
    }

    @Override // com.lordalor.componet.PullAutoListView.PullAutoListener
    public void onRefresh() {
        // Resetting to 1 makes the reply count as a first page, so the handler replaces the list
        // instead of appending.
        this.page = 1;
        getData(this.page);
    }

    @Override // com.lordalor.componet.PullAutoListView.PullAutoListener
    public void onLoadMore() {
        // page already points past the last page that loaded, because the handler increments it on
        // each success.
        getData(this.page);
    }

    /**
     * End of the range in the same format as startTime; it starts as the current time from
     * Tool.getNowTime.
     */
    private String endTime = "";

    @Override // android.app.Activity
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode 100 is handled. The returned array holds the start date first, then the
        // end date.
        if (resultCode == 100) {
            String[] strs = data.getStringArrayExtra("A");
            this.startTime = String.valueOf(strs[0]) + " 00:00:00";
            // The end date is padded to 23:59:59, so charges made during the chosen last day are
            // included.
            this.endTime = String.valueOf(strs[1]) + " 23:59:59";
            Tool.toastShow(this, String.valueOf(strs[0]) + "至" + strs[1]);
            // The new range is already stored in the fields, so the reload started through
            // setFresh queries it.
            this.listView.setFresh();
        }
    }
}
