/*
 * Renders a feed of PersonDynamic entries, each showing the author's avatar and name, part of the
 * date, a friend or follow label, and one of two content layouts chosen from the entry type and
 * its image URLs. The constructor reads the current member id once and builds one set of image
 * options that every row shares. For each row, getView asks MyUserDao whether the author is a
 * friend and, failing that, asks AttentionDao whether they are followed. Tapping an avatar opens
 * UserDataActivity for the member's own entries and MyFriendOfImActivity for anyone else's.
 */
package mailing.leyouyuan.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

import mailing.leyouyuan.Activity.MyFriendOfImActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.Activity.UserDataActivity;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.datebasetools.AttentionDao;
import mailing.leyouyuan.datebasetools.MyUserDao;
import mailing.leyouyuan.objects.PersonDynamic;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.ImageHelper;

public class FriendsDynamicAdapter extends BaseAdapter {
	private Context mcon;
	private ArrayList<PersonDynamic> arraypd;
	private LayoutInflater mInflater;
	private AttentionDao adao;
	private MyUserDao mud;
	/**
	 * This field is shared by every click listener, and each click overwrites it before starting
	 * the activity.
	 */
	private Intent intent = null;
	private DisplayImageOptions defaultOptions;
	/**
	 * Read once at construction, so a later change of member is not reflected in this adapter.
	 */
	private String userid = null;

