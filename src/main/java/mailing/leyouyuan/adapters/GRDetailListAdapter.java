/*
 * Shows GoodDetailItem rows in three layouts chosen by each item's fmt. fmt 1 and 2 use layouts
 * with an image, and any other value uses a text-only layout. It reports three view types, so the
 * list view only hands back a convertView of the same type, which keeps the tag casts to
 * ViewHolder1, 2 and 3 valid. Each row shows an optional subject header with a divider and the
 * item text, and the image rows load their picture through showImg. showImg sets up ImageLoader if
 * needed and shows a placeholder drawable while loading, on failure and on cancel.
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

import mailing.leyouyuan.Activity.MyApplication;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.objects.GoodDetailItem;
import mailing.leyouyuan.tools.AppsLog;

public class GRDetailListAdapter extends BaseAdapter {
	/**
	 * Must equal the number of distinct values getItemViewType returns, which are 0 to 2, since
	 * each type has to be below this count.
	 */
	private final int TYPE_COUNT = 3;
	private final int ONE_TYPE = 0;
	private final int TWO_TYPE = 1;
	private final int THREE_TYPE = 2;
	/**
	 * Overwritten at the start of every getView and read only within that call.
	 */
	private int currentType;

	private Context mcon;
	private ArrayList<GoodDetailItem> array0;
	private LayoutInflater mInflater;

	public GRDetailListAdapter(Context mcon,
			ArrayList<GoodDetailItem> array0) {
		this.mcon = mcon;
		this.array0 = array0;
		mInflater = LayoutInflater.from(mcon);

	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list view asks for no positions and the methods
		// that index array0 are not reached.
		return array0 == null ? 0 : array0.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the element at position. getView does not call this.
		return array0 == null ? null : array0.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {

		// fmt 3 and any unlisted value map to the text-only type; for example, fmt 0 or 7 renders
		// without an image.
		switch (array0.get(position).fmt) {
		case 1:
			return ONE_TYPE;

		case 2:
			return TWO_TYPE;

		case 3:
			return THREE_TYPE;

		default:
			return THREE_TYPE;
		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The type is resolved before branching so that a recycled convertView matches the holder
		// class cast below.
		currentType = getItemViewType(position);

		switch (currentType) {
		case ONE_TYPE:
			ViewHolder1 vh1;
			if (convertView == null) {
				vh1 = new ViewHolder1();
				convertView = mInflater.inflate(
						R.layout.gooddetail_item_layout1, null);
				vh1.sub_column1 = (TextView) convertView
						.findViewById(R.id.sub_column1);
				vh1.vdline_c1 = convertView.findViewById(R.id.vdline_c1);
				// The ImageView with id bigimg_gr1 is the one loaded below with image type 1.
				vh1.smallimg_gr1 = (ImageView) convertView
						.findViewById(R.id.bigimg_gr1);
				vh1.txt_item_grd1 = (TextView) convertView
						.findViewById(R.id.txt_item_grd1);

				convertView.setTag(vh1);
			} else {
				vh1 = (ViewHolder1) convertView.getTag();
			}

			GoodDetailItem gdi1 = array0.get(position);
			// A null or empty subject removes both the header and its divider. Both branches set
			// visibility, so a recycled row never keeps the state of the previous item.
			if (gdi1.subject != null && gdi1.subject.length() > 0) {
				vh1.sub_column1.setVisibility(View.VISIBLE);
				vh1.vdline_c1.setVisibility(View.VISIBLE);
				vh1.sub_column1.setText(gdi1.subject);
			} else {
				vh1.sub_column1.setVisibility(View.GONE);
				vh1.vdline_c1.setVisibility(View.GONE);
			}

			vh1.txt_item_grd1.setText(gdi1.item_txt);

			// Image type 1 uses the default_bg2 placeholder, with memory and disk caching on.
			showImg(1, gdi1.item_picurl, true, true, vh1.smallimg_gr1);

			break;
		case TWO_TYPE:
			ViewHolder2 vh2;
			if (convertView == null) {
				vh2 = new ViewHolder2();
				convertView = mInflater.inflate(
						R.layout.gooddetail_item_layout2, null);

				vh2.sub_column2 = (TextView) convertView
						.findViewById(R.id.sub_column2);
				vh2.vdline_c2 = convertView.findViewById(R.id.vdline_c2);
				vh2.bigimg_gr2 = (ImageView) convertView
						.findViewById(R.id.smallimg_gr2);
				vh2.txt_item_grd2 = (TextView) convertView
						.findViewById(R.id.txt_item_grd2);

				convertView.setTag(vh2);
			} else {
				vh2 = (ViewHolder2) convertView.getTag();
			}

			GoodDetailItem gdi0 = array0.get(position);
			if (gdi0.subject != null && gdi0.subject.length() > 0) {
				vh2.sub_column2.setVisibility(View.VISIBLE);
				vh2.vdline_c2.setVisibility(View.VISIBLE);
				vh2.sub_column2.setText(gdi0.subject);
			} else {
				vh2.sub_column2.setVisibility(View.GONE);
				vh2.vdline_c2.setVisibility(View.GONE);

			}

			vh2.txt_item_grd2.setText(gdi0.item_txt);
			// Image type 2 uses the default_bg1 placeholder.
			showImg(2, gdi0.item_picurl, true, true, vh2.bigimg_gr2);

			break;

		case THREE_TYPE:
			ViewHolder3 vh3;
			if (convertView == null) {

				vh3 = new ViewHolder3();

				convertView = mInflater.inflate(
						R.layout.gooddetail_item_layout3, null);

				vh3.sub_column3 = (TextView) convertView
						.findViewById(R.id.sub_column3);
				vh3.vdline_c3 = convertView.findViewById(R.id.vdline_c3);
				vh3.txt_item_grd3 = (TextView) convertView
						.findViewById(R.id.txt_item_grd3);

				convertView.setTag(vh3);
			} else {

				vh3 = (ViewHolder3) convertView.getTag();
			}

			GoodDetailItem gdi2 = array0.get(position);
			if (gdi2.subject != null && gdi2.subject.length() > 0) {
				vh3.sub_column3.setVisibility(View.VISIBLE);
				vh3.vdline_c3.setVisibility(View.VISIBLE);
				vh3.sub_column3.setText(gdi2.subject);
			} else {
				vh3.sub_column3.setVisibility(View.GONE);
				vh3.vdline_c3.setVisibility(View.GONE);
			}

			// The text-only layout has no image to load.
			vh3.txt_item_grd3.setText(gdi2.item_txt);

			break;

		}
		return convertView;
	}

	class ViewHolder1 {
		TextView sub_column1;
		View vdline_c1;
		ImageView smallimg_gr1;
		TextView txt_item_grd1;

	}

	class ViewHolder2 {
		TextView sub_column2;
		View vdline_c2;
		ImageView bigimg_gr2;
		TextView txt_item_grd2;

	}

	class ViewHolder3 {

		TextView sub_column3;
		View vdline_c3;
		TextView txt_item_grd3;

	}

	/**
	 * typeimg picks the placeholder (1 for default_bg2, 2 for default_bg1, any other value for
	 * none), and the two flags set memory and disk caching.
	 */
	private void showImg(final int typeimg, final String ImageUrl,
			boolean isMemorycache, boolean isDisccache,
			final ImageView imgview) {
		// Starts the shared ImageLoader with the application's configuration the first time an
		// image is requested.
		if (!ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().init(MyApplication.config);

		// Options are built on every call, so the caching flags can differ from one call to the
		// next.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(isMemorycache)
				.displayer(new FadeInBitmapDisplayer(200))
				.imageScaleType(ImageScaleType.EXACTLY)
				.cacheOnDisk(isDisccache).build();

		ImageLoader.getInstance().displayImage(ImageUrl, imgview,
				defaultOptions, new ImageLoadingListener() {

					// The placeholder is set when loading starts, so a recycled row does not show
					// the previous item's picture.
					public void onLoadingStarted(String imageUrl, View view) {

						switch (typeimg) {
						case 1:
							imgview.setImageResource(R.drawable.default_bg2);
							break;
						case 2:
							imgview.setImageResource(R.drawable.default_bg1);

							break;

						}

					}

					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						String message = null;
						// Maps each failure type to a log message; a type not listed leaves
						// message null, which is logged as "null|".
						switch (failReason.getType()) {
						case IO_ERROR:
							message = "下载错误";
							break;
						case DECODING_ERROR:
							message = "图片无法显示";
							break;
						case NETWORK_DENIED:
							message = "网络有问题，无法下载";
							break;
						case OUT_OF_MEMORY:
							message = "图片太大无法显示";
							break;
						case UNKNOWN:
							message = "未知的错误";
							break;
						}

						AppsLog.e("error", message + "|");

						switch (typeimg) {
						case 1:
							imgview.setImageResource(R.drawable.default_bg2);
							break;
						case 2:
							imgview.setImageResource(R.drawable.default_bg1);

							break;

						}

					}

					public void onLoadingComplete(String imageUri, View view,
							Bitmap loaderImage) {
						// The bitmap is applied only when the view's tag equals ImageUrl; with any
						// other tag, including null, the listener leaves the view unchanged.
						if (ImageUrl.equals(imgview.getTag())) {
							imgview.setImageBitmap(loaderImage);
						}

					}

					// A cancelled load restores the same placeholder as the start and failure
					// callbacks.
					public void onLoadingCancelled(String imageUri, View view) {
						switch (typeimg) {
						case 1:
							imgview.setImageResource(R.drawable.default_bg2);
							break;
						case 2:
							imgview.setImageResource(R.drawable.default_bg1);

							break;

						}

					}
				});

	}
}
