/*
 * Shows a fixed menu from two parallel arrays, with one drawable resource id and one label per
 * row, and recycles rows through a ViewHolder.
 */
package mailing.leyouyuan.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import mailing.leyouyuan.Activity.R;

public class DiscoverMenuAdapter extends BaseAdapter {

	private Context mcon=null;
	private int[] flag_img=null;
	private String[] flag_txt=null;
	private LayoutInflater mInflater;
	
	public DiscoverMenuAdapter(Context mcon, int[] flag_img, String[] flag_txt) {
		super();
		this.mcon = mcon;
		this.flag_img = flag_img;
		this.flag_txt = flag_txt;
		this.mInflater=LayoutInflater.from(mcon);
		
	}

	@Override
	public int getCount() {
		// The row count comes from flag_img alone, so flag_txt must be at least as long or getView
		// throws on the extra rows.
		return flag_img.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the drawable id, boxed as an Integer, not the label.
		return flag_img[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View cv, ViewGroup parent) {
		ViewHolder vh=null;
		if(cv==null){
			cv=mInflater.inflate(R.layout.listmenuitem1, null);
			vh=new ViewHolder();
			vh.flag_dma=(ImageView)cv.findViewById(R.id.flag_dma);
			vh.menu_t=(TextView)cv.findViewById(R.id.menu_t);
			
			cv.setTag(vh);
		}else{
			vh=(ViewHolder)cv.getTag();
		}
		// The icon is set as the view's background, not its image source.
		vh.flag_dma.setBackgroundResource(flag_img[position]);
		vh.menu_t.setText(flag_txt[position]);
		
		return cv;
	}
	
	class ViewHolder{
		 ImageView flag_dma=null;
		 TextView menu_t=null;
	}

}
