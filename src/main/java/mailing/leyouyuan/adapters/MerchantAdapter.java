/*
 * Shows one row per Merchant, with its small picture loaded by Picasso, the shop name, a status
 * label and the first ten characters of its creation date. Rows are reused through the convertView
 * and a ViewHolder kept in the view's tag.
 */
package mailing.leyouyuan.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.objects.Merchant;
import mailing.leyouyuan.tools.AppsCommonUtil;

public class MerchantAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private ArrayList<Merchant> array_date;
	private Context mcon;
	public MerchantAdapter(Context mcon,ArrayList<Merchant> array_date) {
		this.mcon=mcon;
		this.array_date=array_date;
		layoutInflater=LayoutInflater.from(mcon);
	}
	
	@Override
	public int getCount() {
		return array_date.size();
	}

	@Override
	public Object getItem(int position) {
		return array_date.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View cv, ViewGroup parent) {
		final ViewHolder vh;
		// A new row is inflated only when there is no view to recycle; otherwise the holder saved
		// in the tag gives back the same child views.
		if(cv==null){
			vh=new ViewHolder();
			cv=layoutInflater.inflate(R.layout.item_merchant, null);
			vh.showpic_s=(ImageView)cv.findViewById(R.id.showpic_s);
			vh.showname=(TextView)cv.findViewById(R.id.showname);
			vh.status=(TextView)cv.findViewById(R.id.status);
			vh.cdate=(TextView)cv.findViewById(R.id.cdate);
			cv.setTag(vh);
		}else{
			vh=(ViewHolder)cv.getTag();
		}
		Merchant mc=array_date.get(position);
		if(!AppsCommonUtil.stringIsEmpty(mc.picurl_s))
			Picasso.with(mcon).load(mc.picurl_s).error(R.drawable.merchantbg2)
			.placeholder(R.drawable.merchantbg2).into(vh.showpic_s);
		else{
			// Cancelling first stops a Picasso load still running for this recycled view from
			// later replacing the default background set next.
			Picasso.with(mcon).cancelRequest(vh.showpic_s);
			vh.showpic_s.setImageResource(R.drawable.merchantbg2);
		}
		vh.showname.setText(mc.shopname);
		// Status 1 and 2 have labels; any other value clears the text so a recycled row shows no
		// stale status.
		if(mc.mc_status==1){
			vh.status.setText("通过");
		}else if(mc.mc_status==2){
			vh.status.setText("冻结");
		}else{
			vh.status.setText("");
		}
		// cdate must be non-null and at least 10 characters long, or subSequence throws;
		// "2015-03-08 10:20" shows as "2015-03-08".
		vh.cdate.setText(mc.cdate.subSequence(0, 10));
		return cv;
	}
	private class ViewHolder{
		ImageView showpic_s;
		TextView showname;
		TextView status;
		TextView cdate;
	}
	
}
