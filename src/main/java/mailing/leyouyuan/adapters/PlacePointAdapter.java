/*
 * Shows PlacePoint entries in a list using one of two row layouts, fixed for each adapter by the
 * flag passed to the constructor. getView reuses the recycled row and the holder stored as its
 * tag, then writes the entry's name and address fields into it.
 */
package mailing.leyouyuan.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.objects.PlacePoint;

public class PlacePointAdapter extends BaseAdapter{
	private ArrayList<PlacePoint> array_placepoint;
	/**
	 * 1 selects the name, city and address layout and 2 the name and address layout. The value
	 * never changes after construction, so a recycled row always carries the holder type this
	 * adapter made.
	 */
	private int viewflag;
	private LayoutInflater mInflater;
	private Context mcon;
	
	public PlacePointAdapter(Context con,ArrayList<PlacePoint> place,int flag){
		this.mcon=con;
		this.array_placepoint=place;
		this.viewflag=flag;
		this.mInflater=LayoutInflater.from(mcon);
	}
	
	@Override
	public int getCount() {
		return array_placepoint.size();
	}

	@Override
	public Object getItem(int pos) {
		return array_placepoint.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View cv, ViewGroup parent) {
		// Any other flag value matches no case, and cv is returned as passed in, which is null for
		// a row not yet created.
		switch(viewflag){
		case 1:
			ViewHolder vh;
			if(cv==null){
				vh=new ViewHolder();
				cv=mInflater.inflate(R.layout.placcepoint_item_layout, null);
				vh.pname=(TextView)cv.findViewById(R.id.pname);
				vh.pcity=(TextView)cv.findViewById(R.id.pcity);
				vh.pdistrict=(TextView)cv.findViewById(R.id.pdistrict);
				cv.setTag(vh);
			}
			else{
				vh=(ViewHolder) cv.getTag();
			}
			
			PlacePoint pp=array_placepoint.get(pos);
			vh.pname.setText(pp.p_pname);
			vh.pcity.setText(pp.p_city);
			vh.pdistrict.setText(pp.p_address);
			break;

		case 2:
			ViewHolder2 vh2;
			if(cv==null){
				vh2=new ViewHolder2();
				cv=mInflater.inflate(R.layout.placepoint_item_layout2, null);
				vh2.pname_2=(TextView)cv.findViewById(R.id.pname_2);
				vh2.paddress_2=(TextView)cv.findViewById(R.id.paddress_2);
				cv.setTag(vh2);
			}
			else{
				vh2=(ViewHolder2) cv.getTag();
			}
			
			PlacePoint pp2=array_placepoint.get(pos);
			vh2.pname_2.setText(pp2.p_pname);
			vh2.paddress_2.setText(pp2.p_address);
			break;
		}
		
		return cv;
	}
	private class ViewHolder{
		TextView pname,pcity,pdistrict;
	}
	private class ViewHolder2{
		TextView pname_2,paddress_2;		
	}
}
