/*
 * Shows one team member's name, distance, avatar and address, with the address filled in
 * asynchronously by Baidu reverse geocoding. newInstance puts the Teamer into the arguments and
 * keeps the given Context in a static field. onCreate reads the Teamer back and sets up the
 * GeoCoder and the image options. onCreateView fills the text and image views and starts the
 * geocode, whose callback later writes the address. onDestroy releases the GeoCoder.
 */
package mailing.leyouyuan.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.objects.Teamer;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.ImageHelper;

public class TemerInfoFragment extends Fragment implements OnGetGeoCoderResultListener{

	/**
	 * Static, so a later newInstance call replaces the context used by every instance's error
	 * toast.
	 */
	private static Context mcon1 = null;
	private DisplayImageOptions defaultOptions;
	private Teamer tm_obj = null;
	private ImageView showhead;
	private TextView showname_tv,showdistance_tv,showaddress_tv;
	private LatLng ptCenter;
	private GeoCoder mSearch = null; // 搜索模块
	
	private static TemerInfoFragment fv;
	
	public static TemerInfoFragment newInstance(Teamer tm_obj_obj,Context mcon){
		fv = new TemerInfoFragment();
		mcon1 = mcon;
		Bundle args = new Bundle();
		args.putSerializable("TeamerObj", tm_obj_obj);
		fv.setArguments(args);
		return fv;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreateView reads tm_obj without a null check, so the fragment must be created through
		// newInstance with a Teamer.
		tm_obj = (Teamer)(getArguments() != null ? getArguments().get("TeamerObj") : null);
		
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		// Avatars are cached in memory only, never on disk, and decoded as RGB_565, which uses
		// half the memory of ARGB_8888.
		defaultOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheOnDisk(false)
		.build();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.gallery_mapitem,container,false);
		
		showhead = (ImageView)v.findViewById(R.id.showhead);
		showname_tv = (TextView)v.findViewById(R.id.showname_tv);
		showaddress_tv = (TextView)v.findViewById(R.id.showaddress_tv);
		showdistance_tv = (TextView)v.findViewById(R.id.showdistance_tv);
		
		// The remark name, when present, is appended in parentheses after the display name.
		if(!AppsCommonUtil.stringIsEmpty(tm_obj.remarkname)){
			showname_tv.setText(tm_obj.showname+"("+tm_obj.remarkname+")");
		}else{
			showname_tv.setText(tm_obj.showname);
		}
		
		if(!AppsCommonUtil.stringIsEmpty(tm_obj.distance)){
			int distance = Integer.valueOf(tm_obj.distance);
			// Distance is a whole number of metres: "850" shows as 850m, while "1500" shows as 1Km
			// because integer division drops the remainder.
			if(distance<1000){
				showdistance_tv.setText("距您："+tm_obj.distance+"m");
			}else{
				showdistance_tv.setText( "距您："+distance/1000+"Km");
			}
		}else{
			// With no distance, a positive userid shows a "calculating" message, and any other
			// userid hides the field while keeping its space.
			if(tm_obj.userid>0){
				showdistance_tv.setText("距离计算中···");
			}else{
				showdistance_tv.setVisibility(View.INVISIBLE);
			}
		}
		
		if(!AppsCommonUtil.stringIsEmpty(tm_obj.userhead)){
			ImageHelper.showUserHeadimg(tm_obj.userhead, defaultOptions, showhead);
		}else {
			// A userid of -1 selects the defalt_jindian drawable; every other entry without an
			// avatar URL gets the default avatar.
			if(tm_obj.userid==-1){
				showhead.setImageResource(R.drawable.defalt_jindian);
			}else{
				showhead.setImageResource(R.drawable.default_avatar);
			}
		}
		// lat and lont are parsed as floats and widened to double, so both must be numeric
		// strings.
		ptCenter = new LatLng(Float.valueOf(tm_obj.lat), Float.valueOf(tm_obj.lont));
		//显示地理位置方法
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {}
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A null result or any error code shows a toast and the address "未知"; otherwise the
		// resolved address is displayed.
		if (result == null|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(mcon1 != null ? mcon1 : getActivity(), "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
			showaddress_tv.setText("未知");
		}else{
			showaddress_tv.setText(result.getAddress());
		}
	}
	
	@Override
	public void onDestroy() {
		// Releases the GeoCoder created in onCreate, once per fragment instance.
		mSearch.destroy();
		super.onDestroy();
	}
	
	
}
