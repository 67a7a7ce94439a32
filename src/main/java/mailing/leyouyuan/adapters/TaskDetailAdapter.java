/*
 * Lists the parts of a task's detail. Each TaskMore row shows its text numbered from 1 and, when a
 * picture URL is present, an image loaded through ImageHelper. A null list yields zero rows. Each
 * row is inflated fresh, so hiding the text or image for one empty field never affects another
 * row.
 */
package mailing.leyouyuan.adapters;

import android.annotation.SuppressLint;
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
import mailing.leyouyuan.objects.TaskMore;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.ImageHelper;

@SuppressLint("ViewHolder")
public class TaskDetailAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<TaskMore> array_list = null;
	private DisplayImageOptions defaultOptions;

	public TaskDetailAdapter(Context mcon, ArrayList<TaskMore> array_list) {
		super();
		this.array_list = array_list;
		mInflater = LayoutInflater.from(mcon);
		// Built once and shared by every image. It caches in memory but not on disk, scales
		// EXACTLY, fades in over 300 ms, and decodes as RGB_565, which uses 2 bytes per pixel.
		defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.resetViewBeforeLoading(false)
				.displayer(new FadeInBitmapDisplayer(300))
				.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(false)
				.build();
	}

	@Override
	public int getCount() {
		return array_list == null ? 0 : array_list.size();
	}

	@Override
	public Object getItem(int position) {
		return array_list == null ? null : array_list.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	class ViewHold1 {
		ImageView img_tda;
		TextView txt_detail1;
	}

	@Override
	public View getView(int position, View cv, ViewGroup parent) {
		ViewHold1 vh1;
		// getView reads array_list directly. It is only reached when getCount is above zero, which
		// needs a non-null list.
		TaskMore tm = array_list.get(position);
		vh1 = new ViewHold1();
		View view = mInflater.inflate(R.layout.taskdetail_item1, null);
		vh1.img_tda = (ImageView) view.findViewById(R.id.bigimg_tda0);
		vh1.txt_detail1 = (TextView) view.findViewById(R.id.txt_detail1);

		if (!AppsCommonUtil.stringIsEmpty(tm.txt)) {
			// The addition runs left to right, so the number is summed before the string is
			// joined. Position 2 gives 3 + "、", which yields "3、" followed by the text.
			vh1.txt_detail1.setText(position + 1 + "、" + tm.txt);
		} else {
			vh1.txt_detail1.setVisibility(View.GONE);
		}

		if (!AppsCommonUtil.stringIsEmpty(tm.picurl)) {
			ImageHelper.showImg(1, defaultOptions, tm.picurl, vh1.img_tda);
		} else {
			vh1.img_tda.setVisibility(View.GONE);
		}

		return view;
	}

}
