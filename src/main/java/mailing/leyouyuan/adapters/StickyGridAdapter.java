/*
 * Fills a photo grid from local file paths, with a header above each group of photos. getHeaderId
 * returns the photo's section number, and getHeaderView shows that photo's time. Each cell shows a
 * placeholder while loading or on failure, caches in memory, and decodes as RGB_565, which uses 2
 * bytes per pixel instead of 4. A check icon shows whether the photo is selected.
 */
package mailing.leyouyuan.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.quarevel.myphotos.CommonAdapter;
import com.quarevel.myphotos.ViewHolder;

import java.util.ArrayList;

import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.objects.PhotoItem;

/**
 * 相册照片网格，按拍摄日期分组（分组头显示日期），选中的照片打勾
 */
public class StickyGridAdapter extends CommonAdapter<PhotoItem> implements StickyGridHeadersSimpleAdapter {
	private GridView gridView;
	private DisplayImageOptions options;

	public StickyGridAdapter(Context context, ArrayList<PhotoItem> list, GridView gridView) {
		super(context, list, R.layout.item_photo);
		this.gridView = gridView;
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.pictures_no)
				.showImageOnFail(R.drawable.pictures_no).cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public void convert(ViewHolder helper, PhotoItem item, int position) {
		ImageView photo = helper.getView(R.id.photo_img);
		// 正方形格子
		if (gridView.getColumnWidth() > 0) {
			photo.getLayoutParams().height = gridView.getColumnWidth();
		}
		ImageLoader.getInstance().displayImage("file://" + item.getPath(), photo, options);
		// Both icons are set on every bind so that a reused cell never keeps the previous photo's
		// state.
		helper.setImageResource(R.id.select_img, item.isSelect() ? R.drawable.pictures_selected : R.drawable.picture_unselected);
	}

	@Override
	public long getHeaderId(int position) {
		return mDatas.get(position).getSection();
	}

	@Override
	public View getHeaderView(int position, View cv, ViewGroup parent) {
		if (cv == null) {
			cv = LayoutInflater.from(mContext).inflate(R.layout.header, parent, false);
		}
		((TextView) cv.findViewById(R.id.header_time)).setText(mDatas.get(position).getTime());
		return cv;
	}
}
