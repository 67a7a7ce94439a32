/*
 * Binds a list of PersonDynamic records to list rows, choosing by record type between a
 * title-plus-thumbnail block and a large-image block, and turns each record's cdate into a short
 * relative date. getView inflates every row fresh, fills it from arraypd, and attaches a
 * MyOnClickListener to the thumbnail block and to the large image. Those listeners read arraypd
 * again at click time and start a route, preview or picture activity through the shared Context.
 * The adapter only reads the list it was given and never changes it.
 */
package mailing.leyouyuan.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

import mailing.leyouyuan.Activity.LookRouteDetail;
import mailing.leyouyuan.Activity.PicsLookActivity;
import mailing.leyouyuan.Activity.PreLookTravelActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.objects.PersonDynamic;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.DateTimeUtil;
import mailing.leyouyuan.tools.ImageHelper;

public class PersonDynamicAdapter extends BaseAdapter{
	private ArrayList<PersonDynamic> arraypd;
	private LayoutInflater mInflater;
	private Context mcon;
	/**
	 * Reused by every click: each branch replaces it with a new Intent before starting the
	 * activity.
	 */
	private Intent intent;
	/**
	 * Shared by every image load in this adapter: cached in memory and on disk, decoded as
	 * RGB_565, faded in over 200 ms.
	 */
	private DisplayImageOptions defaultOptions;
	
	public PersonDynamicAdapter(Context con,ArrayList<PersonDynamic> arraypd){
		this.mcon=con;
		this.arraypd=arraypd;
		this.mInflater=LayoutInflater.from(mcon);
		defaultOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.imageScaleType(ImageScaleType.EXACTLY)		//设置图片以如何的编码方式显示
		.resetViewBeforeLoading(false)				//设置图片在下载前是否重置，复位
		.displayer(new FadeInBitmapDisplayer(200))
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheOnDisk(true)
		.build();	
	}

	@Override
	public int getCount() {
		return arraypd.size();
	}

	@Override
	public Object getItem(int position) {
		return arraypd.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View cv, ViewGroup parent) {
		// A new row is inflated on every call and cv is not reused, so each row starts from the
		// layout's own visibility settings before the branches below change them.
		View view=mInflater.inflate(R.layout.itemdynamicforlist, null);
		ViewHolder vh=new ViewHolder();
		
		vh.layout_tip0=(RelativeLayout)view.findViewById(R.id.layout_tip0);
		vh.tv_txt1=(TextView)view.findViewById(R.id.tv_txt1);
		vh.title_txt=(TextView)view.findViewById(R.id.title_txt1);
		vh.smallimg_view=(ImageView)view.findViewById(R.id.smallimg_view);
		
		vh.layout_tip1=(LinearLayout)view.findViewById(R.id.layout_tip1);
		vh.content_txt0=(TextView)view.findViewById(R.id.content_txt0);

		vh.content_txt1=(TextView)view.findViewById(R.id.content_txt1);
		vh.bigimg_view=(ImageView)view.findViewById(R.id.bigimg_view);		

		vh.showdate=(TextView)view.findViewById(R.id.showdate);
		
		// Each listener keeps only the position; the record is looked up again when the click
		// happens.
		vh.bigimg_view.setOnClickListener(new MyOnClickListener(pos));	
		vh.layout_tip0.setOnClickListener(new MyOnClickListener(pos));

		PersonDynamic pd=arraypd.get(pos);
		
		// cdate starts with a four-digit year; keep "yy-mm-dd"
		String yymmdd=pd.cdate.substring(2, 11);
		String datetime=showDateTime(yymmdd);
		vh.showdate.setText(datetime);
		
		// Set for every type, so even a record that matches no branch below still shows its
		// content text.
		vh.content_txt1.setText(pd.content);
		// Types 3 and 5 use the large-image block only when bigimgurl is non-empty; otherwise they
		// match no branch and keep the layout's visibility settings.
		if(!AppsCommonUtil.stringIsEmpty(pd.bigimgurl) && (pd.type==3 || pd.type==5)){
			vh.layout_tip0.setVisibility(View.GONE);
			vh.layout_tip1.setVisibility(View.VISIBLE);
			
			vh.content_txt1.setText(pd.content);
			ImageHelper.showImg(1, defaultOptions, pd.bigimgurl, vh.bigimg_view);				
		}			
		else if(!AppsCommonUtil.stringIsEmpty(pd.smallurl) && (pd.type==2 || pd.type==6 || pd.type==7 || pd.type==8) || pd.type==10){
			vh.layout_tip0.setVisibility(View.VISIBLE);
			vh.layout_tip1.setVisibility(View.GONE);
			
			vh.title_txt.setText(pd.title);
			vh.tv_txt1.setText(pd.content);
			ImageHelper.showImg(2, defaultOptions, pd.smallurl, vh.smallimg_view);
		}

		// Types 1 and 4 never match the branches above; they show text only, and the title line is
		// hidden when there is no title.
		if(pd.type==1 || pd.type==4){
			vh.layout_tip0.setVisibility(View.GONE);
			vh.bigimg_view.setVisibility(View.GONE);
			
			if(!AppsCommonUtil.stringIsEmpty(pd.title))
				vh.content_txt0.setText(pd.title);	
			else
				vh.content_txt0.setVisibility(View.GONE);
			vh.content_txt1.setText(pd.content);			
		}	
		return view;
	}

