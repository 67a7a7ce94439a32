/*
 * Shows group names and descriptions in a list through ArrayAdapter, which holds the group list
 * and answers count, item and position lookups. getView inflates row_publicgroup itself instead of
 * using the resource id passed to the constructor, and reuses convertView when one is given.
 */
package mailing.leyouyuan.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.objects.GroupParse;

public class PublicGroupAdapter extends ArrayAdapter<GroupParse.GroupInfos> {
	  /**
	   * These view fields are overwritten on every getView call, so after a call they refer to the
	   * views of the last row bound.
	   */
	  private ImageView avatar; 
	  private LayoutInflater inflater;
	  private TextView intro_tv;
	  private TextView name;
	  private Button btn_joingroup;
	  
	  public PublicGroupAdapter(Context context, int res, List<GroupParse.GroupInfos> groups) {
	    super(context, res, groups);
	    inflater = LayoutInflater.from(context);
	  }
	  
	  @Override
	  public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null)
			convertView=inflater.inflate(R.layout.row_publicgroup, null);
		intro_tv=(TextView) convertView.findViewById(R.id.intro_tv_p);
		name = (TextView) convertView.findViewById(R.id.name_p);	
		avatar=(ImageView)convertView.findViewById(R.id.avatar_p);
		
		btn_joingroup=(Button)convertView.findViewById(R.id.btn_joingroup);
		btn_joingroup.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				
			}
		});
		
		name.setText(getItem(position).group_name);	
		intro_tv.setText(getItem(position).group_des);
	    return convertView;
	  }

	/**
	 * This override and those below only delegate to ArrayAdapter.
	 */
	@Override
	public int getCount() {
		return super.getCount();
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public GroupParse.GroupInfos getItem(int position) {
		return super.getItem(position);
	}

	@Override
	public int getPosition(GroupParse.GroupInfos item) {
		return super.getPosition(item);
	}
}
