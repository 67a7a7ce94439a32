/*
 * Lists Cost records in rows. Each row shows the item and amount, a payment-status button, a label
 * for the cost type, and a date. A year header (tip_mm) is shown for the first row when its year
 * is before the current year, and for later rows when the year is greater than the previous row's.
 * Tapping the button opens PayForActivity for that cost. Each getView call inflates a fresh row
 * and stores its views and the previous row's Cost in fields, so these fields describe only the
 * row bound last.
 */
package mailing.leyouyuan.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import mailing.leyouyuan.Activity.PayForActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.objects.Cost;
import mailing.leyouyuan.tools.DateTimeUtil;

public class PaymentAdapter extends BaseAdapter{
	private Context mcon;
	private ArrayList<Cost> arraylist_cost;
	private LayoutInflater mInflater;
	private TextView tip_mm,usefor,who_tv,cdate_tv;
	private Button payment_btn;
	/**
	 * Cost one position above the row being bound; null while binding position 0.
	 */
	private Cost last_cost=null;
	
	public PaymentAdapter(Context mcon,ArrayList<Cost> arraylist_cost){
		this.mcon=mcon;
		this.arraylist_cost=arraylist_cost;
		mInflater = LayoutInflater.from(mcon);
	}
	@Override
	public int getCount() {
		return arraylist_cost.size();
	}

	@Override
	public Object getItem(int position) {
		return arraylist_cost.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View cv, ViewGroup parent) {
		// A fresh row is inflated on every call and cv is not reused, so no state carries over
		// from another row.
		View view = mInflater.inflate(R.layout.consumefragment_layout, null);
		
		tip_mm=(TextView) view.findViewById(R.id.tip_mm);
		usefor=(TextView)view.findViewById(R.id.usefor);
		who_tv=(TextView)view.findViewById(R.id.who_tv);
		cdate_tv=(TextView)view.findViewById(R.id.cdate_tv);
		payment_btn=(Button)view.findViewById(R.id.payment_btn);
		// The listener takes the Cost for this position when it is constructed.
		payment_btn.setOnClickListener(new MyOnClickListener(position));
		
		tip_mm.setVisibility(View.GONE);
		Cost cost=arraylist_cost.get(position);
		if(position>0){
			last_cost=arraylist_cost.get(position-1);
		}else{
			last_cost=null;
		}
		usefor.setText(cost.items+"："+cost.amount+"元");
		// Status 0 keeps the button clickable, which setOnClickListener already did. Status 1
		// (paid) and 2 (refunded) switch clicks off.
		if(cost.status==0){
			payment_btn.setText("去支付");
		}else if(cost.status==1){
			payment_btn.setText("已支付");
			payment_btn.setClickable(false);
		}else if(cost.status==2){
			payment_btn.setText("已退款");
			payment_btn.setClickable(false);
		}
		//类型：3自收款；4自付款；5平台收款；6平台退款
		if(cost.type==3){
			who_tv.setText("自收款");
		}else if(cost.type==4){
			who_tv.setText("自付款");
		}else if(cost.type==5){
			who_tv.setText("乐友圆平台收款");
		}else if(cost.type==6){
			who_tv.setText("乐友圆平台退款");
		}
		
		// cdate needs at least 16 characters in the form yyyy-MM-dd HH:mm. Characters 2–3 give the
		// two-digit year.
		String strdata=cost.cdate.substring(0, 16);//yyyy-MM-dd HH:mm
		int year=Integer.valueOf(strdata.substring(2, 4));
		int month=Integer.valueOf(strdata.substring(5, 7));
		int day=Integer.valueOf(strdata.substring(8, 10));
		int hour=Integer.valueOf(strdata.substring(11,13));
		int minute=Integer.valueOf(strdata.substring(14,16));
		// True when the record is from the current day. It stops the month/day text below from
		// overwriting the relative minutes or hours text.
		boolean today=year==DateTimeUtil.getYY()&&month==DateTimeUtil.getMM()&&day==DateTimeUtil.getDD();

		//同一小时内
		if(year==DateTimeUtil.getYY()&&month==DateTimeUtil.getMM()&&day==DateTimeUtil.getDD()&&hour==DateTimeUtil.getHH()){
			cdate_tv.setText((DateTimeUtil.getMm()-minute)+"分钟前");
		}
		//在同一天的===判断时
		if(year==DateTimeUtil.getYY()&&month==DateTimeUtil.getMM()&&day==DateTimeUtil.getDD()&&hour!=DateTimeUtil.getHH()){
			cdate_tv.setText((DateTimeUtil.getHH()-hour)+"小时前");
		}
		//day不一样
		if(year==DateTimeUtil.getYY()&&month==DateTimeUtil.getMM()&&day!=DateTimeUtil.getDD()){
			cdate_tv.setText(month+"月"+day+"日");
		}
		//day跟month不一样
		if(year==DateTimeUtil.getYY()&&month!=DateTimeUtil.getMM()&&day!=DateTimeUtil.getDD()){
			cdate_tv.setText(month+"月"+day+"日");
		}
		//year都不一样
		if(year!=DateTimeUtil.getYY()){
			tip_mm.setVisibility(View.VISIBLE);
			tip_mm.setText(year+"年");
			cdate_tv.setText(month+"月"+day+"日");
		}else{
			if(!today) cdate_tv.setText(month+"月"+day+"日");
		}
		
		// For every row after the first, this block has the final say on the header and replaces
		// what the year check above set. When the previous row's two-digit year is smaller, the
		// header shows the year and month; otherwise the header is hidden.
		if(last_cost!=null){//该条数据不是第一条是才能进行对比！
			int last_date=Integer.valueOf(last_cost.cdate.substring(2, 4));
			if(last_date<year){
				tip_mm.setVisibility(View.VISIBLE);
				tip_mm.setText(year+"年"+month+"月");
				if(!today) cdate_tv.setText(month+"月"+day+"日");
			}else{
				tip_mm.setVisibility(View.GONE);
				if(!today) cdate_tv.setText(month+"月"+day+"日");
			}
		}else{
			//是第一条再对比下是年份与当前不一样
			if(year<DateTimeUtil.getYY()){
				tip_mm.setVisibility(View.VISIBLE);
				tip_mm.setText(year+"年");
				cdate_tv.setText(month+"月"+day+"日");
			}else{
				tip_mm.setVisibility(View.GONE);
			}
		}
		
		return view;
	}
	
	private class MyOnClickListener implements View.OnClickListener{
		/**
		 * Resolved once in the constructor from the position passed at bind time.
		 */
		Cost cost=null;
		int position;
		public MyOnClickListener(int pos) {
			this.position=pos;
			cost=arraylist_cost.get(position);
		}
		@Override
		public void onClick(View v) {
			Intent intent=new Intent(mcon, PayForActivity.class);
			// COSTNUM is always the constant "0.01". OID carries the cost's costid converted to a
			// string.
			intent.putExtra("COSTNUM", "0.01");
			intent.putExtra("OID",cost.costid+"");
			mcon.startActivity(intent);
			
		}
		
	}
}
