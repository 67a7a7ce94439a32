/*
 * Shows a fixed trip itinerary as a list. onCreate inflates the layout and injects the annotated
 * ListView through xUtils. It then builds eight hard-coded LinePoint entries and binds them to the
 * list through LinePointAdapter0. onResume and onPause pass lifecycle events to Umeng analytics,
 * and nothing is loaded from storage or the network.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import mailing.leyouyuan.adapters.LinePointAdapter0;
import mailing.leyouyuan.objects.LinePoint;

public class LookLineActivity extends Activity{
	private Intent intent=null;

	/**
	 * Set by ViewUtils.inject in onCreate and null until that call, so any use of it must come
	 * after injection.
	 */
	@ViewInject(R.id.list_lines)
	private ListView list_lines;
	
	private ArrayList<LinePoint> array_pois;
	private LinePointAdapter0 adapter;

	@Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.lookline_layout);  
        // Must follow setContentView so the annotated id can be found in the inflated layout, and
        // must precede setAdapter, which would otherwise hit a null list_lines.
        ViewUtils.inject(this);  
             
        array_pois = getLineDatas();
		
		adapter = new LinePointAdapter0(LookLineActivity.this, array_pois, 0);
		list_lines.setAdapter(adapter);
    }
	@Override
	protected void onResume() {
	      super.onResume();
	      // Paired with MobclickAgent.onPause below so the analytics session for this screen is
	      // opened and closed symmetrically.
	      MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
	      super.onPause();
	      MobclickAgent.onPause(this);
	}
	/**
	 * Builds a new list on every call, and list order is display order: four entries for day 1,
	 * then four for day 2. Within each day the type runs 3, 1, 4, 2. Every field is assigned
	 * explicitly, with unused text fields set to empty strings rather than left null, and p_gps is
	 * empty in all eight.
	 */
	public ArrayList<LinePoint> getLineDatas(){
		ArrayList<LinePoint> linedatas=new ArrayList<LinePoint>();
		
		// Only this entry, lp5 and lp7 fill traffic, start_p and end_p; the other five leave them
		// empty.
		LinePoint lp1=new LinePoint();
		lp1.day=1;
		lp1.plantime="15-05-04";
		lp1.type=3;
		lp1.misc="0";
		lp1.planname="广州";
		lp1.address="";
		lp1.p_gps="";
		lp1.traffic="汽车";
		lp1.start_p="广州";
		lp1.end_p="珠海";
		lp1.comments="必经路段105国道--自驾";
		linedatas.add(lp1);
		
		LinePoint lp2=new LinePoint();
		lp2.day=1;
		lp2.plantime="15-05-04";
		lp2.type=1;
		lp2.misc="0";
		lp2.planname="明星大酒店";
		lp2.address="广州白云大道125号云梦街";
		lp2.p_gps="";
		lp2.traffic="";
		lp2.start_p="";
		lp2.end_p="";
		lp2.comments="大家一起集合吃饭";
		linedatas.add(lp2);
		
		LinePoint lp3=new LinePoint();
		lp3.day=1;
		lp3.plantime="15-05-04";
		lp3.type=4;
		lp3.misc="0";
		lp3.planname="白云山";
		lp3.address="广州白云区云台花园";
		lp3.p_gps="";
		lp3.traffic="";
		lp3.start_p="";
		lp3.end_p="";
		lp3.comments="必经路段105国道--自驾";
		linedatas.add(lp3);
		
		LinePoint lp4=new LinePoint();
		lp4.day=1;
		lp4.plantime="15-05-04";
		lp4.type=2;
		lp4.misc="0";
		lp4.planname="云梦大酒店";
		lp4.address="广州云梦大街24号";
		lp4.p_gps="";
		lp4.traffic="";
		lp4.start_p="";
		lp4.end_p="";
		lp4.comments="条件很好，环境很好，可以住2晚";
		linedatas.add(lp4);
		
		LinePoint lp5=new LinePoint();
		lp5.day=2;
		lp5.plantime="15-05-04";
		lp5.type=3;
		lp5.misc="0";
		lp5.planname="广州";
		lp5.address="";
		lp5.p_gps="";
		lp5.traffic="汽车";
		lp5.start_p="广州";
		lp5.end_p="上海";
		lp5.comments="必经路段105国道--自驾";
		linedatas.add(lp5);
		
		LinePoint lp6=new LinePoint();
		lp6.day=2;
		lp6.plantime="15-05-04";
		lp6.type=1;
		lp6.misc="0";
		lp6.planname="云信酒店";
		lp6.address="广州云和大街244号";
		lp6.p_gps="";
		lp6.traffic="";
		lp6.start_p="";
		lp6.end_p="";
		lp6.comments="必经路段";
		linedatas.add(lp6);
		
		LinePoint lp7=new LinePoint();
		lp7.day=2;
		lp7.plantime="15-05-04";
		lp7.type=4;
		lp7.misc="0";
		lp7.planname="广州";
		lp7.address="";
		lp7.p_gps="";
		lp7.traffic="汽车";
		lp7.start_p="深圳";
		lp7.end_p="珠海";
		lp7.comments="必经路段105国道--自驾";
		linedatas.add(lp7);
		
		LinePoint lp8=new LinePoint();
		lp8.day=2;
		lp8.plantime="15-05-04";
		lp8.type=2;
		lp8.misc="0";
		lp8.planname="明星大酒店";
		lp8.address="广州白云大道12号云梦街";
		lp8.p_gps="";
		lp8.traffic="";
		lp8.start_p="";
		lp8.end_p="";
		lp8.comments="必经路段245";
		linedatas.add(lp8);
		
		return linedatas;
	}
	
	
}
