/*
 * Lists offline-map cities for MapManagerActivity, showing each city's name and map size in a
 * recycled row. Only the row whose position equals the activity's currentPosition shows an extra
 * panel. Its download action either shows an "already downloaded" toast when the city ID is in the
 * list of downloaded maps, or clears currentPosition, asks the activity to start the download and
 * hides the panel. All other rows keep the panel hidden and their actions unclickable.
 */
package mailing.leyouyuan.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;

import java.util.ArrayList;

import mailing.leyouyuan.Activity.MapManagerActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.objects.MapObj;

public class AllCityMapListAdapter extends BaseAdapter {
	private MapManagerActivity mcon = null;
	private LayoutInflater mInflater;
	private ArrayList<MapObj> allist_map = null;
	private ArrayList<MKOLUpdateElement> havemaps = null;
	/**
	 * Set only while the expanded row is bound; the click listener reads this field when the click
	 * happens, not when it is created.
	 */
	private Boolean ishave = false;
	private ViewHold vh = null;

	public AllCityMapListAdapter(MapManagerActivity mcon,
			ArrayList<MapObj> allist_map) {
		this.mcon = mcon;
		this.allist_map = allist_map;
		mInflater = LayoutInflater.from(mcon);
		// The downloaded-map list is read once here, so maps downloaded later are not seen by this
		// adapter. A null result becomes an empty list so the loop in getView can run without a
		// null check.
		havemaps = mcon.mOffline.getAllUpdateInfo();
		if(havemaps==null){
			havemaps=new ArrayList<MKOLUpdateElement>();
		}
	}

	@Override
	public int getCount() {
		return allist_map.size();
	}

	@Override
	public Object getItem(int position) {
		return allist_map.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View cv, ViewGroup parent) {
		if (cv == null) {
			cv = mInflater.inflate(R.layout.citymapitem, null);
			vh = new ViewHold();
			vh.city_n = (TextView) cv.findViewById(R.id.city_n);
			vh.size_map = (TextView) cv.findViewById(R.id.size_map);
			vh.layout_other = (LinearLayout) cv.findViewById(R.id.layout_other);
			vh.item_open = (TextView) cv.findViewById(R.id.item_open);
			vh.item_download = (TextView) cv.findViewById(R.id.item_download);
			cv.setTag(vh);
		} else {
			vh = (ViewHold) cv.getTag();
		}

		vh.city_n.setText(allist_map.get(position).city_n_m);
		vh.size_map.setText(allist_map.get(position).map_size_m);
		if (position == mcon.currentPosition) {
			vh.layout_other.setVisibility(View.VISIBLE);
			ishave = false;
			for (int i = 0; i < havemaps.size(); i++) {
				// The loop does not stop early, so any match makes the flag true. Example:
				// downloaded cityIDs 131 and 289 with a row cityid of 289 give true.
				if (havemaps.get(i).cityID == allist_map.get(position).cityid) {
					ishave = true;
				}
			}
			vh.item_download.setClickable(true);
			// vh is a field that is reassigned on every getView call, so the listener keeps this
			// row's own holder.
			final ViewHold holder = vh;
			vh.item_download.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (ishave) {
						Toast.makeText(mcon, "已下载", Toast.LENGTH_SHORT).show();
					} else {
						// -1 matches no position, so the panel stays collapsed on the next rebind.
						mcon.currentPosition = -1;
						mcon.start(allist_map.get(position).cityid);
						holder.layout_other.setVisibility(View.GONE);
					}
				}
			});
		} else {
			vh.layout_other.setVisibility(View.GONE);
			vh.item_open.setClickable(false);
			vh.item_download.setClickable(false);
		}
		return cv;
	}

	class ViewHold {
		TextView city_n = null, size_map = null, item_open = null,
				item_download = null;
		LinearLayout layout_other;
	}
}
