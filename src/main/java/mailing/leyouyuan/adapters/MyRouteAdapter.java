/*
 * Binds a list of Nag route records to list rows, each with a cover image, title, start date,
 * route brief, type icon, status label, an action button and an optional date header. getView
 * derives the status text, the button's look and an action code from the record's type,
 * applystatu, routestatu and partstatus fields, then hands that code to a per-row
 * MyOnclickListener. The listener opens InTheWayActivity or StartRouteActivity, or calls
 * MyRouteActivity to cancel an application. Each constructor assigns only one of the two context
 * fields, and much of the code branches on which one is non-null.
 */
package mailing.leyouyuan.adapters;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

import mailing.leyouyuan.Activity.InTheWayActivity;
import mailing.leyouyuan.Activity.MyRouteActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.Activity.StartRouteActivity;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.objects.Nag;
import mailing.leyouyuan.tools.DateTimeUtil;
import mailing.leyouyuan.tools.ImageHelper;

@TargetApi(11)
@SuppressLint("ViewHolder")
public class MyRouteAdapter extends BaseAdapter {
	private Context mcon = null;
	private MyRouteActivity mycon = null;
	private ArrayList<Nag> naglist = null;
	private Button btn_mra;
	/**
	 * Static, so one value is shared by every adapter instance and every row. A branch of getView
	 * that assigns nothing hands the listener whatever value the last assignment left.
	 */
	private static int btn_action = 0;
	private TextView route_txt_mra;
	private ImageView imgv_mra;
	private TextView startime;
	private String userid;
	private Intent intent;
	private ImageView tv_type;
	private TextView title_mra_r;
	private TextView tv_status;
	/**
	 * Record of the row above the one being bound, or null for position 0; the date-header logic
	 * compares against it.
	 */
	private Nag last_nag=null;
	private DisplayImageOptions defaultOptions;
	private TextView show_cdate;

