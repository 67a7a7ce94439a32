/*
 * Backs a list of trip posts for OnTheWayListActivity: getView fills one recycled row per
 * TripListItem with author, place, relative time, text or route summary, pictures and
 * like/comment/follow controls. Each row's clickable views get a MyOnClickListener bound to that
 * row's position; it either opens another activity with the post's ids or updates local state
 * through the SayGoodDao and AttentionDao. Like toggles go through onSaygood, which updates the
 * count on screen, the DAO record and the activity through SaygoodToObj. Login state and member id
 * are read once at construction, so a later login is not reflected until a new adapter is built.
 */
package mailing.leyouyuan.adapters;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

import mailing.leyouyuan.Activity.CommentListActivity;
import mailing.leyouyuan.Activity.LookRouteDetail;
import mailing.leyouyuan.Activity.MyApplication;
import mailing.leyouyuan.Activity.MyFriendOfImActivity;
import mailing.leyouyuan.Activity.OnTheWayListActivity;
import mailing.leyouyuan.Activity.PicsLookActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.Activity.RouteLiveActivity;
import mailing.leyouyuan.Activity.UserDataActivity;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.datebasetools.AttentionDao;
import mailing.leyouyuan.datebasetools.MyUserDao;
import mailing.leyouyuan.datebasetools.SayGoodDao;
import mailing.leyouyuan.defineView.NoScrollGridView;
import mailing.leyouyuan.objects.EventAction;
import mailing.leyouyuan.objects.TripListItem;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.DateTimeUtil;
import mailing.leyouyuan.tools.ImageHelper;

@SuppressLint("ViewHolder")
public class TripItemAdapter extends BaseAdapter {
	private Intent intent;
	private OnTheWayListActivity mcon1 = null;
	private ArrayList<TripListItem> array_item;
	private TripListItem trip;
	private DisplayImageOptions displayImageOptions;
	private LayoutInflater mInflater;
	private boolean islogin = false;
	private String userid;
	private SayGoodDao sgdao;
	private AttentionDao adao;
	private MyUserDao mud;

