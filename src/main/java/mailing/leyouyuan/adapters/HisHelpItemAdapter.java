/*
 * Lists help-request history for HelpHisListActivity. Each row combines a header for the request
 * with a section for a reply, plus an end-help button and a praise button. getView chooses what to
 * show from the item's type. For replies it compares each item with the one before it, so that
 * consecutive replies to the same request share one header. Clicks change the list items in place:
 * ending sets helpStatus to 2 and calls the activity's toOverHelp, while praising sets replystatus
 * to 2 and opens SayGoodDialog.
 */
package mailing.leyouyuan.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import mailing.leyouyuan.Activity.HelpHisListActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.Activity.SayGoodDialog;
import mailing.leyouyuan.objects.HelpHisMsg;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.DateTimeUtil;

public class HisHelpItemAdapter extends BaseAdapter {

  private HelpHisListActivity mcon;
  private  ArrayList<HelpHisMsg> array_hmsg;
  private LayoutInflater mInflater;
  /**
   * Holds the item before the current position and is kept between getView calls. It is refreshed
   * for positions above 1 and cleared otherwise.
   */
  private HelpHisMsg hhm_last=null;
	/**
	 * The constructor takes the concrete activity type because the end-help click calls its
	 * toOverHelp method.
	 */
	public HisHelpItemAdapter(HelpHisListActivity mcon,ArrayList<HelpHisMsg> array_hmsg){
		this.mcon=mcon;
		this.array_hmsg=array_hmsg;
		mInflater=LayoutInflater.from(mcon);
	}

	@Override
	public int getCount() {
		return array_hmsg.size();
	}

	@Override
	public Object getItem(int position) {
		return array_hmsg.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View cv, ViewGroup parent) {
		ViewHolder vh;
		
		if (cv == null) {
			vh = new ViewHolder();
			// Every view is looked up once per inflated row and cached in the ViewHolder stored as
			// the tag.
			cv = mInflater.inflate(R.layout.helphis_item, null);
			vh.help_txt=(RelativeLayout)cv.findViewById(R.id.help_txt);
			vh.help_context=(TextView)cv.findViewById(R.id.help_context);
			vh.help_time=(TextView)cv.findViewById(R.id.help_time);
			vh.dv_item1=(ImageView)cv.findViewById(R.id.dv_item1);
			vh.over_help=(Button)cv.findViewById(R.id.over_help);
			
			vh.helpitem_layout=(RelativeLayout)cv.findViewById(R.id.helpitem_layout);
			vh.userhead=(ImageView)cv.findViewById(R.id.uhead);
			vh.usern=(TextView)cv.findViewById(R.id.uname);
			vh.msgtxt=(TextView)cv.findViewById(R.id.msgtxt);
			vh.msgtime=(TextView)cv.findViewById(R.id.time);
			vh.goodbtn=(Button)cv.findViewById(R.id.goodbtn);
			vh.dv_item2=(ImageView)cv.findViewById(R.id.dv_item2);
			cv.setTag(vh);
			
		}else {
			vh = (ViewHolder) cv.getTag();
		}
		// recycled rows must point the buttons at the current position
		vh.over_help.setOnClickListener(new MyOnClickListener(position,vh));
		vh.goodbtn.setOnClickListener(new MyOnClickListener(position,vh));
		HelpHisMsg hhm=array_hmsg.get(position);
		if(position>1){
			 hhm_last=array_hmsg.get(position-1);
		}else{
			 hhm_last=null;
		}
	
		// Type 1 is a request this user sent. Type 2 is a reply from someone else. Any other type
		// matches no case, so the row keeps whatever the inflated or recycled view last showed.
		switch(hhm.type){
		  case 1:
			  vh.help_txt.setVisibility(View.VISIBLE);
				vh.dv_item1.setVisibility(View.VISIBLE);
				vh.dv_item2.setVisibility(View.GONE);
			  // The header names the person who was asked. The reply section below falls back to
			  // the signature when replymsg is empty.
			  vh.help_context.setText("你向"+getShowName(hhm)+"发起了求助");
			  vh.help_time.setText(getShowDateTime(hhm.cdate));
			  
			  vh.userhead.setBackgroundResource(R.drawable.default_avatar);
			  vh.usern.setText(getShowName(hhm));
			  if(!AppsCommonUtil.stringIsEmpty(hhm.replymsg)){
				  vh.msgtxt.setText(hhm.replymsg);
			  }else{
				  vh.msgtxt.setText(hhm.signature);
			  }
			  
			  vh.msgtime.setText(getShowDateTime(hhm.replytime));
			  // A replystatus of 2 means the reply was already praised, so the button is disabled.
			  // Any other value enables it, which also resets a recycled row that had been
			  // disabled.
			  if(hhm.replystatus==2){
				  vh.goodbtn.setEnabled(false);
			  }else{
				  vh.goodbtn.setEnabled(true);
			  }
			  break;
		  case 2: //别人回复我
			  if(hhm_last!=null){
				  // When the previous item has the same id, the header is hidden, so this reply
				  // appears under the header shown for the earlier row. Otherwise the header shows
				  // helpmsg.
				  if(hhm_last.id==hhm.id){//说明Help是同一条
					  vh.help_txt.setVisibility(View.GONE);
				  }else{
					  vh.help_txt.setVisibility(View.VISIBLE);
						vh.dv_item1.setVisibility(View.VISIBLE);
						vh.dv_item2.setVisibility(View.GONE);
					  vh.help_context.setText(hhm.helpmsg);
					  vh.help_time.setText(getShowDateTime(hhm.cdate));
				  }
				  
			  }else{
				  // hhm_last is null at positions 0 and 1, so in those rows the header is always
				  // shown.
				  vh.help_txt.setVisibility(View.VISIBLE);
					vh.dv_item1.setVisibility(View.VISIBLE);
					vh.dv_item2.setVisibility(View.GONE);
				  vh.help_context.setText(hhm.helpmsg);
				  vh.help_time.setText(getShowDateTime(hhm.cdate));
			  }
	
			  vh.userhead.setBackgroundResource(R.drawable.default_avatar);
			  vh.usern.setText(getShowName(hhm));
			  if(!AppsCommonUtil.stringIsEmpty(hhm.replymsg)){
				  vh.msgtxt.setText(hhm.replymsg);
			  }else{
				  vh.msgtxt.setText(hhm.signature);
			  }
			  vh.msgtime.setText(getShowDateTime(hhm.replytime));
			  if(hhm.replystatus==2){
				  vh.goodbtn.setEnabled(false);
			  }else{
				  vh.goodbtn.setEnabled(true);
			  }
			  break;
		}
		  
		      
		return cv;
	}
	
