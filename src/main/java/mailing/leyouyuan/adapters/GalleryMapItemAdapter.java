/*
 * Supplies one row per Teamer to an AdapterView, reading the caller's list on every call rather
 * than copying it. getView reuses a recycled row's cached subviews when one is passed in, or
 * inflates gallery_mapitem and caches them. It then fills the name, avatar, distance and address
 * from the Teamer at that position.
 */
package mailing.leyouyuan.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import mailing.leyouyuan.Activity.LookTeamerOnMapActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.defineView.CircleImageView;
import mailing.leyouyuan.objects.Teamer;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.ImageHelper;

public class GalleryMapItemAdapter extends BaseAdapter {

	private LookTeamerOnMapActivity mcon = null;
	private ArrayList<Teamer> array_temer=null;
	private LayoutInflater mInflater;
	/**
	 * Stored as each row's tag so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		TextView showname_tv,showaddress_tv,showdistance_tv;
		CircleImageView showhead;
	}
	public GalleryMapItemAdapter(LookTeamerOnMapActivity mcon,ArrayList<Teamer> array_temer) {
		this.mcon=mcon;
		this.array_temer=array_temer;
		this.mInflater=LayoutInflater.from(mcon);

	}

	@Override
	public int getCount() {
		return array_temer.size();
	}

	@Override
	public Object getItem(int position) {
		return array_temer.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View cv, ViewGroup parent) {
		ViewHolder vh;
		// A null cv means no recycled row is available, so a new row is inflated and its holder
		// attached; otherwise the holder saved in the tag is reused.
		if(cv==null){
			vh=new ViewHolder();
			cv=mInflater.inflate(R.layout.gallery_mapitem, null);
			vh.showhead=(CircleImageView) cv.findViewById(R.id.showhead);
			vh.showname_tv=(TextView) cv.findViewById(R.id.showname_tv);
			vh.showaddress_tv=(TextView) cv.findViewById(R.id.showaddress_tv);
			vh.showdistance_tv=(TextView) cv.findViewById(R.id.showdistance_tv);
			
			cv.setTag(vh);
			
		}else{
		
			vh=(ViewHolder) cv.getTag();
		}
		Teamer tm=array_temer.get(position);
		// With a remark name the label reads showname(remarkname); otherwise it is just showname.
		if(!AppsCommonUtil.stringIsEmpty(tm.remarkname)){
			vh.showname_tv.setText(tm.showname+"("+tm.remarkname+")");
		}else{
			vh.showname_tv.setText(tm.showname);
		}
		if (!AppsCommonUtil.stringIsEmpty(tm.userhead))
		   ImageHelper.showUserHeadimg(tm.userhead, vh.showhead);
		else
		   vh.showhead.setImageResource(R.drawable.default_avatar);
		
		// tm.distance must parse as an integer or Integer.valueOf throws. Under 1000 it is shown
		// as given with an m suffix; otherwise integer division truncates, so "1500" shows as 1Km.
		if(!AppsCommonUtil.stringIsEmpty(tm.distance)){
			int distance=Integer.valueOf(tm.distance);
			if(distance<1000)
				vh.showdistance_tv.setText("距您："+tm.distance+"m");
			else
			    vh.showdistance_tv.setText("距您："+distance/1000+"Km");
		}else{
			vh.showdistance_tv.setText("对方未定位，无法获取！");
		}
		vh.showaddress_tv.setText(tm.address);
		return cv;
	}

}
