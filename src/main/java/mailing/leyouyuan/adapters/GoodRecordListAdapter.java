/*
 * Binds a list of GoodRecord items to one of three row layouts, chosen by each record's fmt value:
 * a large-image row, a small-image row and a text-only row. getItemViewType maps fmt to a type.
 * getView then inflates or recycles a row of that type, keeping a per-type holder in the view tag.
 * It fills the title, the author or source, a shortened date, the city, a type badge and the text,
 * and starts a Picasso load for the image rows. showImg is a separate loader built on Universal
 * Image Loader, with placeholders, progress reporting and a tag check against recycled views.
 */
package mailing.leyouyuan.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import mailing.leyouyuan.Activity.MyApplication;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.objects.GoodRecord;
import mailing.leyouyuan.tools.AppsLog;
import mailing.leyouyuan.tools.DateTimeUtil;

/**
 * 攻略列表 适配器
 */
public class GoodRecordListAdapter extends BaseAdapter {
	/**
	 * Used only to build the inflater and as the context for Picasso.
	 */
	private Context mcon = null;
	/**
	 * Holds the caller's list by reference, so changes the caller makes show up after
	 * notifyDataSetChanged. A null list reads as empty in getCount.
	 */
	private ArrayList<GoodRecord> array_list = null;
	private LayoutInflater mInflater = null;
	/**
	 * ListView needs view types in the range 0 to TYPE_COUNT-1, so the three constants below must
	 * stay 0, 1 and 2, and this count must match them.
	 */
	private final int TYPE_COUNT = 3;
	private final int ONE_TYPE = 0;
	private final int TWO_TYPE= 1;
	private final int THREE_TYPE = 2;
	/**
	 * Written at the start of each getView call and read only within that same call.
	 */
	private int currentType;

	/**
	 * The inflater is taken once from the given context and reused for every row.
	 */
	public GoodRecordListAdapter(Context mcon, ArrayList<GoodRecord> array) {
		super();
		this.mcon = mcon;
		this.array_list = array;
		mInflater = LayoutInflater.from(mcon);
	}

	@Override
	public int getCount() {
		// A null list gives 0 rows, so getItemViewType and getView, which do not check for null,
		// are never asked for a position.
		return array_list == null ? 0 : array_list.size();
	}

