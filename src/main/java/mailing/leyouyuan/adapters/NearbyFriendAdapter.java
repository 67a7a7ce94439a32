/*
 * Binds nearby-user records (Helper) to list rows through a recycled ViewHold. Each row shows a
 * display name, the brief or signature, a distance label, a head image and a status icon. An
 * optional greeting button asks NearbyFriendActivity to send a hello for that row's position once
 * the user is logged in.
 */
package mailing.leyouyuan.adapters;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

import mailing.leyouyuan.Activity.NearbyFriendActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.objects.Helper;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.ImageHelper;

public class NearbyFriendAdapter extends BaseAdapter {
	private NearbyFriendActivity mcon2 = null;
	private ArrayList<Helper> list_nf = null;
	private LayoutInflater mInflater;
	private boolean btnshow;
	private DisplayImageOptions defaultOptions;

	/**
	 * b decides, for the whole adapter, whether the greeting button is shown.
	 */
	public NearbyFriendAdapter(NearbyFriendActivity mycon2,
			ArrayList<Helper> list_nf, boolean b) {
		this.mcon2 = mycon2;
		this.list_nf = list_nf;
		btnshow = b;
		this.mInflater = LayoutInflater.from(mycon2);
		defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
				 .bitmapConfig(Bitmap.Config.RGB_565) .cacheOnDisk(true).build();
	}

	public int getCount() {

		return list_nf.size();
	}

	public Object getItem(int position) {
		return list_nf.get(position);
	}

	public long getItemId(int position) {

		return position;
	}

	class ViewHold {

		TextView uname;
		TextView sign_or_brief;
		TextView fdis;
		ImageView imguser;
		ImageView ustatu_iv;
		Button hi_btn;
		TextView partstatu;

	}


	public View getView(int position, View cv, ViewGroup arg2) {
		ViewHold viewh;
		if (cv == null) {
			cv = mInflater.inflate(R.layout.nearbyfrienditem, null);
			viewh = new ViewHold();
			viewh.uname = (TextView) cv.findViewById(R.id.username_i);
			viewh.imguser = (ImageView) cv.findViewById(R.id.userimg);
			viewh.sign_or_brief = (TextView) cv
					.findViewById(R.id.sign_or_brief);
			viewh.ustatu_iv = (ImageView) cv.findViewById(R.id.ustatu_iv);
			viewh.partstatu = (TextView) cv.findViewById(R.id.partstatu);
			viewh.fdis = ((TextView) cv.findViewById(R.id.distance_i));
			viewh.hi_btn = (Button) cv.findViewById(R.id.hi_btn);
			// The button is hidden only when a row is inflated. This is enough because btnshow
			// never changes after construction, so recycled rows keep that state.
			if (!btnshow) {
				viewh.hi_btn.setVisibility(View.GONE);

			}

			cv.setTag(viewh);
		} else {

			viewh = (ViewHold) cv.getTag();
		}
		// A new listener is attached on every bind so that a recycled button reports the current
		// position, not the one it was first created for.
		viewh.hi_btn.setOnClickListener(new MyOnClickListener(position));
		Helper hp = list_nf.get(position);
		viewh.uname.setText(getShowName(hp));
		// The type label shows only with a brief. Type 1 and types 2 or 3 get different labels,
		// and any other type hides it. Without a brief, the signature or a fixed placeholder text
		// fills the line.
		viewh.partstatu.setVisibility(AppsCommonUtil.stringIsEmpty(hp.brief) ? View.GONE : View.VISIBLE);
		if (!AppsCommonUtil.stringIsEmpty(hp.brief)) {
			viewh.sign_or_brief.setText(hp.brief);
			if (hp.type == 1)
				viewh.partstatu.setText("单车");
			else if (hp.type == 2 || hp.type == 3)
				viewh.partstatu.setText("团队");
			else
				viewh.partstatu.setVisibility(View.GONE);
		}

		else if (!AppsCommonUtil.stringIsEmpty(hp.signature))
			viewh.sign_or_brief.setText(hp.signature);
		else
			viewh.sign_or_brief.setText("主人很懒，什么都没写！");
		
		ImageHelper.showUserHeadimg(hp.headimg, defaultOptions, viewh.imguser);
		
		// distance is in metres as a string. 999 shows as "999m", and 2500 shows as "2Km" because
		// integer division truncates.
		int distance = Integer.valueOf(hp.distance);
		if (distance < 1000)
			viewh.fdis.setText(hp.distance + "m");
		else
			viewh.fdis.setText(distance / 1000 + "Km");

		// Reset to VISIBLE first, because a recycled row may have been made INVISIBLE by the
		// default branch below.
		viewh.ustatu_iv.setVisibility(View.VISIBLE);
		// Values 2 and 3 draw the same icons, and a bound phone picks the two-status variant. Any
		// other value shows the phone icon only when a phone is bound and otherwise hides the
		// icon.
		switch (hp.isloama)
		{
		case 2:
			if (hp.is_phonebound == 1)
				viewh.ustatu_iv.setImageResource(R.drawable.twostatus_1);
			else
				viewh.ustatu_iv.setImageResource(R.drawable.status_1);

			break;
		case 3:
			if (hp.is_phonebound == 1)
				viewh.ustatu_iv.setImageResource(R.drawable.twostatus_1);
			else
				viewh.ustatu_iv.setImageResource(R.drawable.status_1);
			break;

		default:

			if (hp.is_phonebound == 1)
				viewh.ustatu_iv.setImageResource(R.drawable.phone_s1);
			else
				viewh.ustatu_iv.setVisibility(View.INVISIBLE);
			break;
		}

		return cv;
	}

	/**
	 * Falls back from nickname to username to hxid, taking the first value that is not empty.
	 */
	private String getShowName(Helper hp) {
		if (!AppsCommonUtil.stringIsEmpty(hp.nickname))
			return hp.nickname;
		else if (!AppsCommonUtil.stringIsEmpty(hp.username)) {
			return hp.username;
		} else {
			return hp.hxid;
		}
	}

	private class MyOnClickListener implements View.OnClickListener {
		private int pos;

		public MyOnClickListener(int position) {
			pos = position;
		}

		/**
		 * Sends the greeting only when the activity's islogin flag is set; otherwise it shows a
		 * short toast asking the user to log in.
		 */
		public void onClick(View v) {
			if (mcon2.islogin) {
				if (mcon2 != null)
					mcon2.sendHello(pos);
			} else
				AppsToast.toast(mcon2, Toast.LENGTH_SHORT, "请先登录哦！");
		}
	}
}
