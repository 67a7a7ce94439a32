/*
 * Feeds a RecyclerView with hot theme entries, each shown as a title over a background image.
 * onBindViewHolder records the bound position in the holder and loads the picture through
 * ImageHelper. A click on the holder's root layout reports that position to the listener set with
 * setOnRecyclerViewListener, and then the adapter asks for that item to be rebound.
 */
package mailing.leyouyuan.adapters;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.objects.HotTheme;
import mailing.leyouyuan.tools.ImageHelper;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder>
{
	private ArrayList<HotTheme> array_themes;
	/**
	 * Optional; while it is null, clicks are ignored and nothing is rebound.
	 */
	private OnRecyclerViewListener onRecyclerViewListener;

	private DisplayImageOptions defaultOptions;
	
	public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener)
	{
		this.onRecyclerViewListener = onRecyclerViewListener;
	}
	
	public RecyclerAdapter(ArrayList<HotTheme> array_themes)
	{
		this.array_themes=array_themes;
		// Same caching and decoding settings for every theme image: memory and disk cache,
		// RGB_565, 200 ms fade-in.
		defaultOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.imageScaleType(ImageScaleType.EXACTLY)		//设置图片以如何的编码方式显示
		.resetViewBeforeLoading(false)				//设置图片在下载前是否重置，复位
		.displayer(new FadeInBitmapDisplayer(200))
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheOnDisk(true)
		.build();	}

	@Override
	public int getItemCount()
	{
		return array_themes.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hotlinemenu,
				parent, false);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position)
	{
		// Stored so the click handler can report which item this holder shows; it is refreshed on
		// every bind.
		holder.position=position;
		HotTheme ht=array_themes.get(position);
		holder.mindex_txt.setText(ht.typetheme);
		// When picurl is null nothing is loaded and the image is cleared, so a recycled holder
		// does not keep the image from its last binding.
		if(ht.picurl!=null)
			ImageHelper.showImg(2, defaultOptions, ht.picurl, holder.themebg);
		else
			holder.themebg.setImageDrawable(null);	}

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{
		public TextView mindex_txt;
		public ImageView themebg;
		public View rootView;
		public int position;

		public ViewHolder(View itemView)
		{
			super(itemView);
			// Clicks are taken on the rlayout_hottheme view, not on itemView itself.
			rootView = itemView.findViewById(R.id.rlayout_hottheme);
			mindex_txt = (TextView) itemView.findViewById(R.id.mindex_txt);		
			themebg=(ImageView)itemView.findViewById(R.id.themebg);
			rootView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v)
		{
			if (onRecyclerViewListener != null)
			{
				onRecyclerViewListener.onItemClick(position);
				// Rebinding after the callback lets the row show any change the listener made to
				// its HotTheme entry.
				notifyItemChanged(position);
			}
		}

	}

	public interface OnRecyclerViewListener
	{
		void onItemClick(int position);
	}

}
