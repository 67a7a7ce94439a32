/*
 * Binds GoWithPlace posts to list rows for one of three hosts: a GoWithFragment, a
 * FilterResultActivity or a SearchForWantgoActivity. Each constructor sets only its own host
 * field, and the click handler checks mcon, then mcon1, and otherwise uses mcon2. getView fills
 * the poster's name and avatar, the title, the city, the start and publish dates and an optional
 * picture. It also attaches a fresh MyOnClickListener for the current position. Clicking the
 * avatar or name opens a profile screen. Clicking the join button first checks the IM group on the
 * server and then asks the host to join it.
 */
package mailing.leyouyuan.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

import mailing.leyouyuan.Activity.FilterResultActivity;
import mailing.leyouyuan.Activity.MyFriendOfImActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.Activity.SearchForWantgoActivity;
import mailing.leyouyuan.Activity.UserDataActivity;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.objects.GoWithPlace;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.DateTimeUtil;
import mailing.leyouyuan.tools.ImageHelper;
import mailing.leyouyuan.ui.GoWithFragment;

public class GoWithPlaceAdapter extends BaseAdapter {

	private ArrayList<GoWithPlace> list_gp = null;

	/**
	 * Exactly one of mcon, mcon1 and mcon2 is non-null, depending on which constructor built the
	 * adapter.
	 */
	private GoWithFragment mcon;

	private FilterResultActivity mcon1;
	private SearchForWantgoActivity mcon2;
	private LayoutInflater mInflater;
	/**
	 * Shared by every listener; each click overwrites it before starting an activity.
	 */
	private Intent intent;
	/**
	 * Current member id read once at construction and compared with each post's userid to decide
	 * which profile screen to open.
	 */
	private String userid;
    /**
     * Image loading options for both the avatar and the post picture; they are cached in memory
     * and on disk, decoded as RGB_565 and faded in.
     */
    private DisplayImageOptions defaultOptions;
	private class ViewHold {
		TextView title, uname, startime, fcity,pubdate;
		Button btn_joingroup;
		ImageView imguser,showimage;
	}

