/*
 * Binds Hotline records to itemlinelayout rows with a picture, title, intro text, quote count and
 * star rating. Each image is loaded with Picasso per getView, over views cached once per inflated
 * row in a ViewHolder tag.
 */
package mailing.leyouyuan.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.objects.Hotline;

public class HotLinesAdapter extends BaseAdapter {
	private Context mcon=null;
	private ArrayList<Hotline> toplines0;
	private LayoutInflater layoutInflater;  
	public HotLinesAdapter(Context mcon,ArrayList<Hotline> toplines0){
		this.mcon=mcon;
		this.toplines0=toplines0;
		 this.layoutInflater = LayoutInflater.from(mcon);  
	}
	@Override
	public int getCount() {
		return toplines0.size();
	}

	@Override
	public Object getItem(int position) {
		return toplines0.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View cv, ViewGroup parent) {
		 ViewHolder vh;
		if(cv==null){
			vh=new ViewHolder();
			cv=layoutInflater.inflate(R.layout.itemlinelayout,null);
			 vh.imgv_n=(ImageView)cv.findViewById(R.id.imgv_line);
			 vh.title_r=(TextView)cv.findViewById(R.id.title_line);
			 vh.route_introtxt=(TextView)cv.findViewById(R.id.route_introtxt);
			 vh.quatenum=(TextView)cv.findViewById(R.id.quatenum);
			 vh.rbar=(RatingBar)cv.findViewById(R.id.rbar);
			
			 cv.setTag(vh);
			
		}else {
			vh=(ViewHolder)cv.getTag();
		}
		Hotline hl=toplines0.get(position);
		// default_bg2 is shown both while the image loads and if the load fails. Picasso cancels
		// any earlier request aimed at the same recycled ImageView.
		Picasso.with(mcon).load(hl.picurl).error(R.drawable.default_bg2).placeholder(R.drawable.default_bg2).into(vh.imgv_n);
		vh.title_r.setText(hl.title);
		// A quote count of zero or below is shown as 0.
		if(hl.quatenum>0){
			vh.quatenum.setText("引用："+hl.quatenum);
		}else{
			vh.quatenum.setText("引用：0");
		}
		vh.route_introtxt.setText(hl.introtxt);
		// An empty score gives a rating of 1. Otherwise the string is parsed with Float.valueOf,
		// which throws on non-numeric text.
		if(hl.score.length()>0){
			vh.rbar.setRating(Float.valueOf(hl.score));
		}else{
			vh.rbar.setRating(1f);
		}
		return cv;
	}
	private class ViewHolder {
		ImageView imgv_n;
		TextView  title_r;
		TextView  route_introtxt;
		TextView quatenum;
		RatingBar rbar;
	}

}
