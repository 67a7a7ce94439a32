/*
 * Serves fragments to a pager whose page count and tab titles come from the tag list, each tag's
 * name titling the fragment at the same index.
 */
package mailing.leyouyuan.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

import mailing.leyouyuan.objects.TagMenu;

public class MyRcaPageadapter extends FragmentPagerAdapter
{

 private FragmentManager fm;
 private ArrayList<Fragment> fragments;
 private ArrayList<TagMenu> array_tags;
 
 public MyRcaPageadapter(FragmentManager fm)
 {
	 super(fm);
 }
 
 public MyRcaPageadapter(FragmentManager fm,ArrayList<Fragment> fragments,ArrayList<TagMenu> array_tags)
 {
	 super(fm);
	 this.fm = fm;
	 this.fragments = fragments;
	 this.array_tags = array_tags;
 }
 
 @Override
	public CharSequence getPageTitle(int position) 
	{
		
		return array_tags.get(position).tagname;
	}
 @Override
	public int getCount() 
	{
	
		// The count follows the tags, so fragments must have at least as many entries as
		// array_tags.
		return array_tags.size();
	}
 @Override
	public Fragment getItem(int position) 
	{
	
		return fragments.get(position);
	}
	
	

}
