/*
 * Binds route points to read-only itinerary rows with no reorder buttons: a type 0 point becomes a
 * day header with day number, date text and city, any other type a stop with a category icon. Each
 * header looks back at the previous list entry to show a city change as a pair of names. insert
 * changes the shared list in place and leaves the refresh to the caller.
 */
package mailing.leyouyuan.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.objects.LinePoint;
import mailing.leyouyuan.tools.AppsCommonUtil;

public class LinePointAdapter0 extends BaseAdapter {

	  private ArrayList<LinePoint> linepos=null;
	  private Context mcon=null; 
	  private LinePoint lp_last = null ;
	  private int lastpos;
	  private  int flag_mode=0 ; //设置调整标志
	  
	  public LinePointAdapter0(Context ctx, ArrayList<LinePoint> linepos, int flag_mode){
		  mcon=ctx;
		  this.linepos=linepos;
		  this.flag_mode=flag_mode;
	  }
	 
	@Override
	public int getCount() {
		return (linepos==null)?0:linepos.size();
	}

	@Override
	public Object getItem(int position) {
		return (linepos==null)?null:linepos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View cv, ViewGroup parent) {
		ViewHolder1 vh1;
		// A fresh row is inflated on each call, so views hidden for one position never need
		// resetting for another.
		View v=LayoutInflater.from(mcon).inflate(R.layout.linepoint_item0, null);
		vh1=new ViewHolder1();       
		vh1.point_imgflag=(ImageView)v.findViewById(R.id.point_imgflag);
		vh1.point_day=(TextView)v.findViewById(R.id.point_day);
		vh1.day_date=(TextView)v.findViewById(R.id.day_date);
		
		vh1.point_img=(ImageView)v.findViewById(R.id.point_img);
		vh1.poi_name=(TextView)v.findViewById(R.id.poi_name);
		vh1.starttime=(TextView)v.findViewById(R.id.starttime);
		vh1.poi_address=(TextView)v.findViewById(R.id.poi_address);
		vh1.poi_record=(TextView)v.findViewById(R.id.poi_record);
		v.setTag(vh1);
		LinePoint lp_last=null;
		LinePoint lp0=linepos.get(position);
		//取上一个点
		if (position>0){
			lp_last=linepos.get(position-1);
		}
		if (lp0.type==0){
			vh1.point_img.setVisibility(View.GONE);
			vh1.point_day.setVisibility(View.VISIBLE);
			vh1.point_day.setText("D"+lp0.day);
			vh1.day_date.setVisibility(View.VISIBLE);
			if (lp0.startdate!=null){
			    // Drops the first three characters of startdate, so startdate needs at least three
			    // characters.
			    vh1.day_date.setText(lp0.startdate.substring(3));
			}
			if(AppsCommonUtil.stringIsEmpty(lp0.cityname)==false){
				
				// If the previous city is set and differs, shows both, e.g. "X" then "Y" gives
				// "X—Y". Otherwise it shows only this city with any dash removed and the result
				// trimmed, so "Y—" gives "Y".
				if (lp_last!=null&&!AppsCommonUtil.stringIsEmpty(lp_last.cityname)&&!lp_last.cityname.equals(lp0.cityname)){
			    	vh1.poi_name.setText(lp_last.cityname+"—"+lp0.cityname);
			    	Log.d("xwj","上一个点的城市——下一个点城市："+lp_last.cityname+"*****"+lp0.cityname);
			    }
			    else{
			    	vh1.poi_name.setText(lp0.cityname.replace("—", "").trim());
			    	Log.d("xwj","当前点城市："+lp0.cityname);
			    }
			}
			else{vh1.poi_name.setVisibility(View.GONE);} //如果没有城市名则不显示
		}
		else{
			vh1.point_img.setVisibility(View.VISIBLE);
			vh1.point_day.setVisibility(View.GONE);
			vh1.day_date.setVisibility(View.GONE);
		}		
		if(AppsCommonUtil.stringIsEmpty(lp0.planname)==false){
			vh1.poi_name.setText(lp0.planname);			
		}
		if(AppsCommonUtil.stringIsEmpty(lp0.start_p)==false){
			vh1.poi_name.setText(lp0.start_p+"—"+lp0.end_p);			
		}
		Log.d("xwj","计划时间："+lp0.plantime);
   		// "00:00:00" counts as no time. Otherwise the first five characters are shown, e.g.
   		// "14:30:00" becomes "14:30", so plantime needs at least five characters.
   		if(AppsCommonUtil.stringIsEmpty(lp0.plantime)==false&&!lp0.plantime.equals("00:00:00")){
			vh1.starttime.setText(lp0.plantime.subSequence(0, 5));
		}
		else{
			vh1.starttime.setVisibility(View.INVISIBLE);
		}
   		
		if(AppsCommonUtil.stringIsEmpty(lp0.address)==false){
			vh1.poi_address.setText(lp0.address);
		}
		else{
			vh1.poi_address.setVisibility(View.GONE);
		}	
		
		if(AppsCommonUtil.stringIsEmpty(lp0.comments)==false){
			vh1.poi_record.setText(lp0.comments);
		}
		else{
			vh1.poi_record.setVisibility(View.GONE);
		}		
		switch(lp0.type){
		case 0: vh1.point_imgflag.setVisibility(View.GONE); break;
		case 1: vh1.point_imgflag.setBackgroundResource(R.drawable.eaticon);break;
		case 2: vh1.point_imgflag.setBackgroundResource(R.drawable.liveicon);break;
		case 3: vh1.point_imgflag.setBackgroundResource(R.drawable.walklicon);break;
		case 4: vh1.point_imgflag.setBackgroundResource(R.drawable.playicon);break;
		case 5: vh1.point_imgflag.setBackgroundResource(R.drawable.stayicon);break;
		}
		
		return v;
	} 


	//=================ViewItem 内部类===========================
	class ViewHolder1{
    	public TextView point_day;
    	public TextView day_date;
    	public TextView poi_name;
    	public TextView starttime;
    	public TextView poi_address;
    	public TextView poi_record;
    	public ImageView point_img;
    	public ImageView point_imgflag; //分类标志   
    }

	/**
	 * Inserts at index to (0 to size), shifting later points down. It does not notify, so the
	 * caller must call notifyDataSetChanged for the list to redraw.
	 */
	public void insert(LinePoint linePoint, int to) {
		linepos.add(to, linePoint);
	}	
}
