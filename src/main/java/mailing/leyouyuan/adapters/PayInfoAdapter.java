/*
 * Lists deposit payers (Teamer) in rows showing the payer's name, a relative or absolute time
 * taken from parttime, and a refund button. The button's label, opacity and clickability follow
 * paystatus. Tapping the button calls CallManagerActivity.applyRefundDeposit with the row's
 * position. Row views are looked up into instance fields on each getView call, so those fields
 * hold only the views of the row bound last.
 */
package mailing.leyouyuan.adapters;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import mailing.leyouyuan.Activity.CallManagerActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.objects.Teamer;
import mailing.leyouyuan.tools.DateTimeUtil;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PayInfoAdapter extends BaseAdapter{
	private CallManagerActivity mcon;
	private ArrayList<Teamer> arraylist_cost;
	private LayoutInflater mInflater;
	/**
	 * These fields are reassigned on every getView call and are meaningful only during that call.
	 */
	private TextView tip_mm,usefor,who_tv,cdate_tv;
	private Button payment_btn;

	public PayInfoAdapter(CallManagerActivity mcon,ArrayList<Teamer> arraylist_cost){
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
		// Inflates only when the list has no recycled view to reuse.
		if(cv==null){
			cv = mInflater.inflate(R.layout.payinfo_layout, null);
		}
		
		// 复用的行也要取自身的控件并绑定当前位置
		tip_mm=(TextView)cv.findViewById(R.id.tip_mm);
		usefor=(TextView)cv.findViewById(R.id.usefor);
		who_tv=(TextView)cv.findViewById(R.id.who_tv);
		cdate_tv=(TextView)cv.findViewById(R.id.cdate_tv);
		payment_btn=(Button)cv.findViewById(R.id.payment_btn);
		// A new listener bound to this position is attached on each call, so a recycled row
		// requests the refund for its current item.
		payment_btn.setOnClickListener(new MyOnClickListener(position));
		
		tip_mm.setVisibility(View.GONE);
		
		Teamer tm=arraylist_cost.get(position);
		
		usefor.setText("保证金付款方："+tm.showname);
		
		// parttime needs at least 16 characters in the form yyyy-MM-dd HH:mm. Characters 2–3 give
		// a two-digit year, which is compared with DateTimeUtil.getYY().
		String strdata=tm.parttime.substring(0, 16);//yyyy-MM-dd HH:mm
		int year=Integer.valueOf(strdata.substring(2, 4));
		int month=Integer.valueOf(strdata.substring(5, 7));
		int day=Integer.valueOf(strdata.substring(8, 10));
		int hour=Integer.valueOf(strdata.substring(11,13));
		int minute=Integer.valueOf(strdata.substring(14,16));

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
		if(year==DateTimeUtil.getYY()&&month!=DateTimeUtil.getMM()){
			cdate_tv.setText(month+"月"+day+"日");
		}
		//year都不一样
		if(year!=DateTimeUtil.getYY()){
			cdate_tv.setText(year+"年"+month+"月"+day+"日");
		}
		// setOnClickListener above makes the button clickable. So status 0 (unpaid) and 2
		// (refunded) must dim it and switch clicks off afterwards, while 1 makes it clickable at
		// full opacity.
		switch (tm.paystatus) {
		case 0:
			payment_btn.setText("未付款");
			if(Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB){
				payment_btn.setAlpha((float) 128.00);
			}else{
				payment_btn.setAlpha((float) 0.5);
			}
			payment_btn.setClickable(false);
			break;
		case 1://可以申请退还保证金
			payment_btn.setText("退还");
			payment_btn.setAlpha((float) 1.0);
			payment_btn.setClickable(true);
			break;
		case 2://已经退还
			payment_btn.setText("已退还");
			
			if(Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB){
				payment_btn.setAlpha((float) 128.00);
			}else{
				payment_btn.setAlpha((float) 0.5);
			}
			
			payment_btn.setClickable(false);
			break;
		default:
			break;
		}
		
		return cv;
	}
	
	private class MyOnClickListener implements View.OnClickListener{
		/**
		 * Row position captured when the listener is created at bind time.
		 */
		int pos;
		public MyOnClickListener(int pos) {
			this.pos=pos;
		}
		@Override
		public void onClick(View v) {
			// Only a click on payment_btn triggers the refund request.
			switch (v.getId()) {
			case R.id.payment_btn:
				mcon.applyRefundDeposit(pos);
				break;

			default:
				break;
			}
		}
	}
	
}
