/*
 * Feeds a two-level expandable list in which each group is a CityModel labelled by its CityName
 * and each child is a city name string. The constructor sorts childData under the groups once,
 * into citys_array, which is indexed in step with groupData. Every count, child lookup and child
 * view reads that precomputed grouping. Row views are recycled: a holder stored in the view's tag
 * caches the TextView, so findViewById runs only when a row is first inflated.
 */
package mailing.leyouyuan.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.objects.CityModel;

public class MainListExpandableListAdapter extends BaseExpandableListAdapter{

	private LayoutInflater mGroupInflater;

	private LayoutInflater mChildInflater;
	
	private ArrayList<CityModel> groupData;
	
	private ArrayList<CityModel> childData;
	
	/**
	 * Holds one inner list per group, at the same index as groupData, with the CityName of every
	 * child whose BelongSort matches that group's id.
	 */
	private ArrayList<ArrayList<String>> citys_array;
	
	
    //构造数组适配器，同时填充数据
    public MainListExpandableListAdapter(Context context,ArrayList<CityModel> groupData,ArrayList<CityModel> childData) {
   		this.childData = childData;
   		this.groupData = groupData;
   		this.mChildInflater =(LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
   		this.mGroupInflater =(LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
   		citys_array = new ArrayList<ArrayList<String>>();
   		// Scans every child for every group, so the work grows as groups times children, and it is
   		// done only here.
   		for(int i=0;i<groupData.size();i++)
   		{
   			// The id is turned into text by string concatenation so it can be compared with
   			// BelongSort using equals. For example, id 5 gives "5" and matches children whose
   			// BelongSort is "5". A child matching no group is left out, and a group with no match
   			// gets an empty list.
   			String sort_c=groupData.get(i).id+"";
   			ArrayList<String> citys = new ArrayList<String>();
   			for(int j=0;j<childData.size();j++)
   			{
   				if(sort_c.equals(childData.get(j).BelongSort))
   					citys.add(childData.get(j).CityName);
   			}
   			citys_array.add(citys);
   		}
   	}
    
    public Object getChild(int groupPosition, int childPosition) {
		// Indexes straight into the grouped lists, so a position outside those lists throws
		// IndexOutOfBoundsException.
		return citys_array.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return groupPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return citys_array.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupData.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupData.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	//用于显示每个组的item内容，是个TextView
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,	View convertView, ViewGroup parent) 
	{
       ExpandableGroupHolder holder;
        // A recycled view already carries its holder in its tag, so only a fresh inflation needs
        // the lookup.
        if (convertView == null) 
        {
	        convertView=mGroupInflater.inflate(R.layout.parentgrouplayout, null);
	        holder = new ExpandableGroupHolder();
	        holder.province = (TextView) convertView.findViewById(R.id.parent_group);
	        convertView.setTag(holder);
        }
        else
        {
	        holder = (ExpandableGroupHolder)convertView.getTag(); 
        }
        // The group row shows the group's CityName, not its id.
        String pro=groupData.get(groupPosition).CityName;
        holder.province.setText(pro);
        notifyDataSetChanged();
        return convertView;
    }
	
	//用于显示每个孩子的item内容
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
	    ExpandableListHolder holder;
        if (convertView == null) {
        convertView=mChildInflater.inflate(R.layout.childgrouplayout, null);
        holder = new ExpandableListHolder();
        holder.cityname= (TextView) convertView.findViewById(R.id.child_group);
        convertView.setTag(holder);
        }else{
        holder = (ExpandableListHolder)convertView.getTag(); 
        }

        // Child text comes from the grouping built in the constructor, not from childData
        // directly.
        ArrayList<String> unitData=citys_array.get(groupPosition);
        holder.cityname.setText(unitData.get(childPosition));
		
		return convertView;
	}
	
	//每个group的类，用于获得这个组的内容
	class ExpandableGroupHolder {
        TextView province;
    }
	
	//每个孩子的类，用于获得这个孩子的内容
    class ExpandableListHolder {
        TextView cityname;
        
    }
	
	
}
