/*
 * Binds CorrelationRoute records to rows showing a picture, a title, a brief, an author name, a
 * start date and one tag. Row views are inflated once and cached in a static ViewHolder held as
 * the view tag. Pictures go through ImageHelper.showImg with one option set, built in the
 * constructor and shared by every row.
 */
package mailing.leyouyuan.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.objects.CorrelationRoute;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.ImageHelper;

public class CorrelationRouteAdapter extends BaseAdapter {

	private Context mcon = null;
	private ArrayList<CorrelationRoute> cr_array = null;
	private LayoutInflater layoutInflater;
	private DisplayImageOptions defaultOptions;

	public CorrelationRouteAdapter(Context mcon,
			ArrayList<CorrelationRoute> cr_array) {
		super();
		this.mcon = mcon;
		this.cr_array = cr_array;
		layoutInflater = LayoutInflater.from(mcon);
		// Universal Image Loader options cache in memory and on disk, scale to exactly the target
		// size, decode as RGB_565 (two bytes per pixel instead of four) and fade in over 200 ms.
		// resetViewBeforeLoading(false) leaves the old bitmap in a recycled view until the new one
		// arrives.
		defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.resetViewBeforeLoading(false) 
				.displayer(new FadeInBitmapDisplayer(200))
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheOnDisk(true)
				.build();
	}

	@Override
	public int getCount() {
		return this.cr_array.size();
	}

	@Override
	public Object getItem(int position) {
		return this.cr_array.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View cv, ViewGroup parent) {
		ViewHolder vh = null;
		if (cv == null) {
			vh = new ViewHolder();
			cv = layoutInflater.inflate(R.layout.correlationroute_item, null);
			vh.img_view = (ImageView) cv.findViewById(R.id.img_view);
			vh.title_cr = (TextView) cv.findViewById(R.id.title_cr);
			vh.route_txt = (TextView) cv.findViewById(R.id.route_txt);
			vh.rlayout_route1 = (RelativeLayout) cv
					.findViewById(R.id.rlayout_route1);
			vh.tag_route = (TextView) cv.findViewById(R.id.tag_route);
			vh.showname_tv = (TextView) cv.findViewById(R.id.showname_tv);
			vh.starttime_tv = (TextView) cv.findViewById(R.id.starttime_tv);
			cv.setTag(vh);
		} else {
			vh = (ViewHolder) cv.getTag();
		}
		CorrelationRoute cr=this.cr_array.get(position);
		ImageHelper.showImg(2, defaultOptions, cr.picurl, vh.img_view);
		vh.title_cr.setText(cr.title);
		vh.route_txt.setText(cr.brief);
		vh.showname_tv.setText(getShowName(cr));
		// The start date is shown after a fixed prefix label followed by two spaces.
		vh.starttime_tv.setText("启程  "+cr.startdate);
		// Only the first tag is shown. A non-null strtags must have at least one element or
		// indexing throws, and a null one hides the tag view.
		if(cr.strtags!=null){
			vh.tag_route.setText(cr.strtags[0]);
			vh.tag_route.setVisibility(View.VISIBLE);
		}else{
			vh.tag_route.setVisibility(View.GONE);
		}

		return cv;
	}
	
	/**
	 * Picks nickname if non-empty, otherwise account_name if non-empty, otherwise account_phone
	 * unchanged.
	 */
	private String getShowName(CorrelationRoute cr){
		if(!AppsCommonUtil.stringIsEmpty(cr.nickname)){
			return cr.nickname;
		}else if(!AppsCommonUtil.stringIsEmpty(cr.account_name)){
			return cr.account_name;
		}else{
			return cr.account_phone;
		}
	}

	// 列表查看器的显示内容
	static class ViewHolder {
		ImageView img_view;
		TextView title_cr;
		TextView route_txt;
		RelativeLayout rlayout_route1;
		TextView tag_route;
		TextView showname_tv;
		TextView starttime_tv;
	}
}
