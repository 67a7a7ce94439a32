/*
 * Lists destination suggestions for SearchActivity. Rows are recycled through a ViewHolder. Each
 * row shows the name, a place line built from city and region, the address, and an icon chosen
 * from the suggestion's data. The flag passed at construction decides whether the row's fill
 * button is visible. A click on that button passes the suggestion's name back to the activity's
 * toTwoSearch.
 */
package mailing.leyouyuan.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.Activity.SearchActivity;
import mailing.leyouyuan.objects.DestinationSuggestion;
import mailing.leyouyuan.tools.AppsCommonUtil;

public class DestinationSugArrayAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private SearchActivity mcon;
	private ArrayList<DestinationSuggestion> array_ds;
	/**
	 * Fixed for the adapter's life, which is why the button's visibility is set only when a row is
	 * first inflated.
	 */
	private int flag;

	public DestinationSugArrayAdapter(SearchActivity mcon,
									  ArrayList<DestinationSuggestion> array_ds,int flag) {
		super();
		this.mcon = mcon;
		this.array_ds = array_ds;
		this.flag=flag;
		mInflater = LayoutInflater.from(mcon);
	}

	@Override
	public int getCount() {
		return this.array_ds.size();
	}

	@Override
	public Object getItem(int position) {
		return this.array_ds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int pos, View cv, ViewGroup parent) {
		ViewHolder vh = null;
		if (cv == null) {
			vh = new ViewHolder();
			cv = mInflater.inflate(R.layout.destinationsuggestion_item, null);
			vh.rlayout_list_dsaa = (RelativeLayout) cv.findViewById(R.id.rlayout_list_dsaa);
			vh.imgbtn_fill = (ImageButton) cv.findViewById(R.id.imgbtn_fill);
			if(flag==1){
				vh.imgbtn_fill.setVisibility(View.VISIBLE);
			}else{
				vh.imgbtn_fill.setVisibility(View.INVISIBLE);
			}
			vh.img_flag=(ImageView)cv.findViewById(R.id.img_flag);
			vh.name = (TextView) cv.findViewById(R.id.name);
			vh.city_ofname = (TextView) cv.findViewById(R.id.city_ofname);
			vh.address = (TextView) cv.findViewById(R.id.address);
			cv.setTag(vh);
		} else {
			vh = (ViewHolder) cv.getTag();
		}
		// rebind on every call so a recycled row uses its current position
		vh.imgbtn_fill.setOnClickListener(new MyOnClickListener(pos));
		DestinationSuggestion ds = this.array_ds.get(pos);
		vh.name.setText(ds.name);
		// When both parts are non-empty the text is city followed directly by region, with no
		// separator. Otherwise it is city alone, which may be empty.
		if(!AppsCommonUtil.stringIsEmpty(ds.city) && !AppsCommonUtil.stringIsEmpty(ds.region)){
			vh.city_ofname.setText(ds.city+ds.region);
		}else{
			vh.city_ofname.setText(ds.city);
		}
		
		vh.address.setText(ds.address);
		// lat and city must be non-null. The GPS icon needs lat longer than one character and a
		// city without the character 省; anything else gets the suggestion icon.
		if(ds.lat.length()>1&&!ds.city.contains("省")){
			vh.img_flag.setImageResource(R.drawable.gps_flag);
		}else{
			vh.img_flag.setImageResource(R.drawable.ic_suggest);
		}		
		return cv;
	}

	private class ViewHolder {
		RelativeLayout rlayout_list_dsaa;
		ImageButton imgbtn_fill;
		TextView name;
		TextView city_ofname;
		ImageView img_flag;
		TextView address;
	}

	private class MyOnClickListener implements View.OnClickListener {
		int pos;

		public MyOnClickListener(int pos) {
			this.pos = pos;
		}

		@Override
		public void onClick(View v) {
			// Reads the list when clicked, not when bound, so the name comes from whatever sits at
			// pos at click time.
			DestinationSuggestion ds = array_ds.get(pos);
			mcon.toTwoSearch(ds.name);
		}
	}
}