	public FriendsDynamicAdapter(Context mcon, ArrayList<PersonDynamic> arraypd) {
		this.mcon = mcon;
		this.arraypd = arraypd;
		mInflater = LayoutInflater.from(mcon);
		adao = new AttentionDao(mcon);
		mud = new MyUserDao(mcon);
		userid = AppsSessionCenter.getCurrentMemberId();
		// Memory cache on, disk cache off, RGB_565 bitmaps and a 300 ms fade, reused for both
		// avatars and content images.
		defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new FadeInBitmapDisplayer(300))
				.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(false).build();

	}

	@Override
	public int getCount() {
		return arraypd.size();
	}

	@Override
	public Object getItem(int position) {
		return arraypd.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call inflates a new row and ignores convertView, so nothing carries over from an
		// earlier row, but each call pays for inflation and all the findViewById lookups.
		View view = mInflater.inflate(R.layout.frienddynamic_item, null);

		ViewHolder vh = new ViewHolder();
		vh.showhead = (ImageView) view.findViewById(R.id.showhead);
		
		vh.showname = (TextView) view.findViewById(R.id.showname_fd);
		vh.layout_tip0 = (RelativeLayout) view.findViewById(R.id.layout_tip0);
		vh.smallimg_view = (ImageView) view.findViewById(R.id.smallimg_view);
		vh.show_title = (TextView) view.findViewById(R.id.show_title);
		vh.show_txt = (TextView) view.findViewById(R.id.show_txt);

		vh.layout_tip1 = (LinearLayout) view.findViewById(R.id.layout_tip1);
		vh.content_txt0 = (TextView) view.findViewById(R.id.content_txt0);
		vh.content_txt1 = (TextView) view.findViewById(R.id.content_txt1);
		vh.bigimg_view = (ImageView) view.findViewById(R.id.bigimg_view);

		vh.showdate = (TextView) view.findViewById(R.id.showdate);
		vh.lookup_tip = (TextView) view.findViewById(R.id.lookup_tip);
		vh.friend_tip = (TextView) view.findViewById(R.id.friend_tip);
		view.setTag(vh);

		PersonDynamic pd = arraypd.get(position);
		// The listener captures this row's entry, so a tap acts on the entry the avatar belongs
		// to.
		vh.showhead.setOnClickListener(new MyOnClickListener(pd));
		if (AppsCommonUtil.stringIsEmpty(pd.photourl))
			vh.showhead.setImageResource(R.drawable.default_avatar);
		else
			ImageHelper.showUserHeadimg(pd.photourl, defaultOptions,
					vh.showhead);

		// The friend check comes first: friends show friend_tip and hide lookup_tip with
		// INVISIBLE, which keeps its space, while non-friends remove friend_tip with GONE.
		boolean isf = mud.checkFriend(pd.hxuid);

		if (isf) {
			vh.friend_tip.setVisibility(View.VISIBLE);
			vh.lookup_tip.setVisibility(View.INVISIBLE);
		} else {
			vh.friend_tip.setVisibility(View.GONE);
			// The numeric userid becomes a string by concatenation; only a return code of 1 sets
			// the followed label, and any other code hides the tip.
			int recode = adao.isAttention(pd.userid + "", null);
			if (recode == 1) {
				vh.lookup_tip.setText("已关注");
			} else {
				vh.lookup_tip.setVisibility(View.INVISIBLE);
			}
		}

		vh.showname.setText(getShowName(pd));

		// Keeps characters 2 through 10 of cdate; a null value or one shorter than 11 characters
		// throws.
		vh.showdate.setText((pd.cdate).substring(2, 11));
		
		vh.show_title.setText(pd.title);
		vh.show_txt.setText(pd.content);
		
		// The big-image layout is used only when bigimgurl is non-empty and the type is 3 or 5.
		// For example, type 2 with a bigimgurl still comes here, and type 3 without one does too.
		if(AppsCommonUtil.stringIsEmpty(pd.bigimgurl)||(pd.type!=3&&pd.type!=5))
		{
			// Only a non-empty smallurl with type 2, 6, 8 or 10 switches to the small-image
			// layout. Other cases leave both layouts as inflated.
			if (!AppsCommonUtil.stringIsEmpty(pd.smallurl) && (pd.type==2 || pd.type == 6)) {
				vh.layout_tip0.setVisibility(View.VISIBLE);
				vh.layout_tip1.setVisibility(View.GONE);
				
				vh.show_title.setText(pd.title);
				vh.show_txt.setText(pd.content);
				
				ImageHelper.showImg(2, defaultOptions, pd.smallurl,
						vh.smallimg_view);
			} 
			else if(!AppsCommonUtil.stringIsEmpty(pd.smallurl) && (pd.type == 8 || pd.type == 10))
			{
				vh.layout_tip0.setVisibility(View.VISIBLE);
				vh.layout_tip1.setVisibility(View.GONE);
				
				vh.show_title.setText(pd.title);
				vh.show_txt.setText(pd.content);
				
				ImageHelper.showImg(2, defaultOptions, pd.smallurl,
						vh.smallimg_view);
			}
		}
		else
		{
			// In the big-image layout, the title and content go to content_txt0 and content_txt1
			// instead of show_title and show_txt.
			vh.layout_tip0.setVisibility(View.GONE);
			vh.layout_tip1.setVisibility(View.VISIBLE);

			vh.content_txt0.setText(pd.title);
			vh.content_txt1.setText(pd.content);

			ImageHelper.showImg(1, defaultOptions, pd.bigimgurl,
						vh.bigimg_view);
			
			
		}

		// Runs after the image branches and overrides them for types 1 and 4: it hides the small
		// layout and the big image, leaving text only, and removes content_txt0 when the title is
		// empty. It leaves the visibility of layout_tip1 as set above.
		if (pd.type == 1 || pd.type == 4) {
			vh.layout_tip0.setVisibility(View.GONE);
			vh.bigimg_view.setVisibility(View.GONE);
			if (!AppsCommonUtil.stringIsEmpty(pd.title))
				vh.content_txt0.setText(pd.title);
			else
				vh.content_txt0.setVisibility(View.GONE);

			vh.content_txt1.setText(pd.content);

		}
		return view;
	}

	private class MyOnClickListener implements View.OnClickListener {
		PersonDynamic pd_tm;

		public MyOnClickListener(PersonDynamic pd) {
			this.pd_tm = pd;
		}

		public void onClick(View v) {
			// Only the showhead id is handled; a click from any other view does nothing.
			switch (v.getId()) {
			case R.id.showhead:
				// The entry's numeric userid is compared as a string with the current member id;
				// an empty or null member id always takes the else branch.
				if (!AppsCommonUtil.stringIsEmpty(userid)
						&& userid.equals(pd_tm.userid + "")) {
					intent = new Intent(mcon, UserDataActivity.class);
				} else {
					intent = new Intent(mcon, MyFriendOfImActivity.class);
					// Passes the entry's hxuid under "uid" and its userid as a string under
					// "TargerUid".
					intent.putExtra("uid", pd_tm.hxuid);
					intent.putExtra("TargerUid", pd_tm.userid + "");
				}
				mcon.startActivity(intent);
				break;

			}

		}

	}

	class ViewHolder {

		ImageView showhead;
		TextView showname;
		RelativeLayout layout_tip0;
		ImageView smallimg_view = null;
		TextView show_title;// 标题
		TextView show_txt;

		LinearLayout layout_tip1;
		TextView content_txt0 = null;
		TextView content_txt1 = null;
		ImageView bigimg_view = null;

		TextView showdate; // 日期
		TextView lookup_tip;// 已关注
		TextView friend_tip;// 朋友

	}

	/**
	 * Same fallback as the comment adapter: usernick, then username, then hxuid even if it is
	 * empty.
	 */
	private String getShowName(PersonDynamic pd_temp) {
		return !AppsCommonUtil.stringIsEmpty(pd_temp.usernick) ? pd_temp.usernick
				: !AppsCommonUtil.stringIsEmpty(pd_temp.username) ? pd_temp.username
						: pd_temp.hxuid;
	}

}
