/*
 * Binds HotLineAndRoute items into rows showing a picture, a short route line, a title marked by
 * kind, and a tag cloud. Rows are reused through ViewHolder tags, so every field is set again on
 * each call.
 */
package mailing.leyouyuan.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.defineView.TagCloudView;
import mailing.leyouyuan.objects.HotLineAndRoute;
import mailing.leyouyuan.tools.ImageHelper;

public class LineAndRouteAdapter extends BaseAdapter{
	private Context mcon = null;
	private ArrayList<HotLineAndRoute> har_array;
	private LayoutInflater layoutInflater;
	private DisplayImageOptions defaultOptions = null;
	
	public LineAndRouteAdapter(Context mcon,ArrayList<HotLineAndRoute> har_array){
		this.mcon = mcon;
		this.har_array = har_array;
		layoutInflater = LayoutInflater.from(mcon);
		// Same caching and RGB_565 settings as the wish list, with a shorter 200 ms fade.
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
		return har_array.size();
	}

	@Override
	public Object getItem(int position) {
		return har_array.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View cv, ViewGroup parent) {
		ViewHolder vh = null;
		HotLineAndRoute har;
		// Only new rows are inflated and looked up. Reused rows take their cached views from the
		// tag.
		if(cv==null){
			vh = new ViewHolder();
			cv = layoutInflater.inflate(R.layout.lineandroute_item, null);
			vh.img_view = (ImageView)cv.findViewById(R.id.img_view);
			vh.title_lr = (TextView)cv.findViewById(R.id.title_lr);
			vh.route_txtline = (TextView)cv.findViewById(R.id.route_txtline);
			vh.tags_v = (TagCloudView)cv.findViewById(R.id.tags_v);
			cv.setTag(vh);
		}else{
			vh = (ViewHolder)cv.getTag();
		}
		har = har_array.get(position);
		ImageHelper.showImg(2, defaultOptions,har.picurl, vh.img_view);
		vh.route_txtline.setText(har.route_brief);
		// Kind 1 gets the 【组队】 prefix; any other value gets 【线路】.
		if(har.kind==1){
			vh.title_lr.setText("【组队】"+har.title);
		}else{
			vh.title_lr.setText("【线路】"+har.title);
		}
		// Null or empty tag arrays hide the tag view.
		if(har.strtags != null && har.strtags.length>0){
			vh.tags_v.setTags(har.strtags);
			// Set explicitly because a reused row may have been hidden by an earlier item with no
			// tags.
			vh.tags_v.setVisibility(View.VISIBLE);
		}else{
			vh.tags_v.setVisibility(View.GONE);
		}
		return cv;
	}

	/**
	 * Static, so the holder keeps no reference to the adapter.
	 */
	static class ViewHolder{
		 TextView route_txtline,title_lr;//线路描述
		 TagCloudView tags_v;//tags
		 ImageView img_view;
	}
}