	class ViewHolder{
		RelativeLayout help_txt;
		TextView help_context;
		TextView help_time;
		ImageView dv_item1;
		Button over_help;
		RelativeLayout helpitem_layout;
		ImageView userhead;
		TextView usern;
		TextView msgtxt;
       TextView  msgtime;
       Button goodbtn;
       ImageView dv_item2;

	}
/**
 * Uses the same fallback order as the reply name: nickname, then username, then hx_account.
 */
private String getShowName(HelpHisMsg hhm0){
		
		String sname="";
		
		if(!AppsCommonUtil.stringIsEmpty(hhm0.nickname)){
				
			sname=hhm0.nickname;	
			
		}else 
			if(!AppsCommonUtil.stringIsEmpty(hhm0.username)){
				
				sname=hhm0.username;	
				
			}else 
				
				sname=hhm0.hx_account;
	
		return sname;
	}
/**
 * Expects at least 16 characters in the form yyyy-MM-dd HH:mm. A shorter string throws
 * StringIndexOutOfBoundsException, and non-digits throw NumberFormatException. Only the last two
 * digits of the year are read.
 */
private String getShowDateTime(String datetime){
	String showtime="";
	
	String strdata=datetime.substring(0, 16);
	int year=Integer.valueOf(strdata.substring(2,4));
	int month=Integer.valueOf(strdata.substring(5,7));
	int day=Integer.valueOf(strdata.substring(8,10));
	int hour=Integer.valueOf(strdata.substring(11,13));
	int minute=Integer.valueOf(strdata.substring(14,16));
	// The five checks are mutually exclusive, so exactly one sets showtime. In the same hour it
	// shows minutes ago: a stored minute of 10 with a current minute of 25 gives "15分钟前". On the
	// same day in another hour it shows the hour difference with "小时前". Other days in the same
	// year show month and day. Another year also adds the two-digit year.
	if(year==DateTimeUtil.getYY() && month==DateTimeUtil.getMM() && day==DateTimeUtil.getDD() && hour==DateTimeUtil.getHH()){
		showtime=(DateTimeUtil.getMm()-minute)+"分钟前";
	}
	if(year==DateTimeUtil.getYY() && month==DateTimeUtil.getMM() && day==DateTimeUtil.getDD() && hour!=DateTimeUtil.getHH()){
		showtime=(DateTimeUtil.getHH()-hour)+"小时前";
	}
	if(year==DateTimeUtil.getYY() && month==DateTimeUtil.getMM() && day!=DateTimeUtil.getDD()){
		showtime=month+"月"+day+"日";
	}
	if(year==DateTimeUtil.getYY() && month!=DateTimeUtil.getMM()){
		showtime=month+"月"+day+"日";
	}
	if(year!=DateTimeUtil.getYY()){
		showtime=year+"年"+month+"月"+day+"日";
	}
	return showtime;
}
	 private class MyOnClickListener implements View.OnClickListener{
          int pos=0;
          ViewHolder vh;
          public MyOnClickListener(int position,ViewHolder vh) {
				pos=position;
				this.vh=vh;
          }
		@Override
		public void onClick(View v) {
			HelpHisMsg hhm0=array_hmsg.get(pos);
			  // The same listener class serves both buttons, so the clicked view's id picks the
			  // action.
			  switch(v.getId()){
			  case R.id.over_help:{
		        	 // A helpStatus of 2 means the help has already ended. Otherwise the help is
		        	 // marked 2 locally and the activity ends the help by id.
		        	 if(hhm0.helpStatus==2){
		        	   	 AppsToast.toast(mcon, Toast.LENGTH_SHORT, "已结束！");
		        	 }else{
		        		hhm0.helpStatus=2;
		        		mcon.toOverHelp(hhm0.id);
		        	 }
		        	 
		          }
	          break;
	          case R.id.goodbtn:{
				  // replystatus is set to 2 before the dialog opens, so a second tap shows the
				  // toast right away. The button itself is disabled only when getView next binds
				  // this row.
				  if(hhm0.replystatus==2){
					  AppsToast.toast(mcon, Toast.LENGTH_SHORT, "已赞！");
				  }else{
					  hhm0.replystatus=2;
		        		Intent intent1=new Intent(mcon, SayGoodDialog.class);
		        		intent1.putExtra("HelpId", hhm0.id+"");
						intent1.putExtra("ReplyerId", hhm0.userid+"");
						mcon.startActivity(intent1);
		        	
					  }
		        	
				  }
			  break;
			  }
		}
		  
	 }

}
