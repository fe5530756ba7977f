/*
 * Shows the user's monthly bill in three tabs: income, consumption and recharge. onCreate binds
 * the views, highlights the income tab and calls UpdateData. UpdateData builds the current month
 * as year-month without a leading zero, writes it into the three month fields and loads the four
 * data sets through ConsumeApi. Each list loader turns the JSON "rows" into maps for a
 * SimpleAdapter that all three lists share. A loader attaches a paging scroll listener while more
 * pages remain. onClick swaps the visible tab by first resetting every tab's style and layout.
 */
package com.easemob.xxdd.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.api.ConsumeApi;
import com.easemob.xxdd.fragment.DateRangeDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyZdActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Records the tab last chosen in onClick (1 for txt1, 2 for txt2, 3 for txt3); the code here
	 * only writes it.
	 */
	public int selTab = 1;
	public TextView sr_txt, xf_txt, cz_txt;
	private TextView incomeTotalText;
	public LinearLayout sr_Lay, xf_Lay, cz_Lay;

	public ListView srLv, xfLv, czLv;
	/**
	 * Each list holds one map per row, keyed srSJ, srSJm, srGc and srXd to match the shared row
	 * layout. A non-empty load replaces the list and an empty load clears it.
	 */
	public List SrList;
	public List XfList;
	public List CzList;
	
	EditText sr_ed, xf_ed, cz_ed;

	int srLastItem;
	int xfLastItem;
	int czLastItem;

	@SuppressLint("ResourceAsColor") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xxdd_my_zd_layout);
		// context must be set before UpdateData, because every ConsumeApi call receives it.
		context = this;
		initData();
		// qbjx restyles all three tabs as unselected, then the income tab is highlighted, matching
		// the txt1 branch of onClick without hiding any layouts.
		qbjx();
		sr_txt.setTextColor(this.getResources().getColor(R.color.cornflowerblue));
		sr_txt.setBackgroundResource(R.drawable.boder10);

		UpdateData();
	}

	/**
	 * 绑定控件
	 */
	private void initData() {
		sr_txt = (TextView) findViewById(R.id.txt1);
		sr_txt.setOnClickListener(this);
		xf_txt = (TextView) findViewById(R.id.txt2);
		xf_txt.setOnClickListener(this);
		cz_txt = (TextView) findViewById(R.id.txt3);
		cz_txt.setOnClickListener(this);
		srLv = (ListView) findViewById(R.id.srLv);
		xfLv = (ListView) findViewById(R.id.xfLv);
		czLv = (ListView) findViewById(R.id.czLv);
		
		
		sr_Lay = (LinearLayout) findViewById(R.id.sr);
		xf_Lay = (LinearLayout) findViewById(R.id.xf);
		cz_Lay = (LinearLayout) findViewById(R.id.cz);
		sr_ed = (EditText) findViewById(R.id.sr_ed);
		// Not focusable, so a tap reaches the click listener instead of starting text entry; xf_ed
		// and cz_ed are set up the same way.
		sr_ed.setFocusable(false);
		incomeTotalText = (TextView) findViewById(R.id.sr_tv);

		sr_ed.setOnClickListener(new ZdRefreshClickListener(this));

		xf_ed = (EditText) findViewById(R.id.xf_ed);
		xf_ed.setFocusable(false);

		xf_ed.setOnClickListener(new ZdSubmitClickListener(this));
		cz_ed = (EditText) findViewById(R.id.cz_ed);
		cz_ed.setFocusable(false);

		cz_ed.setOnClickListener(new ZdCloseClickListener(this));
	}

	//更新数据
	public void UpdateData() {
		// sharedp is first assigned here, so the loaders and monthIncome only work after
		// UpdateData has reached this line.
		sharedp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		//获得当前时间
		Date   date   =   new   Date(); 
		// "yyyy-MM" pads the month to two digits; delZero strips that padding, and the stripped
		// form is both shown and sent as the month filter to every query.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
		String nowTime= sdf.format(date);
		//把当前月0去掉
		nowTime = delZero(nowTime);
		
		// Applying delZero again leaves the text unchanged, since the month no longer starts with
		// a zero.
		sr_ed.setText(delZero(nowTime));
		xf_ed.setText(delZero(nowTime));
		cz_ed.setText(delZero(nowTime));
		//加载数据
		SrLv(nowTime);
		monthIncome(nowTime);
		XfLv(nowTime);
		CzLv(nowTime);
	}

	//把月份0去掉,yyyy-MM类型
	String delZero(String time){
		String[] str=time.split("-");
		// Text without a "-" is returned unchanged.
		if(str.length >= 2){
			String s = "";
			// Only a month that starts with "0" is altered: "05" becomes "5", while "10" and "12"
			// are kept. replace removes every zero, which gives the right result because a month
			// from "01" to "09" holds only that one zero.
			if(str[1].substring(0,1).equals("0")){
				s= str[1].replace("0", "");
			}else{
				s = str[1];
			}
			time = str[0]+"-"+s;
		}
		return time;
	}

	/**
	 * Page number for the recharge query. It is sent as text, together with a page size of "20".
	 */
	int cz = 1;//充值页码
	void CzLv(String nowTime){
		JSONObject rechargeMessage;
		try {
			rechargeMessage = ConsumeApi.findRechargeByUserId(
					sharedp.getString("globalId", ""), "1", cz+"", "20", nowTime, context);
			// A response without a "rows" key throws a JSONException here, which the catch-all
			// below absorbs.
			if (rechargeMessage != null && rechargeMessage.getJSONArray("rows").length() != 0) {
				CzList = new ArrayList();
				JSONArray row = rechargeMessage.getJSONArray("rows");
				for (int i = 0; i < row.length(); i++) {
					Map<String, String> q = new HashMap<String, String>();
					//日期、时间、说明、金额
					String[]  time = row.getJSONObject(i).getString("createTime").split(" ");
					q.put("srSJ", (time[0]));
					q.put("srSJm", time[1]);
					String cw = row.getJSONObject(i).getString("payWay");
					// The payWay code becomes a label, with "wechat" and "wechatApp" sharing one
					// label and unknown codes falling to the last branch. For example, payWay
					// "alipay" with money "30" gives "【支付宝】，充值30元".
					if(cw.equals("alipay")){
						cw = "【支付宝】";
					}else if(cw.equals("wechat") || cw.equals("wechatApp")){
						cw = "【微信】";
					}else if(cw.equals("union")){
						cw = "【银联】";
					}else if(cw.equals("1")){
						cw = "余额";
					}else if(cw.equals("2")){
						cw = "代理余额";
					}else{
						cw = "其他";
					}
					q.put("srGc", cw+"，充值"+row.getJSONObject(i).getString("money")+"元");
					q.put("srXd", row.getJSONObject(i).getString("money"));
					CzList.add(q);
				}
				// A fresh adapter is built on every non-empty load, so the list shows exactly the
				// rows of this response.
				czAdap = new SimpleAdapter(this, CzList,
						R.layout.xxdd_sr_list, new String[] { "srSJ", "srSJm", "srGc","srXd" },
						new int[] {R.id.srSJ, R.id.srSJm, R.id.srGc,R.id.srXd });
				czLv.setAdapter(czAdap);
				// The scroll listener is attached only while the returned page is not the last.
				// When pageNo equals totalPages, a listener set by an earlier load stays in place.
				if(rechargeMessage.getInt("pageNo") != rechargeMessage.getInt("totalPages")){
					//加载更多,listview控件的滚动监听事件
					czLv.setOnScrollListener(new ZdRechargeScrollListener(this,nowTime));
				}
				
			}else{
				// CzList is non-null only after an earlier load. Clearing it and notifying the
				// adapter empties the rows on screen instead of leaving the previous month's rows
				// showing.
				if(CzList != null){
					CzList.clear();
					((BaseAdapter) czLv.getAdapter()).notifyDataSetChanged();
				}
				
			}

		} catch (Exception e) {
		}
	}
	
	
	int xf = 1;//消费页码
	void XfLv(String nowTime){
		JSONObject consumeMessage;
		try {
			// The stored globalId goes in as the first lookup argument with null as the second.
			// SrLv swaps the two, and that is the only difference between the two requests.
			consumeMessage = ConsumeApi.findConsumeByGlobalId(
					sharedp.getString("globalId", ""),null, xf+"", "20",
					nowTime, context);
			if (consumeMessage != null && consumeMessage.getJSONArray("rows").length() != 0) {
				XfList = new ArrayList();
				JSONArray row = consumeMessage.getJSONArray("rows");
				for (int i = 0; i < row.length(); i++) {
					Map<String, String> q = new HashMap<String, String>();
					//日期、时间、说明、金额
					String[]  time = row.getJSONObject(i).getString("createTime").split(" ");
					q.put("srSJ", (time[0]));
					q.put("srSJm", time[1]);
					q.put("srGc", row.getJSONObject(i).getString("description"));
					q.put("srXd", row.getJSONObject(i).getString("money"));
					XfList.add(q);
				}
				xfAdap = new SimpleAdapter(this, XfList,
						R.layout.xxdd_sr_list, new String[] { "srSJ", "srSJm", "srGc","srXd" },
						new int[] {R.id.srSJ, R.id.srSJm, R.id.srGc,R.id.srXd });
				xfLv.setAdapter(xfAdap);
				if(consumeMessage.getInt("pageNo") != consumeMessage.getInt("totalPages")){
					//加载更多,listview控件的滚动监听事件
					xfLv.setOnScrollListener(new ZdProfitScrollListener(this,nowTime));
				}
				
			}else{
				if(XfList != null){
					XfList.clear();
					((BaseAdapter) xfLv.getAdapter()).notifyDataSetChanged();
				}
				
			}

		} catch (Exception e) {
		}
	}
	
	
	int sr = 1;//收入页码
	//第一个收入的更新
	void SrLv(String nowTime){
		JSONObject consumeMessage;
		try {
			consumeMessage = ConsumeApi.findConsumeByGlobalId(
					null,sharedp.getString("globalId", ""), sr+"", "20",
					nowTime, context);
			if (consumeMessage != null && consumeMessage.getJSONArray("rows").length() != 0) {
				SrList = new ArrayList();
				JSONArray row = consumeMessage.getJSONArray("rows");
				for (int i = 0; i < row.length(); i++) {
					Map<String, String> q = new HashMap<String, String>();
					//日期、时间、说明、金额
					String[]  time = row.getJSONObject(i).getString("createTime").split(" ");
					q.put("srSJ", (time[0]));
					q.put("srSJm", time[1]);
					q.put("srGc", row.getJSONObject(i).getString("description"));
					q.put("srXd", row.getJSONObject(i).getString("money"));
					SrList.add(q);
				}
				srAdap = new SimpleAdapter(this, SrList,
						R.layout.xxdd_sr_list, new String[] { "srSJ", "srSJm", "srGc","srXd" },
						new int[] {R.id.srSJ, R.id.srSJm, R.id.srGc,R.id.srXd });
				srLv.setAdapter(srAdap);
				if(consumeMessage.getInt("pageNo") != consumeMessage.getInt("totalPages")){
					//加载更多,listview控件的滚动监听事件
					srLv.setOnScrollListener(new ZdIncomeScrollListener(this,nowTime));
				}
				
			}else{
				// Unlike the other two loaders, this one notifies through the srAdap field and
				// checks it for null first.
				if(SrList != null){
					SrList.clear();
					if(srAdap != null){
						srAdap.notifyDataSetChanged();
					}
				}
				
			}

		} catch (Exception e) {
		}
	}
	public void back(View v) {
		this.finish();
	}
	@SuppressLint("ResourceAsColor") @Override
	public void onClick(View v) {
		// Each branch calls qbjx and gbzd before showing its own layout and highlighting its tab.
		// Without these resets, two tabs could look selected or two lists could be visible at
		// once.
		switch (v.getId()) {
		case R.id.txt1:
			selTab = 1;
			qbjx();
			gbzd();
			sr_Lay.setVisibility(View.VISIBLE);
			sr_txt.setTextColor(this.getResources().getColor(R.color.cornflowerblue));

			sr_txt.setBackgroundResource(R.drawable.boder10);
			break;
		case R.id.txt2:
			selTab = 2;
			qbjx();
			gbzd();
			xf_Lay.setVisibility(View.VISIBLE);
			xf_txt.setTextColor(this.getResources().getColor(R.color.cornflowerblue));

			xf_txt.setBackgroundResource(R.drawable.boder10);
			break;
		case R.id.txt3:
			selTab = 3;
			qbjx();
			gbzd();
			cz_Lay.setVisibility(View.VISIBLE);
			cz_txt.setTextColor(this.getResources().getColor(R.color.cornflowerblue));
			cz_txt.setBackgroundResource(R.drawable.boder10);
			break;
		default:
			break;
		}
	}

	void showDateRangeDialog(){
		// The allowed range runs from two months before now up to now. The dialog hides day, hour
		// and minute, so the user picks only a year and a month.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.CHINA);
		Date date = new Date();
		
		Calendar minDate = new GregorianCalendar();
		minDate.setTime(date);
		minDate.add(Calendar.MONTH, -2);
		String minDateStr = format.format(minDate.getTime());
		String maxDateStr = format.format(date);
		
		//弹出时间选择框
		DateRangeDialog dialogFragment = new DateRangeDialog();
		dialogFragment.setDateRange(new ZdInputResultCallback(this),minDateStr,maxDateStr);
		dialogFragment.setShowDay(false);
		dialogFragment.setShowHour(false);
		dialogFragment.setShowMinute(false);
		dialogFragment.show(this.getFragmentManager(), "dialogFragment");
	}
	
	
	//读取总收入
	protected void monthIncome(String date) {
		//获取当月总收入
		JSONObject incomeOb = ConsumeApi.findMoneyTotalByGlobalId(sharedp.getString("globalId", ""), date, context);
		// The total is shown only when the response has a "body" key; otherwise the label keeps
		// its previous text.
		if (incomeOb != null && incomeOb.has("body")) {
			try {
				String income = incomeOb.getString("body");
				incomeTotalText.setText("当月总收入："+income);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * context and sharedp are filled in by onCreate and UpdateData. The three adapters are
	 * replaced on each non-empty load.
	 */
	Context context;
	SharedPreferences sharedp;
	SimpleAdapter srAdap,czAdap,xfAdap;

	/**
	 * 重置选中状态
	 */
	@SuppressLint("ResourceAsColor") 
	public void qbjx() {
		// As the unselected background, the first tab uses boder9 while the other two use boder8.
		sr_txt.setTextColor(this.getResources().getColor(R.color.white));
		sr_txt.setBackgroundResource(R.drawable.boder9);

		xf_txt.setTextColor(this.getResources().getColor(R.color.white));
		xf_txt.setBackgroundResource(R.drawable.boder8);

		cz_txt.setTextColor(this.getResources().getColor(R.color.white));
		cz_txt.setBackgroundResource(R.drawable.boder8);
	}

	/**
	 * 隐藏所有列表布局
	 */
	public void gbzd() {
		sr_Lay.setVisibility(View.GONE);
		xf_Lay.setVisibility(View.GONE);
		cz_Lay.setVisibility(View.GONE);
	}
}
