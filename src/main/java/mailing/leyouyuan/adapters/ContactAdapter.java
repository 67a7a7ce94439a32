/*
 * Shows contacts in a list and filters them by a text query. The adapter keeps two lists.
 * hxuserinfo is the caller's list that rows are read from. copyUserList is a snapshot taken in the
 * constructor and refreshed by notifyDataSetChanged until the first filter result arrives.
 * MyFilter searches the snapshot in performFiltering, and publishResults overwrites hxuserinfo in
 * place with the matches, so the caller's list changes too. Each getView call looks its child
 * views up again instead of caching them in a holder.
 */
package mailing.leyouyuan.adapters;

import android.content.Context;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.defineView.Sidebar;
import mailing.leyouyuan.objects.HxUserInfo;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.ImageHelper;

/**
 * 显示联系人adapter
 */
public class ContactAdapter extends ArrayAdapter<HxUserInfo> implements SectionIndexer{

	/**
	 * Shared with the caller. getView, getItem and getCount read it, and publishResults clears and
	 * refills it.
	 */
	private ArrayList<HxUserInfo> hxuserinfo;
	private int res;
	private String username="";
	private String headimg;
	private Sidebar sidebar;
	private SparseIntArray positionOfSection;
	private SparseIntArray sectionOfPosition;
	private String header="";
	private MyFilter myFilter;
	private boolean notiyfyByFilter;
	private List<HxUserInfo> copyUserList;
	private LayoutInflater layoutInflater;

	/**
	 * The superclass is built without objects, so its own storage stays empty; getCount and
	 * getItem are overridden to read hxuserinfo instead.
	 */
	public ContactAdapter(Context context, int resource, ArrayList<HxUserInfo> hxuserinfo, Sidebar sidebar) {
		super(context, resource);
		this.res = resource;
		this.hxuserinfo=hxuserinfo;
		this.sidebar = sidebar;
		copyUserList = new ArrayList<HxUserInfo>();
		// A separate copy: later filtering rewrites hxuserinfo, and this list keeps the full
		// contact set to search and to restore from.
		copyUserList.addAll(hxuserinfo);
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = layoutInflater.inflate(res, null);
		}
		ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
		TextView unreadMsgView = (TextView) convertView.findViewById(R.id.unread_msg_number);
		TextView nameTextview = (TextView) convertView.findViewById(R.id.name);
		TextView signature = (TextView) convertView.findViewById(R.id.signature);
		TextView header = (TextView) convertView.findViewById(R.id.header);
		HxUserInfo hu=hxuserinfo.get(position);

		Log.d("xwj", "人物图像："+hu.imghead);
		if(!AppsCommonUtil.stringIsEmpty(hu.imghead)){
			ImageHelper.showUserHeadimg(hu.imghead, avatar);
		}else{
			avatar.setImageResource(R.drawable.default_avatar);
		}

		// signature must be non-null. An empty one collapses the view with GONE.
		if(hu.signature.length()>0){
			signature.setVisibility(View.VISIBLE);
			signature.setText(hu.signature);
		}else{
			signature.setVisibility(View.GONE);
		}

		// While username holds its initial empty value this branch runs, setting the name and
		// hiding the unread badge where the layout has one.
		if (!username.equals("item_new_friends")) {
			Log.d("xwj", "用户昵称或备注："+hu.username0);
			nameTextview.setText(hu.username0);
			if (unreadMsgView != null) {
				unreadMsgView.setVisibility(View.INVISIBLE);
			}
		}

		return convertView;
	}

	@Override
	public HxUserInfo getItem(int position) {
		return this.hxuserinfo.get(position);
	}

	@Override
	public int getCount() {
		return this.hxuserinfo.size();
	}

	@Override
	public int getPositionForSection(int section) {
		return positionOfSection.get(section);
	}


	public int getSectionForPosition(int position) {
		return sectionOfPosition.get(position);
	}

	@Override
	public Object[] getSections() {
		return null;
	}


	public int getUnreadAddressCountTotal() {
		return 0;
	}

	@Override
	public Filter getFilter() {
		if (myFilter == null) {
			// The filter is built once around copyUserList, the full snapshot. A non-empty query
			// therefore searches all contacts, while an empty one restores from copyUserList.
			myFilter = new MyFilter(copyUserList);
		}
		return myFilter;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();

		// Only notifications before the first filter result refresh the snapshot, so a filtered
		// subset never replaces the full copy.
		if (!notiyfyByFilter) {
			copyUserList.clear();
			copyUserList.addAll(hxuserinfo);
		}
	}

	private class MyFilter extends Filter {
		List<HxUserInfo> mOriginalList = null;

		public MyFilter(List<HxUserInfo> myList) {
			mOriginalList = myList;
		}

		/**
		 * Runs on the Filter's worker thread. mOriginalList is the same list object as
		 * copyUserList, so both branches below read the snapshot.
		 */
		@Override
		protected synchronized FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();

			if (mOriginalList == null) {
				mOriginalList = new ArrayList<HxUserInfo>();
			}

			Log.d("xwj","contacts original size: " + mOriginalList.size());
			Log.d("xwj", "contacts copy size: " + copyUserList.size());
			// An empty or null query returns the snapshot itself as the result. publishResults
			// then copies it into hxuserinfo, restoring every contact.
			if (prefix == null || prefix.length() == 0) {
				results.values = copyUserList;
				results.count = copyUserList.size();
			} else {
				String prefixString = prefix.toString();
				final int count = mOriginalList.size();
				final ArrayList<HxUserInfo> newValues = new ArrayList<HxUserInfo>();

				for (int i = 0; i < count; i++) {
					final HxUserInfo user = mOriginalList.get(i);
					String username = user.username0;

					// Matching is a case-sensitive substring test on username0, which must be
					// non-null. For example, the query "an" keeps "Dan" but not "DAN". Matches
					// keep the snapshot's order.
					if (username.contains(prefixString)) {
						newValues.add(user);
					} else {
						final String[] words = username.split(" ");
						final int wordCount = words.length;

						// Start at index 0, in case
						// valueText starts with
						// space(s)
						for (int k = 0; k < wordCount; k++) {
							if (words[k].contains(prefixString)) {
								newValues.add(user);
								break;
							}
						}
					}
				}

				results.values = newValues;
				results.count = newValues.size();
			}

			Log.d("xwj", "contacts filter results size: " + results.count);
			return results;

		}

		@Override
		protected synchronized void publishResults(CharSequence constraint,
												   FilterResults results) {
			hxuserinfo.clear();
			hxuserinfo.addAll((List<HxUserInfo>) results.values);
			Log.d("xwj", "publish contacts filter results size: " + results.count);
			// From here on hxuserinfo holds a filtered subset, so no later notification
			// (such as the page's own after it drops the header) replaces copyUserList with it.
			notiyfyByFilter = true;
			// With no matches, notifyDataSetInvalidated is sent instead of a change notice. In
			// both cases notiyfyByFilter is already true, so the snapshot is not overwritten.
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}

		}
	}

}
