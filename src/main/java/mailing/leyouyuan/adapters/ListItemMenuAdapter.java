/*
 * Supplies a fixed list of six menu labels to a list view, reusing recycled rows through a holder
 * kept in each view's tag.
 */
package mailing.leyouyuan.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import mailing.leyouyuan.Activity.R;

public class ListItemMenuAdapter extends BaseAdapter {

	private String[] menus={"我的足迹","我的发现","我的驴友","我的消息","我的行程","关于我"};
	private Context mcon=null;
	private LayoutInflater mInflater;
		  
	public ListItemMenuAdapter(Context ctx){
		mcon=ctx;
		mInflater=LayoutInflater.from(mcon);
	}
	 
	@Override
	public int getCount() {
		return menus.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the label string itself; position must be 0 to 5.
		return menus[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View cv, ViewGroup parent) {
		ViewHolder vh;
		
		// A row is inflated only when none is offered for reuse. Otherwise the holder saved in its
		// tag gives the TextView without another lookup.
		if (cv==null){
			cv=mInflater.inflate(R.layout.listmenuitem, null);
			vh=new ViewHolder();
			vh.menu_t=(TextView)cv.findViewById(R.id.menu_t);
			cv.setTag(vh);
		}
		else{
			vh=(ViewHolder)cv.getTag();
		}
		vh.menu_t.setText(menus[position]);
		return cv;
	} 

	class ViewHolder{
    	TextView menu_t=null;
    }
	
}
