/*
 * Binds a caller-owned list of GiftObject items to list rows. getView inflates giftitem_list only
 * when no recycled row is given and caches its subviews in a ViewHolder tag. It then loads the
 * picture with Picasso and fills the title, exchanged count, score and the level label.
 */
package mailing.leyouyuan.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.objects.GiftObject;

public class GiftsAdapter extends BaseAdapter {

	private Context mcon;
	private ArrayList<GiftObject> giftslist=null;
	private LayoutInflater mInflater;

	public GiftsAdapter(Context mcon, ArrayList<GiftObject> giftslist) {
		this.mcon = mcon;
		this.giftslist = giftslist;
		this.mInflater = LayoutInflater.from(mcon);
	
	}
	@Override
	public int getCount() {
		return giftslist.size();
	}

	@Override
	public Object getItem(int position) {
		return giftslist.get(position);
		
	}

	@Override
	public long getItemId(int position) {

		return position;
	}
   
	@Override
	public View getView(int position, View cv, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and caches subviews only for a fresh row; a recycled row brings its holder in
		// the tag.
		if (cv == null) {
			holder = new ViewHolder();
			cv = mInflater.inflate(R.layout.giftitem_list,
					null);
			holder.img_gift= (ImageView) cv.findViewById(R.id.giftimg_v);
			holder.tile_gift= (TextView) cv.findViewById(R.id.tile_gift);
			holder.exchange_level = (TextView) cv.findViewById(R.id.exchange_level);
			holder.has_exchange = (TextView) cv.findViewById(R.id.has_exchange);
			holder.gift_score = (TextView) cv.findViewById(R.id.gift_score);
			cv.setTag(holder);
		} else {
			holder = (ViewHolder) cv.getTag();
		}
		
		GiftObject gb=giftslist.get(position);
		
		// Falls back to the default_bg1 drawable when the picture fails to load.
		Picasso.with(mcon).load(gb.picurl).error(R.drawable.default_bg1).into(holder.img_gift);
		holder.tile_gift.setText(gb.gift_title);
		holder.has_exchange.setText("已兑"+gb.exchnum+"件");
		// Appending an empty string passes text, so a numeric value is never looked up as a
		// resource id by setText.
		holder.gift_score.setText(gb.givegold+"");
		// Only classify 1 shows the exclusive label. Any other value sets the rank text but hides
		// it with INVISIBLE, which still keeps its space in the layout.
		if(gb.classify==1){
			holder.exchange_level.setVisibility(View.VISIBLE);
			holder.exchange_level.setText("老马专享");
		}else{
			holder.exchange_level.setVisibility(View.INVISIBLE);
			holder.exchange_level.setText("LV"+gb.rank+"级以上可兑换");
		}
		
	return cv;
	}

	private class ViewHolder {
		TextView tile_gift,exchange_level,has_exchange,gift_score;
		ImageView img_gift;
	}

}
