/*
 * Shows a RecyclerView of photo thumbnails from array_photos, creating each cell from myphoto_item
 * and binding the small picture URL of the Photo at that position. Each ViewHolder keeps the
 * position it was last bound to. A tap on the cell's root layout reports that position to the
 * registered OnRecyclerViewListener and then asks for that item to be rebound.
 */
package mailing.leyouyuan.adapters;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.objects.Photo;
import mailing.leyouyuan.tools.ImageHelper;

public class MyPhotoAdapter extends RecyclerView.Adapter<MyPhotoAdapter.ViewHolder>
{

	public interface OnRecyclerViewListener
	{
		void onItemClick(int position);
	}

	/**
	 * Optional; with none set, taps are ignored.
	 */
	private OnRecyclerViewListener onRecyclerViewListener;

	public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener)
	{
		this.onRecyclerViewListener = onRecyclerViewListener;
	}

	private ArrayList<Photo> array_photos;
	private DisplayImageOptions defaultOptions;

	public MyPhotoAdapter(ArrayList<Photo> array_photos)
	{
		this.array_photos = array_photos;
		// Thumbnails skip the memory cache but are cached on disk, fade in over 200 ms and decode
		// as RGB_565.
		defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(false).imageScaleType(ImageScaleType.EXACTLY)
				.resetViewBeforeLoading(false).displayer(new FadeInBitmapDisplayer(200)).bitmapConfig(Bitmap.Config.RGB_565)
				.cacheOnDisk(true).build();
	}

	@Override
	public int getItemCount()
	{
		return array_photos.size();

	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// create a new view
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.myphoto_item, parent, false);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position)
	{
		// Saved here so the click handler reports the position this holder currently shows.
		holder.position = position;
		Photo pt = array_photos.get(position);
		// A null URL clears the drawable, since a recycled holder would otherwise keep the
		// previous photo.
		if (pt.picurl_s != null)
			ImageHelper.showImg(2, defaultOptions, pt.picurl_s, holder.photoimg);
		else
			holder.photoimg.setImageDrawable(null);

	}

	// Provide a reference to the views for each data item
	// Complex data items may need more than one view per item, and
	// you provide access to all the views for a data item in a view holder
	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{
		public int position;
		public View rootView;
		public ImageView photoimg;

		public ViewHolder(View itemView)
		{
			super(itemView);
			// The whole root layout takes the click, not just the image.
			rootView = itemView.findViewById(R.id.ralyout_myphoto);
			photoimg = (ImageView) itemView.findViewById(R.id.photoimg_iv);
			rootView.setOnClickListener(this);

		}

		@Override
		public void onClick(View v)
		{
			if (onRecyclerViewListener != null)
			{
				onRecyclerViewListener.onItemClick(position);
				notifyItemChanged(position); // At the position of holder ,just change where you click
			}
		}

	}
}