	/**
	 * The list is kept by reference, so changes the caller makes to it show up after
	 * notifyDataSetChanged; the three DAOs are built here once and shared by every row and
	 * listener. Image options show noimg for an empty or failed URL, cache in memory only, fade in
	 * over 300 ms and decode as RGB_565.
	 */
	public TripItemAdapter(OnTheWayListActivity mcon, ArrayList<TripListItem> alist) {
		super();
		mcon1 = mcon;
		this.array_item = alist;
		userid = AppsSessionCenter.getCurrentMemberId();
		islogin = AppsSessionCenter.getIsLogin();
		mInflater = LayoutInflater.from(mcon1);
		sgdao = new SayGoodDao(mcon1);
		adao = new AttentionDao(mcon1);
		mud = new MyUserDao(mcon1);
		displayImageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.noimg)
				.showImageOnFail(R.drawable.noimg).cacheInMemory(true).cacheOnDisk(false)
				.displayer(new FadeInBitmapDisplayer(300)).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return array_item.size();
	}

	@Override
	public Object getItem(int position) {
		return array_item.get(position);
	}

	/**
	 * The row's position doubles as its id, so ids are not stable if the list is reordered.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reassigned on every getView call, so it only ever refers to the row currently being bound.
	 */
	private ViewHolder vh = null;

	/**
	 * One listener class serves every clickable view in a row; switching on the clicked view's id
	 * picks the action. Each instance only uses the views passed to it for that id, and the others
	 * may be null.
	 */
	private class MyOnClickListener implements OnClickListener {
		TextView saygoodnum_tv;
		ImageView tipsaygood;
		Button lookbtn;
		TextView lookup;
		int pos;
		TripListItem trip0;

		public MyOnClickListener(int pos, TextView saygoodnum_tv, ImageView tipsaygood,
				Button lookbtn, TextView lookup) {
			super();
			this.saygoodnum_tv = saygoodnum_tv;
			this.tipsaygood = tipsaygood;
			this.lookbtn = lookbtn;
			this.lookup = lookup;
			this.pos = pos;
			// The item is looked up when the listener is made, so a click acts on whatever post
			// sat at that position when the row was last bound.
			trip0 = array_item.get(pos);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ralyout_saygood:
				int recode = sgdao.isSaygood(trip0.gid + "");
				Log.d("xwj", "点击了赞:" + trip0.gid + "***" + recode);
				// Passes the post's original praisenum; onSaygood only uses it for the -1 case.
				onSaygood(recode, trip0.praisenum, trip0.gid, saygoodnum_tv, tipsaygood);

				break;
			case R.id.judgenum:
				intent = new Intent(mcon1, CommentListActivity.class);
				intent.putExtra("GID", trip0.gid + "");
				intent.putExtra("TYPE", 2);
				mcon1.startActivity(intent);
				break;
			case R.id.lookup_btn:
				int code = adao.isAttention(trip0.userid + "", null);

				// Only a code of -1 or 0 follows the author; a code of 1 leaves the row unchanged.
				// On success the button is swapped for the label at once instead of waiting for
				// the next getView.
				if (code == -1 || code == 0) {
					adao.aTtentionOfUser(trip0.userid + "", 1);
					EventBus.getDefault().post(new EventAction(300, "LOOKUP", trip0.userid));
					lookup.setVisibility(View.VISIBLE);
					lookup.setText("已关注");
					lookbtn.setVisibility(View.INVISIBLE);

				}

				break;
			case R.id.userhead:
			case R.id.shownick:
				// The author's id is compared as text with the session member id; an empty or
				// missing session id always takes the friend branch.
				if (!AppsCommonUtil.stringIsEmpty(userid)
						&& userid.equals(trip0.userid + "")) {
					intent = new Intent(mcon1, UserDataActivity.class);
				} else {
					intent = new Intent(mcon1, MyFriendOfImActivity.class);
					intent.putExtra("uid", trip0.hx_account);
					intent.putExtra("TargerUid", trip0.userid + "");
				}
				mcon1.startActivity(intent);
				break;
			case R.id.rlayout_ta1:
				// Reads the activity's own islogin, not the adapter's copy taken at construction.
				if (!mcon1.islogin) {
					AppsToast.toast(mcon1, Toast.LENGTH_SHORT, "请先登录哦！");
				} else {
					Log.d("xwj", "你点击了查看行程" + pos);
					intent = new Intent(mcon1, LookRouteDetail.class);
					intent.putExtra("RouteId", trip0.routeid + ""); // 路线标识
					intent.putExtra("GID", trip0.gid);
					mcon1.startActivity(intent);
				}
				break;
			case R.id.btn_liveroute:
				intent = new Intent(mcon1, RouteLiveActivity.class);
				intent.putExtra("RouteId", trip0.routeid + "");
				// Passing the whole TripListItem as an extra compiles only if it is Serializable
				// or Parcelable.
				intent.putExtra("TRIP", trip0);
				mcon1.startActivity(intent);
				break;
			}
		}
	}

	@Override
	public View getView(int position, View cv, ViewGroup arg2) {
		// A null convertView means a new row: inflate it, look up every child once and store the
		// holder as the tag so recycled rows skip findViewById.
		if (cv == null) {
			cv = mInflater.inflate(R.layout.tripitem_layout, null);
			vh = new ViewHolder();
			vh.rlayout_itwa = (RelativeLayout) cv.findViewById(R.id.rlayout_itwa);
			vh.rlayout_ta1 = (RelativeLayout) cv.findViewById(R.id.rlayout_ta1);
			vh.rlayout_ta2 = (RelativeLayout) cv.findViewById(R.id.rlayout_ta2);
			vh.content1 = (TextView) cv.findViewById(R.id.content1);
			vh.content2 = (TextView) cv.findViewById(R.id.content2);
			vh.userhead = (ImageView) cv.findViewById(R.id.userhead);
			vh.shownick = (TextView) cv.findViewById(R.id.shownick);
			vh.linebrief = (TextView) cv.findViewById(R.id.linebrief);
			vh.gridView = (NoScrollGridView) cv.findViewById(R.id.gridView);
			vh.img_iv2 = (ImageView) cv.findViewById(R.id.img_iv2);
			vh.scity = (TextView) cv.findViewById(R.id.scity);
			vh.showtime = (TextView) cv.findViewById(R.id.showtime);
			vh.weather = (TextView) cv.findViewById(R.id.weather);
			vh.img_iv1 = (ImageView) cv.findViewById(R.id.img_iv1);
			vh.ralyout_saygood = (RelativeLayout) cv.findViewById(R.id.ralyout_saygood);
			vh.saygoodnum = (Button) cv.findViewById(R.id.saygoodnum);
			vh.tip_saygood = (ImageView) cv.findViewById(R.id.tip_saygood);
			vh.judgenum = (Button) cv.findViewById(R.id.judgenum);
			vh.lookup_btn = (Button) cv.findViewById(R.id.lookup_btn);
			vh.lookup = (TextView) cv.findViewById(R.id.lookup);
			vh.btn_liveroute = (Button) cv.findViewById(R.id.btn_liveroute);
			cv.setTag(vh);
		} else {
			vh = (ViewHolder) cv.getTag();
		}
		// Listeners are replaced on every bind because a recycled row may now show a different
		// position.
		vh.lookup_btn.setOnClickListener(new MyOnClickListener(position, null, null,
				vh.lookup_btn, vh.lookup));
		vh.shownick.setOnClickListener(new MyOnClickListener(position, null, null, null, null));
		vh.userhead.setOnClickListener(new MyOnClickListener(position, null, null, null, null));
		vh.ralyout_saygood.setOnClickListener(new MyOnClickListener(position, vh.saygoodnum,
				vh.tip_saygood, null, null));
		vh.judgenum.setOnClickListener(new MyOnClickListener(position, vh.saygoodnum, null, null,
				null));
		vh.rlayout_ta1.setOnClickListener(new MyOnClickListener(position, null, null, null, null));
		vh.btn_liveroute.setOnClickListener(new MyOnClickListener(position, null, null, null, null));

		trip = array_item.get(position);
		// Follow state is resolved in order: a friend shows the friend label, otherwise a stored
		// follow code of 1 shows the followed label, otherwise the follow button. For the user's
		// own post both are hidden.
		boolean isf=mud.checkFriend(trip.hx_account);
		if(isf){
			vh.lookup.setVisibility(View.VISIBLE);
			vh.lookup_btn.setVisibility(View.INVISIBLE);
			vh.lookup.setText("好友");
		}else{
			int recode = adao.isAttention(trip.userid + "", null);
			if (recode == 1) {
				vh.lookup.setVisibility(View.VISIBLE);
				vh.lookup_btn.setVisibility(View.INVISIBLE);
				vh.lookup.setText("已关注");

			} else {
				vh.lookup.setVisibility(View.INVISIBLE);
				vh.lookup_btn.setVisibility(View.VISIBLE);
			}
			if(!AppsCommonUtil.stringIsEmpty(userid) && trip.userid==Integer.valueOf(userid)){
				vh.lookup.setVisibility(View.INVISIBLE);
				vh.lookup_btn.setVisibility(View.INVISIBLE);
			}

		}
		// Only posts with isPublic equal to 2 show the live-route button.
		if (trip.isPublic == 2) {
			vh.btn_liveroute.setVisibility(View.VISIBLE);
		} else {
			vh.btn_liveroute.setVisibility(View.GONE);
		}
		int recode1 = sgdao.isSaygood(trip.gid + "");

		if (recode1 == 1) {
			vh.tip_saygood.setBackgroundResource(R.drawable.saygoodbg1);
		} else {
			vh.tip_saygood.setBackgroundResource(R.drawable.saygoodbg);
		}
		// Type 5 shows the route layout (text, route image, line brief); types 1 and 2 show the
		// sharing layout with text only.
		if (trip.type == 5) {
			vh.rlayout_ta1.setVisibility(View.VISIBLE);
			vh.rlayout_ta2.setVisibility(View.GONE);

			if (!AppsCommonUtil.stringIsEmpty(trip.txt)) {
				vh.content1.setText(trip.txt);
			} else {
				vh.content1.setText("");
			}
			if (!AppsCommonUtil.stringIsEmpty(trip.routeimg)) {
				vh.img_iv1.setVisibility(View.VISIBLE);
				ImageHelper.showImg(1, displayImageOptions, trip.routeimg, vh.img_iv1);
			} else {
				vh.img_iv1.setVisibility(View.GONE);
			}
			if (!AppsCommonUtil.stringIsEmpty(trip.linebrief)) {
				vh.linebrief.setVisibility(View.VISIBLE);
				vh.linebrief.setText(trip.linebrief);
			} else {
				vh.linebrief.setVisibility(View.GONE);
			}
		} else if (trip.type == 1 || trip.type == 2) { // 分享信息或分享照片
			vh.rlayout_ta1.setVisibility(View.GONE);
			vh.rlayout_ta2.setVisibility(View.VISIBLE);
			if (!AppsCommonUtil.stringIsEmpty(trip.txt)) {
				vh.content2.setVisibility(View.VISIBLE);
				vh.content2.setText(trip.txt);
			} else {
				vh.content2.setVisibility(View.INVISIBLE);
			}
		}
		vh.shownick.setText(trip.showname);
		if (!AppsCommonUtil.stringIsEmpty(trip.userhead)) {
			ImageHelper.showUserHeadimg(trip.userhead, vh.userhead);
		} else {
			vh.userhead.setImageResource(R.drawable.default_avatar);
		}

		vh.rlayout_itwa.setVisibility(View.VISIBLE);
		if (!AppsCommonUtil.stringIsEmpty(trip.place)) {
			vh.scity.setText(trip.place);
		} else {
			// Falls back to a city name looked up from cityid when the post has no place.
			vh.scity.setText(MyApplication.getCityName(trip.cityid + ""));
		}

		// 这个设定：前半部分是年月日，后面是更新的时间
		String strdata = trip.pubtime.substring(0, 16); // 截取出来了年月日小时分钟
		int year = Integer.valueOf(strdata.substring(2, 4));
		int month = Integer.valueOf(strdata.substring(5, 7));
		int day = Integer.valueOf(strdata.substring(8, 10));
		int hour = Integer.valueOf(strdata.substring(11, 13));
		int minute = Integer.valueOf(strdata.substring(14, 16)); // 截取时间分钟
		// The five checks are separate ifs but cover disjoint cases: same hour, same day with
		// another hour, same month with another day, another month, and another year.
		// Their order does not change the result.
		if ((year == DateTimeUtil.getYY()) && (month == DateTimeUtil.getMM())
				&& (day == DateTimeUtil.getDD())
				&& (hour == DateTimeUtil.getHH())) {
			// Same hour: posted at 14:25 and viewed at 14:40 gives 15 minutes ago; anything under
			// one minute shows "刚刚".
			int minutenum = DateTimeUtil.getMm() - minute;
			if (minutenum < 1) {
				vh.showtime.setText("刚刚");
			} else {
				vh.showtime.setText(minutenum + "分钟前");
			}

		}
		if ((year == DateTimeUtil.getYY()) && (month == DateTimeUtil.getMM())
				&& (day == DateTimeUtil.getDD())
				&& (hour != DateTimeUtil.getHH())) {
			// Same day, other hour: posted at 14:25 and viewed at 17:05 shows 3 hours ago,
			// counting only the hour field.
			vh.showtime.setText((DateTimeUtil.getHH() - hour) + "小时前");
		}
		if ((year == DateTimeUtil.getYY()) && (month == DateTimeUtil.getMM())
				&& (day != DateTimeUtil.getDD())) {
			// Parts are ints, so no zero padding: month 7, day 3 prints "7-3".
			vh.showtime.setText(month + "-" + day);
		}
		if ((year == DateTimeUtil.getYY()) && (month != DateTimeUtil.getMM())) {
			vh.showtime.setText(month + "-" + day);
		}
		if (year != DateTimeUtil.getYY()) {
			// Another year prints the two-digit year in front, as in "14-7-3".
			vh.showtime.setText(year + "-" + month + "-" + day);
		}
		vh.saygoodnum.setText(trip.praisenum + "");
		vh.judgenum.setText(trip.judgenum + ""); // 评论数

		// Both picture views are hidden first so a recycled row keeps no picture from its previous
		// post.
		vh.img_iv2.setVisibility(View.GONE);
		vh.gridView.setVisibility(View.GONE);
		if (!AppsCommonUtil.stringIsEmpty(trip.picurls)) {
			Log.d("xwj", "图片地址集：" + trip.picurls);
			// picurls is a bracketed, comma-separated list; stripping the brackets and splitting
			// gives one URL per entry, and picurls_s gives the matching thumbnails.
			String[] imgpath = trip.picurls.replace("[", "").replace("]", "").toString()
					.trim().split(",");
			// 所有图片缩略图路集合
			String[] imgpath_s = trip.picurls_s.replace("[", "").replace("]", "")
					.toString().trim().split(",");
			// An input of "[]" splits to a single empty entry, which fails the length check, so
			// neither picture view is shown.
			if (imgpath.length == 1 && imgpath[0].length() > 1) {
				vh.img_iv2.setVisibility(View.VISIBLE);
				vh.gridView.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage(imgpath[0], vh.img_iv2,
						displayImageOptions);
				// A single picture opens the viewer with the full-size array at index 0.
				vh.img_iv2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						intent = new Intent(mcon1, PicsLookActivity.class);
						intent.putExtra("PHOTOS", imgpath);
						intent.putExtra("POS", 0);
						mcon1.startActivity(intent);
					}
				});
			} else if (imgpath.length > 1) {
				// Several pictures go to a grid adapter that gets the thumbnail list and the
				// full-size list separately.
				vh.gridView.setVisibility(View.VISIBLE);
				vh.img_iv2.setVisibility(View.GONE);
				ArrayList<String> picurls = new ArrayList<String>();
				ArrayList<String> picurls_big = new ArrayList<String>();
				for (String picurl : imgpath_s) {
					picurls.add(picurl);
				}
				for (String picurl_big : imgpath) {
					picurls_big.add(picurl_big);
				}
				MyGridAdapter adapter = new MyGridAdapter(picurls, picurls_big, mcon1);
				vh.gridView.setAdapter(adapter);
			}
		}
		return cv;
	}

	/**
	 * Codes -1 and 0 both add a like and 1 removes it. Case -1 counts up from the passed
	 * saygoognum, while 0 and 1 parse the count currently shown in saygood_v, so that view must
	 * hold an integer. A removal happens only while the shown count is above zero: "3" becomes
	 * "2", "0" is left alone.
	 */
	public void onSaygood(int recode, int saygoognum, int gid, TextView saygood_v,
			ImageView tipsaygood) {
		int num_o;
		switch (recode) {
		case -1: // 点赞操作
			num_o = saygoognum + 1;
			saygood_v.setText(String.valueOf(num_o));
			Log.d("xwj", "点赞后：" + num_o + "****" + gid);
			sgdao.sayGood(gid + "", 1);
			// Tells the activity about the change: 1 for a like, 2 for a removal.
			mcon1.SaygoodToObj(1, gid);
			tipsaygood.setBackgroundResource(R.drawable.saygoodbg1);
			break;
		case 0: // 点赞操作
			int num_parse0 = Integer.valueOf(saygood_v.getText().toString());
			num_o = num_parse0 + 1;
			saygood_v.setText(String.valueOf(num_o));
			Log.d("xwj", "更新点赞后：" + num_o + "****" + gid);
			sgdao.sayGood(gid + "", 1);
			mcon1.SaygoodToObj(1, gid);
			tipsaygood.setBackgroundResource(R.drawable.saygoodbg1);
			break;
		case 1: // 取消点赞
			int num_parse1 = Integer.valueOf(saygood_v.getText().toString());
			Log.d("xwj", "取消赞后：" + num_parse1 + "****" + gid);
			if (num_parse1 > 0) {
				num_o = num_parse1 - 1;
				saygood_v.setText(String.valueOf(num_o));
				sgdao.sayGood(gid + "", 0);
				mcon1.SaygoodToObj(2, gid);
				tipsaygood.setBackgroundResource(R.drawable.saygoodbg);
			}
			break;
		}
	}

	/**
	 * Cached child views of one inflated row, stored as that row's tag.
	 */
	public class ViewHolder {
		RelativeLayout rlayout_itwa = null;
		RelativeLayout rlayout_ta1 = null;
		RelativeLayout rlayout_ta2 = null;
		TextView content1;
		TextView content2;
		ImageView userhead;
		TextView shownick;
		TextView linebrief;
		TextView scity = null;
		TextView showtime = null;
		TextView weather = null;
		ImageView img_iv1 = null;
		ImageView img_iv2 = null;
		RelativeLayout ralyout_saygood;
		ImageView tip_saygood;
		Button saygoodnum;
		Button judgenum;
		NoScrollGridView gridView;
		Button lookup_btn;
		TextView lookup;
		Button btn_liveroute;
	}
}
