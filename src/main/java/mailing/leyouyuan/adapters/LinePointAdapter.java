/*
 * Binds a list of route points to itinerary rows, drawing a point of type 0 as a day header and
 * any other type as a stop with a category icon. getView builds each row and sets text and
 * visibility from the point's fields and the adjust mode given at construction. In mode 1 a row's
 * down button, like its up button, calls the owning NewLineActivity with the row position and an
 * action string, and the activity does the reordering.
 */
package mailing.leyouyuan.adapters;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import mailing.leyouyuan.Activity.NewLineActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.objects.LinePoint;
import mailing.leyouyuan.tools.AppsCommonUtil;

public class LinePointAdapter extends BaseAdapter {

	  /**
	   * Kept by reference to the caller's list, so changes the activity makes appear once the
	   * adapter is told the data changed.
	   */
	  private ArrayList<LinePoint> linepos=null;
	  private NewLineActivity mcon=null; 
	  private LinePoint lp_last = null ;
	  private int lastpos;
	  private  int flag_mode=0 ; //设置调整标志
	  private LinearLayout.LayoutParams params;
	  
	  public LinePointAdapter(NewLineActivity ctx, ArrayList<LinePoint> linepos, int flag_mode){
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

	/**
	 * Inflates a new row on each call and does not read cv, so every row starts from the layout's
	 * default visibility and nothing carries over between positions.
	 */
	@Override
	public View getView(final int position, View cv, ViewGroup parent) {
		ViewHolder1 vh1;
		View v=LayoutInflater.from(mcon).inflate(R.layout.linepoint_item1, null);
		vh1=new ViewHolder1();       			
		vh1.btn_up=(Button)v.findViewById(R.id.btn_up);
		vh1.btn_down=(Button)v.findViewById(R.id.btn_down);
		
		// Each listener captures this row's index at build time; the activity receives that index,
		// not the item.
		vh1.btn_up.setOnClickListener(new MyOnClickListener(position,"UP"));
		vh1.btn_down.setOnClickListener(new MyOnClickListener(position,"DOWN"));

		vh1.point_imgflag=(ImageView)v.findViewById(R.id.point_imgflag);
		vh1.point_day=(TextView)v.findViewById(R.id.point_day);
		vh1.point_img=(ImageView)v.findViewById(R.id.point_img);
		vh1.poi_name=(TextView)v.findViewById(R.id.poi_name);
		vh1.starttime=(TextView)v.findViewById(R.id.starttime);
		vh1.poi_address=(TextView)v.findViewById(R.id.poi_address);
		vh1.poi_record=(TextView)v.findViewById(R.id.poi_record);
		LinePoint lp0=linepos.get(position);
		if (lp0.type==0){
			vh1.point_img.setVisibility(View.GONE);
			vh1.point_day.setVisibility(View.VISIBLE);
			vh1.point_day.setText("D"+lp0.day);
			if(AppsCommonUtil.stringIsEmpty(lp0.cityname)==false){
				vh1.poi_name.setText(lp0.cityname);			
			}
			else{vh1.poi_name.setVisibility(View.GONE);} //如果没有城市名则不显示
		}
		else{
			vh1.point_img.setVisibility(View.VISIBLE);
			vh1.point_day.setVisibility(View.GONE);
		}
		//判断调整模式
		switch(flag_mode){
		// Mode 0 hides both buttons. Mode 1 shows only the down button, and hides it on the last
		// row. Any other value keeps the layout's own visibility.
		case 0:
			vh1.btn_up.setVisibility(View.GONE);
			vh1.btn_down.setVisibility(View.GONE);
			break;
		case 1:
			vh1.btn_up.setVisibility(View.GONE);
			vh1.btn_down.setVisibility(View.VISIBLE);
			//如果是最后一个则不显示
			if (position==linepos.size()-1){vh1.btn_down.setVisibility(View.GONE);}
			break;			
		}
		
		// Later fields win for poi_name: planname replaces the city name, and a non-empty start_p
		// replaces both, e.g. start_p "A" and end_p "B" give "A—B".
		if(AppsCommonUtil.stringIsEmpty(lp0.planname)==false){
			vh1.poi_name.setText(lp0.planname);			
		}
		if(AppsCommonUtil.stringIsEmpty(lp0.start_p)==false){
			vh1.poi_name.setText(lp0.start_p+"—"+lp0.end_p);			
		}
		Log.d("xwj","计划时间："+lp0.plantime);
   		if(AppsCommonUtil.stringIsEmpty(lp0.plantime)==false){
			vh1.starttime.setText(lp0.plantime);
		}
		else{
			// INVISIBLE keeps the time view's space, while an empty address or comment below is
			// removed with GONE.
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
		// Types 1 to 5 pick a category icon and type 0 headers hide it; any other type keeps the
		// layout's default.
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

	//===========按钮点击监听=======================================
	private class MyOnClickListener implements View.OnClickListener{ 
		/**
		 * pos is the row index and action is the string given in getView ("UP" or "DOWN"); both go
		 * unchanged to SortOfAction.
		 */
		private int pos; 
		private String action =""; //按钮类型
		public MyOnClickListener(int pos,String action){ 
			this.pos = pos; 
			this.action = action; 
		} 
		@Override 
		public void onClick(View v) { 
		    mcon.SortOfAction(pos,action);
		    Log.d("xwj","点击了排序");
		} 
	} 

    /**
     * Mode 1 shows both buttons except the down button on the last row; mode 0 hides both.
     */
    private void  showAndHindSorBtn(ViewHolder1 vh1,int position){
		//判断调整模式
		switch(flag_mode){
		case 0:
			vh1.btn_up.setVisibility(View.GONE);
			vh1.btn_down.setVisibility(View.GONE);
			break;
		case 1:
    		vh1.btn_down.setVisibility(View.VISIBLE);
    		vh1.btn_up.setVisibility(View.VISIBLE);
    		//如果是最后一个则不显示
    		if (position==linepos.size()-1){vh1.btn_down.setVisibility(View.GONE);}
			break;			
		}
    } 
	//=================ViewItem 内部类===========================
	class ViewHolder1{
    	/**
    	 * References to one row's views, filled by getView.
    	 */
    	public TextView point_day;
    	public TextView poi_name;
    	public TextView starttime;
    	public TextView poi_address;
    	public TextView poi_record;
    	public ImageView point_img;
    	public ImageView point_imgflag; //分类标志
    	public Button btn_up;
    	public Button btn_down;
    }	

}
