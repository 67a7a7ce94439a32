/*
 * Binds Hotline route records to itemlinelayout rows showing a picture, title, starting city,
 * brief text, quote count and star rating. The image options are built once in the constructor and
 * reused for every row's image load through ImageHelper.showImg. The text fields are set straight
 * from the record on each getView, over views cached in a ViewHolder tag.
 */
package mailing.leyouyuan.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.objects.Hotline;
import mailing.leyouyuan.tools.ImageHelper;

public class HotLineTypeAdapter extends BaseAdapter {
	private Context mcon = null;
	private ArrayList<Hotline> toplines0;
	private LayoutInflater layoutInflater;
	private DisplayImageOptions defaultOptions;
	public HotLineTypeAdapter(Context mcon, ArrayList<Hotline> toplines0) {
		this.mcon = mcon;
		this.toplines0 = toplines0;
		this.layoutInflater = LayoutInflater.from(mcon);
		// The image options cache in memory and on disk and scale exactly to the view. The old
		// bitmap stays until the new one arrives, the new one fades in over 200 ms, and it is
		// decoded as RGB_565 (2 bytes per pixel, no alpha).
		defaultOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.resetViewBeforeLoading(false)
		.displayer(new FadeInBitmapDisplayer(200))
		.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
		.cacheOnDisk(true)
		.build();
	}

	@Override
	public int getCount() {
		return toplines0.size();
	}

	@Override
	public Object getItem(int position) {
		return toplines0.get(position);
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
			cv = layoutInflater.inflate(R.layout.itemlinelayout, null);
			vh.imgv_n = (ImageView) cv.findViewById(R.id.imgv_line);
			vh.title_r = (TextView) cv.findViewById(R.id.title_line);
			vh.scity= (TextView) cv.findViewById(R.id.scity);
			vh.route_txt = (TextView) cv.findViewById(R.id.route_txtline);
			vh.quatenum = (TextView) cv.findViewById(R.id.quatenum);
			vh.rbar = (RatingBar) cv.findViewById(R.id.rbar);

			cv.setTag(vh);
		} else {
			vh = (ViewHolder) cv.getTag();
		}
		Hotline hl = toplines0.get(position);
		ImageHelper.showImg(2,defaultOptions, hl.picurl, vh.imgv_n);
		vh.title_r.setText(hl.title);
		vh.scity.setText(hl.sfrom);
		// A quote count of zero or below is shown as 0.
		if (hl.quatenum > 0) {
			vh.quatenum.setText("引用数：" + hl.quatenum);
		} else {
			vh.quatenum.setText("引用数：0");
		}
		vh.route_txt.setText(hl.brief);
		// The score string is parsed as a float, and non-numeric text throws
		// NumberFormatException. An empty score shows a rating of 1 instead.
		if(hl.score.length()>0){
			vh.rbar.setRating(Float.valueOf(hl.score));
		}else{
			vh.rbar.setRating(1f);
		}
		return cv;
	}

	static class ViewHolder {
		ImageView imgv_n;
		TextView title_r;
		TextView scity;
		TextView route_txt;
		TextView quatenum;
		RatingBar rbar;
	}

}
