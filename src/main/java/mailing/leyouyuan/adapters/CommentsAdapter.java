/*
 * Binds a list of Comment records to review rows showing a name, a star rating, a score label, the
 * comment text, a shortened time and a head image. Rows are recycled through a ViewHolder kept as
 * the view tag, and each call rebinds every field from the Comment at that position. The display
 * name falls back through three fields. The head image falls back to a local default avatar when
 * no URL is given.
 */
package mailing.leyouyuan.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;

import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.objects.Comment;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.ImageHelper;

public class CommentsAdapter extends BaseAdapter {

	private Context mcon;
	private LayoutInflater mInflater;
	private ArrayList<Comment> array_list=null;
	
	public CommentsAdapter(Context mcon,ArrayList<Comment> array_list) {
		super();
		this.mcon = mcon;
		this.array_list = array_list;
		this.mInflater=LayoutInflater.from(mcon);
	}

	@Override
	public int getCount() {
		return this.array_list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.array_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View cv, ViewGroup parent) {
		ViewHolder vh=null;
		if(cv==null){
			cv=mInflater.inflate(R.layout.commontitemlayout, null);
			vh=new ViewHolder();
			vh.userhead_view=(ImageView)cv.findViewById(R.id.user_headview);
			vh.user_nic=(TextView)cv.findViewById(R.id.user_nic);
			vh.ratingb_cf=(RatingBar)cv.findViewById(R.id.ratingb_cf);
			vh.user_score=(TextView)cv.findViewById(R.id.scorenum);
			vh.user_commt=(TextView)cv.findViewById(R.id.user_commt);
			vh.comm_time=(TextView)cv.findViewById(R.id.comm_time);
			cv.setTag(vh);
		}else{
			vh=(ViewHolder) cv.getTag();
		}
		Comment cm=this.array_list.get(position);
		vh.user_nic.setText(getShowName(cm));
		vh.ratingb_cf.setRating(cm.scorenum);
		// The same scorenum feeds both the rating bar and the label, which appends a suffix
		// character to the number.
		vh.user_score.setText(cm.scorenum+"分");
		vh.user_commt.setText(cm.comm_txt);
		Log.d("xwj", "时间的长度:"+cm.comm_time.length());
		// A 10-character time keeps characters 5 to 9. Any other length keeps characters 5 to 15,
		// so such values must be at least 16 characters long or substring throws.
		if(cm.comm_time.length()==10){
			vh.comm_time.setText(cm.comm_time.substring(5, 10));
		}else{
			vh.comm_time.setText(cm.comm_time.substring(5, 16));
		}
		
		if(!AppsCommonUtil.stringIsEmpty(cm.userhead)){
			ImageHelper.showUserHeadimg(cm.userhead, vh.userhead_view);
		}else{
			vh.userhead_view.setImageResource(R.drawable.default_avatar);
		}
		return cv;
	}
	
	/**
	 * Returns unick if non-empty, else user_n if non-empty, else hxuid as is, which may itself be
	 * empty.
	 */
	private String getShowName(Comment cm){
		if(!AppsCommonUtil.stringIsEmpty(cm.unick)){
			return cm.unick;
		}else if(!AppsCommonUtil.stringIsEmpty(cm.user_n)){
			return cm.user_n;
		}else{
			return cm.hxuid;
		}
	}
	
	public class ViewHolder{
		public	ImageView userhead_view;
		public 	TextView user_nic;
		public	RatingBar ratingb_cf;
		public	TextView user_score;
		public	TextView user_commt;
		public	TextView comm_time;
		
	}

}
