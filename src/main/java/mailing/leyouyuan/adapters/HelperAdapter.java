/*
 * Binds a list of Helper records to rows that show a head image, a display name, abilities or
 * signature, a distance and a chat button. getView fills a ViewHolder cached in each row's tag and
 * gives the button a listener that holds the row's position. On click, a logged-in user is sent to
 * ChatMsgActivity for that helper, and anyone else gets a short toast. getShowName supplies the
 * same name to both the row and the chat screen.
 */
package mailing.leyouyuan.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import mailing.leyouyuan.Activity.ChatMsgActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.objects.Helper;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.ImageHelper;

public class HelperAdapter extends BaseAdapter {
	Context mcon;
	ArrayList<Helper> array;
	private LayoutInflater mInflater;
	public HelperAdapter(Context mcon,ArrayList<Helper> array){
		this.mcon=mcon;
		this.array=array;
		mInflater=LayoutInflater.from(mcon);
	}

	@Override
	public int getCount() {
		return array.size();
	}

	@Override
	public Object getItem(int position) {
		return array.get(position);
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
				// Views are looked up once per inflated row and kept in the tag, so recycled rows
				// skip the findViewById calls.
				cv = mInflater.inflate(R.layout.helplayout, null);
			
				vh.uhead=(ImageView)cv.findViewById(R.id.uhead);
				vh.help_name=(TextView)cv.findViewById(R.id.help_name);
				vh.ability=(TextView)cv.findViewById(R.id.help_ability);
				vh.dis=(TextView)cv.findViewById(R.id.dis_txt);
				vh.sendmsg=(Button)cv.findViewById(R.id.send_btn);
				
				cv.setTag(vh);	
				
			}else {
				vh = (ViewHolder) cv.getTag();
			}
		// recycled rows must point the button at the current position
		vh.sendmsg.setOnClickListener(new MyOnClickListener(position));
		
		Helper hp=array.get(position);
		ImageHelper.showUserHeadimg(hp.headimg,vh.uhead);
		vh.help_name.setText(getShowName(hp));
		// Abilities are stored comma-separated, and each comma becomes two spaces, so "a,b" shows
		// as "a  b". An empty ability string falls back to the signature.
		if(hp.ability.length()>0){
			vh.ability.setText(hp.ability.replace(",", "  "));
		}else{
			vh.ability.setText(hp.signature);
		}
		// hp.distance must hold a decimal integer, or Integer.valueOf throws
		// NumberFormatException. Below 1000 the raw text gets "m". From 1000 up, integer division
		// truncates, so 1500 and 1999 both show "1Km".
		int distance=Integer.valueOf(hp.distance);
		if(distance<1000){
			vh.dis.setText(hp.distance+"m");
		}else if(distance>=1000){
			vh.dis.setText(distance/1000+"Km");
		}
			
		
		return cv;
	}
	class ViewHolder{
		ImageView uhead;
		TextView help_name;
		TextView ability;
		TextView dis;
		Button sendmsg;
	}
	private class MyOnClickListener implements View.OnClickListener{
		int pos=0;
		public MyOnClickListener(int position) {
			pos=position;
		}

		@Override
		public void onClick(View v) {
			if(AppsSessionCenter.getIsLogin()){
				// pos was captured when the row was bound, so this reads whatever item sits at
				// that index in the list when the click happens.
				Helper hp0=array.get(pos);
				Intent intent =new Intent(mcon, ChatMsgActivity.class);
				intent.putExtra("sh_extype", "SH");
				intent.putExtra("chatType", 1);
				intent.putExtra("userId", hp0.hxid);
				intent.putExtra("ShowName",getShowName(hp0));
				mcon.startActivity(intent);
			}else{
				AppsToast.toast(mcon, Toast.LENGTH_SHORT, "请先登录哦！");
			}
	
		}
		
	}
	/**
	 * Prefers the nickname, then the username, and falls back to hxid when both are empty by
	 * AppsCommonUtil.stringIsEmpty.
	 */
	private String getShowName(Helper hp){
		String sname="";
		if(!AppsCommonUtil.stringIsEmpty(hp.nickname)){
			sname=hp.nickname;
		}else if(!AppsCommonUtil.stringIsEmpty(hp.username)){
			sname=hp.username;
		}else{
			sname=hp.hxid;
		}
		return sname;
	}

}