	/**
	 * userid is set only by this constructor and is read only on the mcon path of the listener.
	 * Images here are cached in memory only, not on disk.
	 */
	public MyRouteAdapter(Context mcon, ArrayList<Nag> naglist) {
		this.mcon = mcon;
		this.naglist = naglist;
		this.layoutInflater = LayoutInflater.from(mcon);
		userid = AppsSessionCenter.getCurrentMemberId();
		
		defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY).resetViewBeforeLoading(false)
		 .displayer(new FadeInBitmapDisplayer(300)).bitmapConfig(Bitmap.Config.RGB_565) .cacheOnDisk(false).build();
		
		
	}

	/**
	 * Leaves mcon null, so getView and the listener take their mycon branches. This is the only
	 * way mycon is set, and the cancel action needs it.
	 */
	public MyRouteAdapter(MyRouteActivity mycon, ArrayList<Nag> naglist) {
		this.mycon = mycon;
		this.naglist = naglist;
		this.layoutInflater = LayoutInflater.from(mycon);
		defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY).resetViewBeforeLoading(false)
		.displayer(new FadeInBitmapDisplayer(300)).bitmapConfig(Bitmap.Config.RGB_565) .cacheOnDisk(true).build();

	}

	public int getCount() {
		return naglist.size();
	}

	public Object getItem(int position) {
		return this.naglist.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	private LayoutInflater layoutInflater;

	@Override
	public View getView(int position, View cv, ViewGroup arg2) {
		// The recycled view in cv is ignored and a fresh row is inflated on every call. The widget
		// fields therefore refer to this row's views only until the next getView call.
		cv = layoutInflater.inflate(R.layout.listitem_myroute, null);
		imgv_mra = (ImageView) cv.findViewById(R.id.imgv_mra);
		tv_type = (ImageView) cv.findViewById(R.id.tv_type);
		title_mra_r = (TextView) cv.findViewById(R.id.title_mra_r);
		tv_status = (TextView) cv.findViewById(R.id.tv_status);
		btn_mra = (Button) cv.findViewById(R.id.btn_mra);
		route_txt_mra = (TextView) cv.findViewById(R.id.route_txt_mra);
		startime = (TextView) cv.findViewById(R.id.startime);
		show_cdate = (TextView) cv.findViewById(R.id.show_cdate);

		final Nag nag = naglist.get(position);
		if(position>0)
			last_nag =naglist.get(position-1);
		else
			last_nag=null;
		ImageHelper.showImg(2, defaultOptions, nag.picurl, imgv_mra);
		
		
		title_mra_r.setText(nag.title);
		startime.setText("启程：" + nag.startdate);
		route_txt_mra.setText(nag.route_brief);
		// A business route always shows the shop icon. Otherwise routetype 2 shows the other icon,
		// 1 and 3 hide it, and any other value keeps the layout's visibility.
		if(nag.isbusiness==1)
		{
			tv_type.setVisibility(View.VISIBLE);
			tv_type.setBackgroundResource(R.drawable.shopicon);
		}else{
			tv_type.setBackgroundResource(R.drawable.rlaomaicon);
			switch (nag.routetype) {
			case 1:
	
				tv_type.setVisibility(View.GONE);
				break;
			case 2:
	
				tv_type.setVisibility(View.VISIBLE);
				break;
			case 3:
				
				tv_type.setVisibility(View.GONE);
				break;
			}	
		}
		// Routes with routestatu 1 hide the button with action 0, status 2 gets the on-the-road
		// button with action 1, and status 3 hides it with action 4.
		if (nag.applystatu == 0 && nag.type == 1) {// 创建的

			int statu_type = nag.routestatu;
			switch (statu_type) {
			case 1:
				tv_status.setText("筹备中");
				btn_mra.setVisibility(View.GONE);
				btn_mra.setAlpha(0.5f);
				btn_action = 0;
				break;
			case 2:

				btn_mra.setBackgroundResource(R.drawable.btnstytle_select2);
				// The button is made visible only on the mycon path. With mcon, its visibility
				// stays as the layout inflated it.
				if (mcon != null)
					btn_mra.setTextColor(mcon.getResources().getColor(
							R.color.white));
				else {
					btn_mra.setTextColor(mycon.getResources().getColor(
							R.color.white));
					btn_mra.setVisibility(View.VISIBLE);
				}

				btn_mra.setText("在路上");
				tv_status.setText("在路上");
				btn_action = 1;
				break;
			case 3:

				tv_status.setText("已结束");
				btn_mra.setVisibility(View.GONE);
				btn_action = 4;
				break;
			}
		} else if (nag.type == 2) {// 参加的

			// This branch sets no btn_action, so the listener receives the value left over from an
			// earlier row.
			if (nag.partstatus == 4) {

				tv_status.setText("被开除");
				btn_mra.setVisibility(View.GONE);
			} else

				switch (nag.applystatu) {
				// An applystatu of 0 or 2 on a route in progress (routestatu 2) gives the
				// on-the-road action 1. Any other routestatu hides the button and uses action 3,
				// which opens StartRouteActivity.
				case 0:
					btn_mra.setBackgroundResource(R.drawable.btnstytle_select2);
					if (mcon != null)
						btn_mra.setTextColor(mcon.getResources().getColor(
								R.color.white));
					else
						btn_mra.setTextColor(mycon.getResources().getColor(
								R.color.white));
					if (nag.routestatu == 2) {
						if (mycon != null)
							btn_mra.setVisibility(View.VISIBLE);
						btn_mra.setText("在路上");
						tv_status.setText("在路上");

						btn_action = 1;
					} else {
						btn_mra.setVisibility(View.GONE);
						tv_status.setText("已加入");
						btn_action = 3;
					}
					break;
				// A pending application gets action 2 (cancel) only when mycon is set, because
				// that action calls MyRouteActivity.
				case 1:

					btn_mra.setBackgroundResource(R.drawable.btnstytle_select2);
					if (mcon != null)
						btn_mra.setTextColor(mcon.getResources().getColor(
								R.color.white));
					else
						btn_mra.setTextColor(mycon.getResources().getColor(
								R.color.white));
					btn_mra.setText("取消申请");
					tv_status.setText("申请中");
					if (mycon != null) {
						btn_mra.setVisibility(View.VISIBLE);
						btn_action = 2;
					}
					break;
				case 2:
					btn_mra.setBackgroundResource(R.drawable.btnstytle_select2);
					if (mcon != null)
						btn_mra.setTextColor(mcon.getResources().getColor(
								R.color.white));
					else
						btn_mra.setTextColor(mycon.getResources().getColor(
								R.color.white));
					if (nag.routestatu == 2) {
						if (mycon != null)
							btn_mra.setVisibility(View.VISIBLE);
						tv_status.setText("在路上");
						btn_mra.setText("在路上");

						btn_action = 1;
					} else {
						btn_mra.setVisibility(View.GONE);
						tv_status.setText("已加入");
						btn_action = 3;
					}
					break;
				// A rejected application gets action 0, so a click does nothing.
				case 3:
					if (mycon != null)
						btn_mra.setVisibility(View.GONE);
					tv_status.setText("被拒绝");
					btn_action = 0;
					break;
				}

		}
		// The listener copies btn_action now, so later rows changing the static value do not
		// affect this row.
		btn_mra.setOnClickListener(new MyOnclickListener(position, btn_mra,
				btn_action));
		
		// Reads characters 2–3 of cdate as a two-digit year and characters 5–6 as the month. The
		// first ten characters are used below as the date text.
		int cyear_yy=Integer.valueOf(nag.cdate.substring(2, 4));
		
		int cdate_mm=Integer.valueOf(nag.cdate.substring(5, 7));
		int curmm=Integer.valueOf(DateTimeUtil.getMM());
		int curyy=Integer.valueOf(DateTimeUtil.getYY());
		
		Log.d("xwj", "月份："+cdate_mm+"***当前月份："+curmm);
		// For example, with the current month 5 and rows created in months 5, 5, 4, 4: row 0 shows
		// its date. Row 1 hides the header if it shares row 0's day. Row 2 shows the one-month-ago
		// label because the row above is in month 5. Row 3 hides it because the row above is also
		// earlier than month 5.
		if(curyy==cyear_yy)
		{
			if(cdate_mm==curmm)
			{
				if(position==0)
				{
					show_cdate.setVisibility(View.VISIBLE);
					show_cdate.setText(nag.cdate.substring(0, 10));
				}
				else
				{
					// last_nag is non-null here because position is above 0.
					String last_date=last_nag.cdate.substring(0, 10);
					if(nag.cdate.substring(0, 10).equals(last_date))
							show_cdate.setVisibility(View.GONE);
					else
					{
						show_cdate.setVisibility(View.VISIBLE);
						show_cdate.setText(nag.cdate.substring(0, 10));
					}
				}
			}
			else if(cdate_mm<curmm&&last_nag==null)
			{
				show_cdate.setVisibility(View.VISIBLE);
				show_cdate.setText("一个月前");
			}
			
			// This runs after the same-month block. The label appears only at the first row whose
			// month is earlier than the current one.
			if(last_nag!=null)
			{
			int last_date=Integer.valueOf(last_nag.cdate.substring(5, 7));
			if(cdate_mm<curmm)
			{
				show_cdate.setVisibility(View.VISIBLE);
				show_cdate.setText("一个月前");
				
				if(last_date<curmm&&position>0)
				{
					show_cdate.setVisibility(View.GONE);
				}
				
			}}
		}else {//隔年了
			// For a year other than the current one, the year header appears only where the row
			// above has a later year. A first row keeps the layout's visibility.
			if(last_nag!=null)
			{
				int last_year=Integer.valueOf(last_nag.cdate.substring(2, 4));
				if(last_year>cyear_yy)
				{
					show_cdate.setVisibility(View.VISIBLE);
					show_cdate.setText("20"+cyear_yy);
				}
				
				else{
					
					show_cdate.setVisibility(View.GONE);
				}
			}
		
				
		}
		
		
		return cv;
	}

	/**
	 * Each instance is bound to one row's record and the action code in effect when that row was
	 * bound.
	 */
	private class MyOnclickListener implements View.OnClickListener {
		Nag nag;
		private int btn_action;

		public MyOnclickListener(int pos, Button btn_mra, int btn_action) {
			nag = naglist.get(pos);
			this.btn_action = btn_action;
		}


		public void onClick(View arg0) {
			Log.d("xwj", "btnaction是：" + btn_action);
			// Codes 0 and 4 do nothing on click.
			switch (btn_action) {
			case 0:
				break;
			case 1:
				Log.d("xwj", "点击进入在路上");
				// 进入在路上页面

				if (mcon != null) {
					intent = new Intent(mcon, InTheWayActivity.class);
					intent.putExtra("TITLE", nag.title);
					intent.putExtra("IMGROUP", nag.imgroup);
					intent.putExtra("RouteId", "" + nag.routeid);
					intent.putExtra("RecordPreLook", false);
					if (nag.type == 1)
						intent.putExtra("Creater", userid);
					mcon.startActivity(intent);
				} else {
					intent = new Intent(mycon, InTheWayActivity.class);
					intent.putExtra("TITLE", nag.title);
					intent.putExtra("IMGROUP", nag.imgroup);
					intent.putExtra("RouteId", "" + nag.routeid);
					intent.putExtra("RecordPreLook", false);
					mycon.startActivity(intent);
				}
				break;
			case 2:
				// Uses mycon directly; getView assigns 2 only when mycon is non-null.
				mycon.CancleApplyRoute(nag.routeid);
				break;
			case 3:
				if (mcon != null) {

					intent = new Intent(mcon, StartRouteActivity.class);
					intent.putExtra("RouteId", "" + nag.routeid);
					mcon.startActivity(intent);
				} else {
					intent = new Intent(mycon, StartRouteActivity.class);
					intent.putExtra("RouteId", "" + nag.routeid);
					mycon.startActivity(intent);
				}
				break;
			case 4:
				break;
			}
		}
	}

}
