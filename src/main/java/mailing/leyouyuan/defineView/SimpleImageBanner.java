/*
 * Banner that builds one image page per BannerItem and shows each item's title in the indicator's
 * text view. By default a page is screen-wide with a 640:360 aspect, and Picasso loads the image
 * resized and center-cropped. After setImageViewWH with a non-zero height, the page fills its
 * parent and the image is stretched. A grey drawable is the placeholder and stands in when the URL
 * is empty.
 */
package mailing.leyouyuan.defineView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flycoBanner.widget.Banner.BaseIndicatorBanner;
import com.squareup.picasso.Picasso;

import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.objects.BannerItem;
import mailing.leyouyuan.tools.ViewFindUtils;

/**
 * 概述：简单图片banner
 */
public class SimpleImageBanner extends
		BaseIndicatorBanner<BannerItem, SimpleImageBanner> {

	public SimpleImageBanner(Context context) {
		this(context, null, 0);
	}

	public SimpleImageBanner(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SimpleImageBanner(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
	}

	private int width=0;

	private int hight=0;

	@Override
	public void onTitleSlect(TextView tv, int position) {
		BannerItem item = list.get(position);

		tv.setText(item.title);
	}
	
	/**
	 * Must be called before pages are built to take effect, since hight is read as each page is
	 * created; only a non-zero hdp changes the layout.
	 */
	public void setImageViewWH(int wdp,int hdp){
		width =wdp;
		hight =hdp;
	}

	@Override
	public View onCreateItemView(int position) {

		View inflate = View.inflate(context, R.layout.adapter_simple_image,
				null);

		ImageView iv = ViewFindUtils.find(inflate, R.id.iv);

		BannerItem item = list.get(position);

		if(hight==0){
			itemWidth = dm.widthPixels;
			// Height keeps a 640:360 ratio: a 1080-pixel-wide screen gives 1080*360/640 = 607.5,
			// cut to 607.
			itemHeight = (int) (itemWidth * 360 * 1.0f / 640);
			android.view.ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					itemWidth, itemHeight);
			iv.setLayoutParams(layoutParams);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}else{
			itemWidth = LayoutParams.MATCH_PARENT;
			itemHeight = LayoutParams.MATCH_PARENT;
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		
		String imgUrl = item.imgUrl;


		if (!TextUtils.isEmpty(imgUrl)) {
			if(hight==0){
				Picasso.with(context).load(imgUrl)
				.resize(itemWidth, itemHeight)//按指定大小显示
				.centerCrop()//裁剪居中
				.placeholder(colorDrawable)
				.into(iv);
			}else{
				Picasso.with(context).load(imgUrl)
				.placeholder(colorDrawable)
				.into(iv);
			}
		} else {
			iv.setImageDrawable(colorDrawable);
		}

		return inflate;
	}
	/**
	 * Shared placeholder and empty-URL fallback for every page.
	 */
	private ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#555555"));
}
