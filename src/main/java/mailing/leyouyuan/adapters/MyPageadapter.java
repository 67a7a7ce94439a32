/*
 * Serves fragments to a pager and picks page count and tab titles by the who key. LAOMA, LRDA,
 * MRDA and SHANGJIA each select a fixed title array. Any other non-empty key counts like LRDA but
 * gets empty titles.
 */
package mailing.leyouyuan.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class MyPageadapter extends FragmentPagerAdapter
{

	private FragmentManager fm;
	private ArrayList<Fragment> fragments;
	private final String[] TITLES = { "说明", "行程单" };
	private final String[] TITLES_lm = { "历程", "组队记录", "点评" };
	private final String[] TITLES_mrda = {"简介", "行程单"};
	private final String[] TITLES_coop = {"简介"};
	
	private String who;

	public MyPageadapter(FragmentManager fm)
	{
		super(fm);

	}

	/**
	 * Without a who, every fragment is a page and titles are empty.
	 */
	public MyPageadapter(FragmentManager fm, ArrayList<Fragment> fragments)
	{
		this(fm, fragments, "");
	}

	public MyPageadapter(FragmentManager fm, ArrayList<Fragment> fragments, String who)
	{
		super(fm);
		this.fm = fm;
		this.fragments = fragments;
		this.who = who;
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		return who.equals("LAOMA") ? TITLES_lm[position] : who.equals("LRDA") ? TITLES[position]:who.equals("MRDA") ? TITLES_mrda[position]:who.equals("SHANGJIA") ? TITLES_coop[position] : "";

	}

	@Override
	public int getCount()
	{

		// The count is capped by the chosen title array, for example 2 for MRDA, so the fragments
		// list must hold at least that many entries for getItem.
		return who.isEmpty() ? fragments.size() : who.equals("SHANGJIA") ? TITLES_coop.length :who.equals("LAOMA") ? TITLES_lm.length : who.equals("MRDA") ? TITLES_mrda.length: TITLES.length;
	}

	@Override
	public Fragment getItem(int position)
	{

		return fragments.get(position);
	}

}