	/**
	 * Expects the yy-mm-dd text from getView, where the day may carry a trailing character, hence
	 * the trim. Example: cdate "2015-03-07 12:30" gives "15-03-07 ", parsed as 15, 3 and 7. If
	 * DateTimeUtil yields 15, 3, 8 the result is the yesterday label; 15, 3, 7 gives the today
	 * label; 15, 5, 1 gives "3-7"; another year gives "15-3-7". The int parse drops leading zeros.
	 */
	private String showDateTime(String yymmdd) {
		String showdate;
		String[] ymdstr=yymmdd.split("-");
		
		int year=Integer.valueOf(ymdstr[0]);
		int mm=Integer.valueOf(ymdstr[1]);
		int dd=Integer.valueOf(ymdstr[2].trim());
		Log.d("xwj", "年月日："+year+"***"+mm+"***"+dd);
		
		int curyy=Integer.valueOf(DateTimeUtil.getYY());
		int curmm=Integer.valueOf(DateTimeUtil.getMM());
		int curdd=Integer.valueOf(DateTimeUtil.getDD());
		Log.d("xwj", "当前年月日："+curyy+"***"+curmm+"***"+curdd);
		if(year==curyy){
			// Yesterday is matched only when the day is one less within the same month.
			if(dd+1==curdd && mm==curmm)
				showdate="昨天";
			else if(dd==curdd && mm==curmm)
				showdate="今天";
			else
				showdate=mm+"-"+dd;
		}
		else
			showdate=year+"-"+mm+"-"+dd;

		return showdate;
	}
	
	class ViewHolder{
		RelativeLayout layout_tip0;
		LinearLayout layout_tip1;
		
		TextView content_txt0,showdate;
		TextView tv_txt1,title_txt;
		TextView content_txt1=null;
		
		ImageView smallimg_view;
		ImageView bigimg_view=null;
	}
	
	/**
	 * Created once per clickable view with the row position; one class serves both views and tells
	 * them apart by view id.
	 */
	private class MyOnClickListener implements View.OnClickListener{
		int pos;
		public MyOnClickListener(int pos){
			this.pos=pos;
		}

		@Override
		public void onClick(View v) {
			PersonDynamic pd=arraypd.get(pos);
			switch(v.getId()){
			
			// Type 10 opens the travel preview with the id, title and thumbnail URL; every other
			// type opens the route detail with only the id, sent as a string.
			case R.id.layout_tip0:
				if(pd.type==10){
					intent=new Intent(mcon,PreLookTravelActivity.class);
					intent.putExtra("RouteId", pd.gid+"");
					intent.putExtra("Title", pd.title);
					intent.putExtra("Picurl", pd.smallurl);
					mcon.startActivity(intent);
				}
				else{
					intent=new Intent(mcon,LookRouteDetail.class);
					intent.putExtra("RouteId", pd.gid+"");
					mcon.startActivity(intent);
				}
				break;
				
			case R.id.bigimg_view:
				// Opens the picture viewer on this record's large image URL.
				intent=new Intent(mcon,PicsLookActivity.class);
				intent.putExtra("IMGURL", pd.bigimgurl);
				
				intent.putExtra("WACTION", "L");
				mcon.startActivity(intent);
				break;
			}
		}		
	}
}
