/*
 * Builds one row per liked item in array_likes, inflating mylike_item for each position and
 * filling title, category label, source, like count and picture from the Mylike at that index. The
 * view fields and ml are scratch shared by every getView call, so they only describe the row built
 * most recently. The date view is hidden in every row.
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
import mailing.leyouyuan.objects.Mylike;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.ImageHelper;

public class MyLikeAdapter extends BaseAdapter
{

	private Context mcon;
	private ArrayList<Mylike> array_likes;
	private LayoutInflater mInflater;
	private DisplayImageOptions defaultOptions;
	private TextView showdate;
	private ImageView showimg;
	private TextView showtitle;
	private TextView showtype;
	private TextView sfrom;
	private TextView likenum_tv;
	private Mylike ml = null;

	public MyLikeAdapter(Context mcon, ArrayList<Mylike> array_likes)
	{
		this.mcon = mcon;
		this.array_likes = array_likes;
		mInflater = LayoutInflater.from(mcon);
		// Images are cached in memory but not on disk and fade in over 200 ms, and the view keeps
		// its old image while loading.
		defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
				.resetViewBeforeLoading(false).displayer(new FadeInBitmapDisplayer(200)).bitmapConfig(Bitmap.Config.RGB_565)
				.cacheOnDisk(false).build();
	}

	@Override
	public int getCount()
	{

		return array_likes.size();
	}

	@Override
	public Object getItem(int position)
	{

		return array_likes.get(position);
	}

	@Override
	public long getItemId(int position)
	{

		return position;
	}

	@Override
	public View getView(int position, View cv, ViewGroup parent)
	{
		// Inflated without a parent and without reusing cv, so every call builds a new row.
		View view = mInflater.inflate(R.layout.mylike_item, null);
		showdate = (TextView) view.findViewById(R.id.showdate);
		showimg = (ImageView) view.findViewById(R.id.showimg);
		showtitle = (TextView) view.findViewById(R.id.showtitle);
		showtype = (TextView) view.findViewById(R.id.showtype);
		sfrom = (TextView) view.findViewById(R.id.sfrom);
		likenum_tv = (TextView) view.findViewById(R.id.likenum_tv);

		ml = array_likes.get(position);

		showdate.setVisibility(View.GONE);
		showtitle.setText(ml.title);
		// Types 1, 2 and 3 map to the popular route, team trip and highlight labels; any other
		// value leaves the layout's own text.
		switch (ml.type)
		{
		case 1:
			showtype.setText("热门线路");
			break;
		case 2:
			showtype.setText("组队行程");
			break;
		case 3:
			showtype.setText("精彩记录");
			break;
		}

		// A source that stringIsEmpty rejects shows the unknown placeholder instead.
		if (!AppsCommonUtil.stringIsEmpty(ml.sfrom))
			sfrom.setText(ml.sfrom);
		else
			sfrom.setText("未知");

		likenum_tv.setText(ml.likenum + "");
		// Rows without a picture URL hide the image view rather than leave an empty box.
		if (!AppsCommonUtil.stringIsEmpty(ml.picurl))
			ImageHelper.showImg(2, defaultOptions, ml.picurl, showimg);
		else 
			showimg.setVisibility(View.GONE);
		
		return view;
	}

}