	/**
	 * The fragment variant resets the view before loading and fades in over 200 ms. The two
	 * activity variants keep the old image during loading and fade over 300 ms.
	 */
	public GoWithPlaceAdapter(GoWithFragment mcon,
			ArrayList<GoWithPlace> list_gp) {
		this.mcon = mcon;
		this.list_gp = list_gp;
		this.mInflater = LayoutInflater.from(mcon.getContext());
		this.userid = AppsSessionCenter.getCurrentMemberId();
		defaultOptions = new DisplayImageOptions.Builder()
        .cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY).resetViewBeforeLoading(true)
		.displayer(new FadeInBitmapDisplayer(200)).bitmapConfig(android.graphics.Bitmap.Config.RGB_565)
		.cacheOnDisk(true).build();
	}
	public GoWithPlaceAdapter(FilterResultActivity mcon,
			ArrayList<GoWithPlace> list_gp) {
		this.mcon1 = mcon;
		this.list_gp = list_gp;
		this.mInflater = LayoutInflater.from(mcon);
		this.userid = AppsSessionCenter.getCurrentMemberId();
		defaultOptions = new DisplayImageOptions.Builder()
        .cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY).resetViewBeforeLoading(false)
		.displayer(new FadeInBitmapDisplayer(300)).bitmapConfig(android.graphics.Bitmap.Config.RGB_565)
		.cacheOnDisk(true).build();
	}
	public GoWithPlaceAdapter(SearchForWantgoActivity mcon,
			ArrayList<GoWithPlace> list_gp) {
		this.mcon2 = mcon;
		this.list_gp = list_gp;
		this.mInflater = LayoutInflater.from(mcon);
		this.userid = AppsSessionCenter.getCurrentMemberId();
		defaultOptions = new DisplayImageOptions.Builder()
        .cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY).resetViewBeforeLoading(false)
		.displayer(new FadeInBitmapDisplayer(300)).bitmapConfig(android.graphics.Bitmap.Config.RGB_565)
		.cacheOnDisk(true).build();
	}
	@Override
	public int getCount() {
		return list_gp.size();
	}

	@Override
	public Object getItem(int position) {
		return list_gp.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View cv, ViewGroup parent) {
		ViewHold viewh = null;
		if (cv == null) {
			cv = mInflater.inflate(R.layout.gowithplace_item, null);
			viewh = new ViewHold();
			viewh.uname = (TextView) cv.findViewById(R.id.byuser);
			viewh.imguser = (ImageView) cv.findViewById(R.id.userimg);
			viewh.title = (TextView) cv.findViewById(R.id.title_gp1);
			viewh.startime = (TextView) cv.findViewById(R.id.startime);
			viewh.showimage = (ImageView) cv.findViewById(R.id.showimage);
			viewh.fcity = (TextView) cv.findViewById(R.id.fcity);
			viewh.pubdate = (TextView) cv.findViewById(R.id.pubdate);
			viewh.btn_joingroup = (Button) cv.findViewById(R.id.btn_joingroup);
			cv.setTag(viewh);
		} else {
			viewh = (ViewHold) cv.getTag();
		}
		// 设置点击事件
		viewh.btn_joingroup
				.setOnClickListener(new MyOnClickListener(position));
		// New listeners are created on every bind so a recycled row acts on its current item
		// rather than the one it first showed.
		viewh.imguser.setOnClickListener(new MyOnClickListener(position));
		viewh.uname.setOnClickListener(new MyOnClickListener(position));
		GoWithPlace gwp = list_gp.get(position);
		// Uses the nickname, then the user name, then hxuid, skipping empty values.
		viewh.uname.setText(getShowName(gwp));
		if (!AppsCommonUtil.stringIsEmpty(gwp.userimg))
			ImageHelper.showImg(2, defaultOptions, gwp.userimg, viewh.imguser);
		else
			viewh.imguser.setImageResource(R.drawable.default_avatar);
		viewh.title.setText(gwp.routetitle);
		if (!AppsCommonUtil.stringIsEmpty(gwp.fcity)) {
			viewh.fcity.setText(gwp.fcity);
		} else
			viewh.fcity.setText("");
		// starttime is split on "-" and must give at least three numeric parts. Month and day go
		// through Integer.valueOf, so leading zeros are dropped.
		if (!AppsCommonUtil.stringIsEmpty(gwp.starttime)) {
			String[] strdata = gwp.starttime.split("-");
			String year_tmp = strdata[0];
			int year;
			// A year part of two characters or fewer gets "20" prefixed before parsing.
			if (year_tmp.length() > 2) {
				year = Integer.valueOf(year_tmp);
			} else {
				year = Integer.valueOf("20" + year_tmp);
			}
			int month = Integer.valueOf(strdata[1]);
			int day=Integer.valueOf(strdata[2]);
			// The two conditions are complementary: the year is omitted only when it matches the
			// current year.
			if(year == DateTimeUtil.getYYYY())
			    viewh.startime.setText("启程 "+ month + "-" +day);
			if (year != DateTimeUtil.getYYYY())
			    viewh.startime.setText("启程 "+ year + "-" +month+"-" +day);
		} else
			viewh.startime.setText("");
		if (!AppsCommonUtil.stringIsEmpty(gwp.pubtime)) {
			// pubtime must have at least ten characters; only the first ten are split into year,
			// month and day, with the same year handling as the start date.
			String[] strdata=gwp.pubtime.subSequence(0,10).toString().split("-");
			String year_tmp = strdata[0];
			int year;
			if (year_tmp.length() > 2) {
				year = Integer.valueOf(year_tmp);
			} else {
				year = Integer.valueOf("20" + year_tmp);
			}
			int month = Integer.valueOf(strdata[1]);
			int day=Integer.valueOf(strdata[2]);
			if(year == DateTimeUtil.getYYYY())
			    viewh.pubdate.setText(month+ "-" +day);
			if (year != DateTimeUtil.getYYYY())
			    viewh.pubdate.setText( year + "-" +month+"-" +day);
		} else
			viewh.pubdate.setText("");
		// Without a picture URL the image view is set to GONE, so it takes no space in the row.
		if (!AppsCommonUtil.stringIsEmpty(gwp.picurl)){
			viewh.showimage.setVisibility(View.VISIBLE);
			ImageHelper.showImg(2, defaultOptions, gwp.picurl, viewh.showimage);
		}else
			viewh.showimage.setVisibility(View.GONE);
		return cv;
	}

	private String getShowName(GoWithPlace gwp) {
		if (!AppsCommonUtil.stringIsEmpty(gwp.usernick)) {
			return gwp.usernick;
		}
		if (!AppsCommonUtil.stringIsEmpty(gwp.username)) {
			return gwp.username;
		}
		return gwp.hxuid;
	}

	private class MyOnClickListener implements View.OnClickListener {

		private int pos;
		private GoWithPlace gwp;

		public MyOnClickListener(int position) {
			pos = position;

			// The item is captured when the listener is built, so the click acts on the post at
			// that position at bind time.
			gwp = list_gp.get(pos);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 点击头像、用户名
			case R.id.userimg:
			case R.id.byuser:
				if (mcon != null) {
					// When the poster is the signed-in member, UserDataActivity opens with no
					// extras. Otherwise MyFriendOfImActivity gets the poster's hxuid as "uid" and
					// userid as "TargerUid".
					if (!AppsCommonUtil.stringIsEmpty(userid)
							&& userid.equals(gwp.userid + "")) {
						intent = new Intent(mcon.getActivity(),
								UserDataActivity.class);

					} else {

						intent = new Intent(mcon.getActivity(),
								MyFriendOfImActivity.class);
						intent.putExtra("uid", gwp.hxuid);
						intent.putExtra("TargerUid", gwp.userid+"");
					}
					mcon.startActivity(intent);
				} else if(mcon1 != null){
					if (!AppsCommonUtil.stringIsEmpty(userid)
							&& userid.equals(gwp.userid + "")) {
						intent = new Intent(mcon1,
								UserDataActivity.class);

					} else {

						intent = new Intent(mcon1,
								MyFriendOfImActivity.class);
						intent.putExtra("uid", gwp.hxuid);
						intent.putExtra("TargerUid", gwp.userid+"");
					}
					mcon1.startActivity(intent);
				}else{
					if (!AppsCommonUtil.stringIsEmpty(userid)
							&& userid.equals(gwp.userid + "")) {
						intent = new Intent(mcon2,
								UserDataActivity.class);

					} else {

						intent = new Intent(mcon2,
								MyFriendOfImActivity.class);
						intent.putExtra("uid", gwp.hxuid);
						intent.putExtra("TargerUid", gwp.userid+"");
					}
					mcon2.startActivity(intent);
				}
				break;

			// 点击加入群聊
			case R.id.btn_joingroup:
				// 先确认群存在，不存在则提示并不再加入
				try {
					// The returned group is ignored; this call only detects a missing group by
					// throwing.
					EMGroupManager.getInstance()
							.getGroupFromServer(gwp.imgroup);
				} catch (EaseMobException e) {
					// A message containing "item-not-found" shows a toast and breaks out of the
					// switch, so the join below is skipped.
					if (mcon != null) {
						if (e.getMessage().contains("item-not-found")) {
							AppsToast.toast(mcon.getContext(), Toast.LENGTH_SHORT, "哎呦，木有找到该群");
							break;
						}
					} else if(mcon1 != null) {
						if (e.getMessage().contains("item-not-found")) {
							AppsToast.toast(mcon1, Toast.LENGTH_SHORT,
									"哎呦，木有找到该群");
							break;
						}
					}else{
						if (e.getMessage().contains("item-not-found")) {
							AppsToast.toast(mcon2, Toast.LENGTH_SHORT,
									"哎呦，木有找到该群");
							break;
						}
					}
					// Any other EaseMobException is only printed, and the join still goes ahead.
					e.printStackTrace();
				}

				// Joining is delegated to whichever host built the adapter, checked in the same
				// order as the profile branch.
				if (mcon != null) {
					mcon.toJoinImGroup(gwp.imgroup);
				} else if(mcon1 != null){
					mcon1.toJoinImGroup(gwp.imgroup);
				}else{
					mcon2.toJoinImGroup(gwp.imgroup);
				}
				break;
			}

		}

	}
}
