/*
 * Adapts a list of DianPingObj records into list rows, one row per element in list order. getView
 * inflates a row only when no recycled view is offered, and caches the row's child views in a
 * ViewHolder stored as the view tag. It then fills in the name, the rating and one picture. The
 * record's type decides which of two image views is shown, and which drawable stands in while the
 * URL loads, fails or is empty. The list is held by reference, so the caller changes it and then
 * notifies the adapter.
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
import mailing.leyouyuan.objects.DianPingObj;
import mailing.leyouyuan.tools.AppsCommonUtil;

public class CommentObjAdapter extends BaseAdapter{

	private Context mcon;
	private LayoutInflater inflate;
	private ArrayList<DianPingObj> dp_array=null;

	public CommentObjAdapter(Context mcon, ArrayList<DianPingObj> dp_array) {
		super();
		this.mcon = mcon;
		this.dp_array = dp_array;
		this.inflate = LayoutInflater.from(mcon);
	}

	@Override
	public int getCount() {
		return this.dp_array.size();
	}

	@Override
	public Object getItem(int position) {
		return this.dp_array.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View cv, ViewGroup parent) {
		ViewHolder vh=null;
		if(cv==null){
			cv=inflate.inflate(R.layout.commentobj_item, null);
			vh=new ViewHolder();
			vh.userimg=(ImageView) cv.findViewById(R.id.userimg);
			vh.showpic=(ImageView) cv.findViewById(R.id.showpic);
			vh.showname=(TextView) cv.findViewById(R.id.showname);
			vh.ratingb_cf=(RatingBar) cv.findViewById(R.id.ratingb_cf);
			vh.showtype=(TextView) cv.findViewById(R.id.showtype);
			cv.setTag(vh);
		}else{
			vh=(ViewHolder) cv.getTag();
		}
		// pos indexes the same list that getCount sizes, so it must be in range.
		DianPingObj dpo=this.dp_array.get(pos);
		vh.showname.setText(dpo.dpname);
		// score is text. An empty value shows zero stars; otherwise it must parse as a float, so
		// "4.5" gives four and a half stars and a non-number makes Float.valueOf throw.
		if(!AppsCommonUtil.stringIsEmpty(dpo.score)){
			vh.ratingb_cf.setRating(Float.valueOf(dpo.score));
		}else{
			vh.ratingb_cf.setRating(0);
		}		
		// Types 1 to 3 each set both visibilities and an image. Any other type leaves whatever the
		// recycled row last showed.
		switch (dpo.type) {
		// Type 1 shows the small head view and hides the larger picture, loading through Picasso
		// with the default avatar as both placeholder and error image.
		case 1:
			vh.showpic.setVisibility(View.GONE);
			vh.userimg.setVisibility(View.VISIBLE);
			if(!AppsCommonUtil.stringIsEmpty(dpo.picurl)){
				Picasso.with(mcon).load(dpo.picurl)
				.error(R.drawable.default_avatar)
				.placeholder(R.drawable.default_avatar)
				.into(vh.userimg);
			}else{
				vh.userimg.setImageResource(R.drawable.default_avatar);
			}
			break;
		case 2:
			vh.showpic.setVisibility(View.VISIBLE);
			vh.userimg.setVisibility(View.GONE);
			if(!AppsCommonUtil.stringIsEmpty(dpo.picurl)){
				Picasso.with(mcon).load(dpo.picurl)
				.error(R.drawable.default_bg1)
				.placeholder(R.drawable.default_bg1)
				.into(vh.showpic);
			}else{
				vh.showpic.setImageResource(R.drawable.default_bg1);
			}
			break;
		// Type 3 uses the same picture view as type 2 but a different fallback drawable.
		case 3:
			vh.showpic.setVisibility(View.VISIBLE);
			vh.userimg.setVisibility(View.GONE);
			if(!AppsCommonUtil.stringIsEmpty(dpo.picurl)){
				Picasso.with(mcon).load(dpo.picurl)
				.error(R.drawable.merchantbg2)
				.placeholder(R.drawable.merchantbg2)
				.into(vh.showpic);
			}else{
				vh.showpic.setImageResource(R.drawable.merchantbg2);
			}
			break;
		default:
			break;
		}
		return cv;
	}

	private class ViewHolder{
		ImageView userimg;
		ImageView showpic;
		TextView showname;
		RatingBar ratingb_cf;
		TextView showtype;
	}
}
