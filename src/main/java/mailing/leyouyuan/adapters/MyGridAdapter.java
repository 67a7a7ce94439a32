/*
 * Feeds a grid of thumbnails from two parallel path lists. The small list sets the item count.
 * Each cell shows the big path when a big list is given, and the small path otherwise. Every path
 * goes to the shared ImageLoader, unchanged for web addresses or with a file scheme added for
 * local files. When the big list exists, tapping a cell opens PicsLookActivity with the whole big
 * list and the tapped index, so both lists must line up index by index.
 */
package mailing.leyouyuan.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

import mailing.leyouyuan.Activity.PicsLookActivity;
import mailing.leyouyuan.Activity.R;

@SuppressLint("ViewHolder")
public class MyGridAdapter extends BaseAdapter
{

    private ArrayList<String> imgpaths_samall;
    private ArrayList<String> imgpaths_big;
	private LayoutInflater mLayoutInflater;  
	private Context context;
	private DisplayImageOptions displayImageOptions;
	private ImageView imageView;
	
	public MyGridAdapter(ArrayList<String> imgpaths_samall,ArrayList<String> imgpaths_big, Context context)
	{
		super();
		this.context = context;
		this.imgpaths_samall = imgpaths_samall;
		this.imgpaths_big = imgpaths_big;
		mLayoutInflater = LayoutInflater.from(context);
		// Empty or failing paths show the noimg drawable, and images are cached in memory and on
		// disk, fade in over 200 ms and decode as RGB_565.
		displayImageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.noimg)
				.showImageOnFail(R.drawable.noimg).imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
				.cacheOnDisk(true).displayer(new FadeInBitmapDisplayer(200)).bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	@Override
	public int getCount()
	{
		return imgpaths_samall == null ? 0 : imgpaths_samall.size();
	}

	@Override
	public String getItem(int position)
	{
		return imgpaths_samall.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A fresh cell is inflated on every call and convertView is ignored, which the ViewHolder
		// lint suppression on the class allows; the imageView field only holds the most recent
		// cell.
		View view = mLayoutInflater.inflate(R.layout.user_img_item, parent, false);
		imageView = (ImageView) view.findViewById(R.id.iv_user_img);
		if (imgpaths_samall != null)
		{
			String imgpath = null;
			if (imgpaths_big != null)
				imgpath = imgpaths_big.get(position).trim();
			else
				imgpath = imgpaths_samall.get(position).trim();

			if (imgpath.contains("http")) // 是网络图片加载一种形式
			{
				ImageLoader.getInstance().displayImage(imgpath, imageView, displayImageOptions);
			}
			else
			{
				String imgpath_temp = "file://" + imgpath;
				ImageLoader.getInstance().displayImage(imgpath_temp, imageView, displayImageOptions); // 本地图形则为另外一种加载方式
			}
		} else
		{
			imageView.setVisibility(View.GONE);
		}

		// Without a big list the cell cannot be tapped, because the viewer needs the big paths.
		if (imgpaths_big != null)
			imageView.setOnClickListener(new MyGridClickListener(position));

		return view;
	}

	private class MyGridClickListener implements View.OnClickListener
	{
		int pos;

		public MyGridClickListener(int pos)
		{
			this.pos = pos;
		}

		@Override
		public void onClick(View v)
		{
			Intent intent = new Intent(context, PicsLookActivity.class); // 趋向大图show activity
			// The big list is copied into a String array extra, and POS lets the viewer open on
			// the tapped picture.
			String[] imgpaths_temp = imgpaths_big.toArray(new String[imgpaths_big.size()]);
			intent.putExtra("PHOTOS", imgpaths_temp); // 大图的路径
			intent.putExtra("POS", pos);
			context.startActivity(intent);

		}

	}

}