	@Override
	public Object getItem(int position) {
		return (array_list == null ? null : array_list.get(position));
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes when items before it are added
		// or removed.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}
	@Override
	public int getItemViewType(int position) {
		// fmt 1 maps to type 0 and fmt 2 to type 1. fmt 3 or any other value (for example 0 or 7)
		// maps to type 2, the text-only layout.
		int fmt = array_list.get(position).fmt;
		int type;
		switch (fmt) {
		case 1:
			type = ONE_TYPE; //攻略图文
			break;
		case 2:
			type = TWO_TYPE; //攻略文章
			break;
		case 3:
			type = THREE_TYPE; //攻略文字
			break;
		default:
			type = THREE_TYPE;
			break;
		}
		return type;
	}  

	@Override
	public View getView(int position, View cv, ViewGroup parent) {
		// ListView recycles views per type, so a non-null cv handed in here carries the holder
		// class of the matching case, which makes the casts below hold.
		currentType = getItemViewType(position);
		switch(currentType){
		case ONE_TYPE:
			ViewHold1 viewhold1 = null;
			if (cv == null) {
				viewhold1 = new ViewHold1();
				// Inflated without a parent. The holder keeps each child so later binds skip
				// findViewById.
				cv = mInflater.inflate(R.layout.goodrecordlistitem, null);
				viewhold1.img_gr = (ImageView) cv.findViewById(R.id.bigimg_gr0);
				viewhold1.pbar_graitem = (ProgressBar) cv.findViewById(R.id.pbar_graitem);	
				viewhold1.title_item_gr = (TextView) cv.findViewById(R.id.title_item_gr0);			
				viewhold1.usern_item_gr = (TextView) cv.findViewById(R.id.usern_item_gr0);
				viewhold1.date_item_gr = (TextView) cv.findViewById(R.id.date_item_gr0);
				viewhold1.address_item_tv = (TextView) cv.findViewById(R.id.address_item_tv);
				viewhold1.type_gr = (TextView) cv.findViewById(R.id.type_flag0);
				viewhold1.txt_item_gr = (TextView) cv.findViewById(R.id.txt_item_gr0);
				cv.setTag(viewhold1);
			} else {
				viewhold1 = (ViewHold1) cv.getTag();
			}
			GoodRecord gr = array_list.get(position);
			// The plain tag holds the image URL, and showImg's completion callback compares
			// against it so a late load into a recycled row is ignored. The keyed tag set further
			// down lives in a separate slot and does not overwrite it.
			viewhold1.img_gr.setTag(gr.gr_img);
			//通过图片地址的webimg的值key，赋值该标签的值
			viewhold1.title_item_gr.setText(gr.gr_title);
			// user_n_gr must be non-null. When it is empty, the source field is shown instead.
			if(gr.user_n_gr.length()>0) viewhold1.usern_item_gr.setText(gr.user_n_gr);
			else viewhold1.usern_item_gr.setText(gr.sfrom);
			
			//判断是否是当年日期 否则显示年月日
			String year = gr.gr_data.subSequence(0, 4).toString().trim();
			Log.d("xwj", "当前年："+year+"***"+gr.gr_data+"***"+DateTimeUtil.getYear());
			// gr_data must have at least five characters, and its first four are compared with the
			// current year. For example, "2015-06-01" shows as "06-01" when the year is 2015
			// (first five characters dropped) and as "15-06-01" in any other year (first two
			// dropped).
			if(year.equals(String.valueOf(DateTimeUtil.getYear()))) viewhold1.date_item_gr.setText(gr.gr_data.substring(5));
			else viewhold1.date_item_gr.setText(gr.gr_data.substring(2));
			
			//攻略类型：美丽风光 旅途辙事 游记攻略
			viewhold1.type_gr.setText(gr.gr_type);
			// The three known type labels pick typebg1, typebg2 or typebg3, and any other label
			// falls back to typebg1. gr_type must be non-null because equals is called on it.
			if (gr.gr_type.equals("美丽风光"))  viewhold1.type_gr.setBackgroundResource(R.drawable.typebg1);
			else if (gr.gr_type.equals("游记攻略"))  viewhold1.type_gr.setBackgroundResource(R.drawable.typebg2);
			else if (gr.gr_type.equals("旅途辙事"))  viewhold1.type_gr.setBackgroundResource(R.drawable.typebg3);
			else viewhold1.type_gr.setBackgroundResource(R.drawable.typebg1);
			
			viewhold1.txt_item_gr.setText(gr.gr_txt);
			viewhold1.address_item_tv.setText(gr.gr_city);
			//图片加载
			viewhold1.img_gr.setTag(R.id.tag_first, "img1");		
			// The progress bar is hidden up front because the Picasso load here reports no
			// progress.
			viewhold1.pbar_graitem.setVisibility(View.GONE);
			// Picasso cancels an earlier request bound to the same ImageView when into is called
			// again, so a recycled row does not end up with the previous record's image.
			Picasso.with(mcon).load(gr.gr_img)
	         .into(viewhold1.img_gr);
			break;
		// Same binding as the large-image case, but with the small-image layout, its own view ids
		// and its own keyed tag.
		case TWO_TYPE:
			ViewHold2 viewhold2 = null;
			if (cv == null) {
				viewhold2 = new ViewHold2();
				cv = mInflater.inflate(R.layout.goodrecordlistitem2, null);
				viewhold2.img_gr = (ImageView) cv.findViewById(R.id.smallimg_gr2);
				viewhold2.pbar_graitem = (ProgressBar) cv.findViewById(R.id.pbar_graitem2);	
				viewhold2.title_item_gr = (TextView) cv.findViewById(R.id.title_item_gr2);			
				viewhold2.usern_item_gr = (TextView) cv.findViewById(R.id.usern_item_gr2);
				viewhold2.date_item_gr = (TextView) cv.findViewById(R.id.date_item_gr2);
				viewhold2.address_item_tv = (TextView) cv.findViewById(R.id.address_item_tv2);
				viewhold2.type_gr = (TextView) cv.findViewById(R.id.type_flag2);
				viewhold2.txt_item_gr = (TextView) cv.findViewById(R.id.txt_item_gr2);
				cv.setTag(viewhold2);
			} else {
				viewhold2 = (ViewHold2) cv.getTag();
			}
			GoodRecord gr2 = array_list.get(position);
			viewhold2.img_gr.setTag(gr2.gr_img);
			//通过图片地址的webimg的值key，赋值该标签的值
			viewhold2.title_item_gr.setText(gr2.gr_title);
			if(gr2.user_n_gr.length()>0) viewhold2.usern_item_gr.setText(gr2.user_n_gr);
			else viewhold2.usern_item_gr.setText(gr2.sfrom);
			
			//判断是否是当年日期 否则显示年月日
			String year2 = gr2.gr_data.subSequence(0, 4).toString().trim();
			Log.d("xwj", "当前年："+year2+"***"+gr2.gr_data+"***"+DateTimeUtil.getYear());
			if(year2.equals(String.valueOf(DateTimeUtil.getYear()))) viewhold2.date_item_gr.setText(gr2.gr_data.substring(5));
			else viewhold2.date_item_gr.setText(gr2.gr_data.substring(2));
			
			viewhold2.address_item_tv.setText(gr2.gr_city);
			viewhold2.type_gr.setText(gr2.gr_type);
			if (gr2.gr_type.equals("美丽风光"))  viewhold2.type_gr.setBackgroundResource(R.drawable.typebg1);
			else if (gr2.gr_type.equals("游记攻略"))  viewhold2.type_gr.setBackgroundResource(R.drawable.typebg2);
			else if (gr2.gr_type.equals("旅途辙事"))  viewhold2.type_gr.setBackgroundResource(R.drawable.typebg3);
			else viewhold2.type_gr.setBackgroundResource(R.drawable.typebg1);
			
			viewhold2.txt_item_gr.setText(gr2.gr_txt);
			//图片加载
			viewhold2.img_gr.setTag(R.id.tag_second, "img2");
			viewhold2.pbar_graitem.setVisibility(View.GONE);
			Picasso.with(mcon).load(gr2.gr_img)
	         .into(viewhold2.img_gr);
			break;
		// Text-only layout: no image view, progress bar or image load; the rest of the binding is
		// the same.
		case THREE_TYPE:
			ViewHold3 viewhold3 = null;
			if (cv == null) {
				viewhold3 = new ViewHold3();
				cv = mInflater.inflate(R.layout.goodrecordlistitem1, null);
				viewhold3.title_item_gr = (TextView) cv.findViewById(R.id.title_item_gr1);			
				viewhold3.usern_item_gr = (TextView) cv.findViewById(R.id.usern_item_gr1);
				viewhold3.date_item_gr = (TextView) cv.findViewById(R.id.date_item_gr1);
				viewhold3.address_item_tv = (TextView) cv.findViewById(R.id.address_item_tv1);
				viewhold3.type_gr = (TextView) cv.findViewById(R.id.type_flag1);
				viewhold3.txt_item_gr = (TextView) cv.findViewById(R.id.txt_item_gr1);
				cv.setTag(viewhold3);
			} else {
				viewhold3 = (ViewHold3) cv.getTag();
			}
			GoodRecord gr3 = array_list.get(position);
			viewhold3.title_item_gr.setText(gr3.gr_title);
			if(gr3.user_n_gr.length()>0) viewhold3.usern_item_gr.setText(gr3.user_n_gr);
			else viewhold3.usern_item_gr.setText(gr3.sfrom);
			
			//判断是否是当年日期 否则显示年月日
			String year3 = gr3.gr_data.subSequence(0, 4).toString().trim();
			Log.d("xwj", "当前年："+year3+"***"+gr3.gr_data+"***"+DateTimeUtil.getYear());
			if(year3.equals(String.valueOf(DateTimeUtil.getYear()))) viewhold3.date_item_gr.setText(gr3.gr_data.substring(5));
			else viewhold3.date_item_gr.setText(gr3.gr_data.substring(2));
			
			viewhold3.type_gr.setText(gr3.gr_type);
			viewhold3.address_item_tv.setText(gr3.gr_city);
			if (gr3.gr_type.equals("美丽风光"))  viewhold3.type_gr.setBackgroundResource(R.drawable.typebg1);
			else if (gr3.gr_type.equals("游记攻略"))  viewhold3.type_gr.setBackgroundResource(R.drawable.typebg2);
			else if (gr3.gr_type.equals("旅途辙事"))  viewhold3.type_gr.setBackgroundResource(R.drawable.typebg3);
			else viewhold3.type_gr.setBackgroundResource(R.drawable.typebg1);
			
			viewhold3.txt_item_gr.setText(gr3.gr_txt);
			break;
		}
		return cv;
	}
	
	
	/**
	 * One holder per layout, stored in the row's tag so a recycled row's children are found
	 * without another lookup.
	 */
	class ViewHold1 {
		ImageView img_gr;
		TextView usern_item_gr,date_item_gr,address_item_tv;
		TextView type_gr,title_item_gr,txt_item_gr;
		ProgressBar pbar_graitem;
	}
	class ViewHold2 {
		ImageView img_gr;
		TextView usern_item_gr,date_item_gr,address_item_tv;
		TextView type_gr,title_item_gr,txt_item_gr;
		ProgressBar pbar_graitem;
	}
	/**
	 * No image or progress bar fields because the text-only layout has neither.
	 */
	class ViewHold3 {
		TextView usern_item_gr,date_item_gr,address_item_tv;
		TextView type_gr,title_item_gr,txt_item_gr;
	}

	/**异步加载图片
	 * @param typeimg
	 * @param ImageUrl
	 * @param isMemorycache
	 * @param isDisccache
	 * @param imgview
	 * @param pbar_graitem
	 */
	private void showImg(final int typeimg,final String ImageUrl,boolean isMemorycache,boolean isDisccache,
			final ImageView imgview,final ProgressBar pbar_graitem) {
		// Initialises the shared ImageLoader with the application's config on first use, so this
		// method can run before anything else has set it up.
		if(!ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().init(MyApplication.config); // 初始化
		
		// resetViewBeforeLoading clears the view before each load. RGB_565 uses two bytes per
		// pixel instead of four for ARGB_8888.
		final DisplayImageOptions options = new DisplayImageOptions.Builder()
		.resetViewBeforeLoading(true)// 设置图片在下载前是否重置，复位
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheInMemory(isMemorycache) // 设置下载的图片是否缓存在内存中
		.displayer(new FadeInBitmapDisplayer(200))// 是否图片加载好后渐入的动画时间
		.imageScaleType(ImageScaleType.EXACTLY) // 保留图像的宽高比例,缩放到合适的尺寸
		.cacheOnDisk(isDisccache) // 设置下载的图片是否缓存在SD卡中
		.build();
			
		ImageLoader.getInstance().displayImage(ImageUrl, imgview, options, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUrl, View view) {

				// typeimg 1 shows default_bg2 and typeimg 2 shows default_bg1 as a placeholder;
				// any other value leaves the view unchanged. The same mapping is repeated on
				// failure and cancellation.
				switch (typeimg) {
				case 1: imgview.setImageResource(R.drawable.default_bg2);
					break;
				case 2: imgview.setImageResource(R.drawable.default_bg1);
					break;
				}
				
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					String message = null;
					switch (failReason.getType()) {
		                case IO_ERROR: message = "下载错误"; break;
		                case DECODING_ERROR:message = "图片无法显示"; break;
		                case NETWORK_DENIED:message = "网络有问题，无法下载";break;
		                case OUT_OF_MEMORY: message = "图片太大无法显示"; break;
		                case UNKNOWN: message = "未知的错误"; break;
					}
					// The failure is only logged. Then the bar is hidden and the placeholder for
					// this typeimg is set.
					AppsLog.e("error", message + "|");
					pbar_graitem.setVisibility(View.GONE);
					
					switch (typeimg) {
					case 1: imgview.setImageResource(R.drawable.default_bg2);
						break;
					case 2: imgview.setImageResource(R.drawable.default_bg1);
						break;
					}
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// Applies the bitmap only if the view's plain tag still holds this URL. A view
				// since rebound to another record keeps its image, and its progress bar is left as
				// it is.
				if (ImageUrl.equals(imgview.getTag())) {
					pbar_graitem.setVisibility(View.GONE);
					imgview.setImageBitmap(loadedImage);
				}
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				pbar_graitem.setVisibility(View.GONE);
				switch (typeimg) {
				case 1: imgview.setImageResource(R.drawable.default_bg2);
					break;
				case 2: imgview.setImageResource(R.drawable.default_bg1);
					break;
				}
			}
		}, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int cur, int total) {
            	Log.d("xwj", "图片加载进度："+cur+"***"+total);
            	// Turns the byte counts into a percentage, for example 512 of 2048 gives
            	// round(25.0) = 25. The division is done in float, so a zero total throws no
            	// exception.
            	pbar_graitem.setProgress(Math.round(100.0f * cur / total));
            }
        });
		    
	}

}
