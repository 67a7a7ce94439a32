/*
 * Shows team members with avatar, name, role, online state, distance, apply date and a locally
 * stored remark name, in recycled rows. The flag given at construction picks the buttons: 1 shows
 * only the agree button, 2 shows message and call. A missing phone number or the current user's
 * own row further hides buttons. Each button gets a listener bound to the row position and its
 * Teamer. Call opens the dialer, message opens ChatMsgActivity, and agree calls back into the
 * context, which must then be a CallManagerActivity.
 */
package mailing.leyouyuan.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import mailing.leyouyuan.Activity.CallManagerActivity;
import mailing.leyouyuan.Activity.ChatMsgActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.datebasetools.MyUserDao;
import mailing.leyouyuan.objects.Teamer;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.ImageHelper;

public class TeamerAdapter extends BaseAdapter {

	private ArrayList<Teamer> array_teamer;
	private LayoutInflater layoutInflater;
	private Context mcon;
	private int flag; // 1 时隐藏发消息和拨打电话按钮，显示同意按钮；
						// 2 时显示发消息和拨打电话按钮。
	private MyUserDao mud; // 用于查询成员备注名

	class ViewHolder {
		ImageView userhead;
		TextView nick_name;
		TextView remark_name;
		TextView distance;
		TextView showdate;
		TextView online_status;
		TextView user_duty;
		RelativeLayout ralyout_status;
		Button callphone_btn;
		Button sendmsg_btn;
		Button agreen_btn;
	}

	public TeamerAdapter(Context mcon, ArrayList<Teamer> array_teamer, int flag) {
		this.mcon = mcon;
		this.array_teamer = array_teamer;
		this.flag = flag;
		layoutInflater = LayoutInflater.from(mcon);
		mud = new MyUserDao(mcon);
		// The current member id is parsed once here. A non-numeric session id throws
		// NumberFormatException, and later changes to the session are not seen by this adapter.
		userid = Integer.valueOf(AppsSessionCenter.getCurrentMemberId());
	}

	@Override
	public int getCount() {
		return array_teamer == null ? 0 : array_teamer.size();
	}

	@Override
	public Object getItem(int position) {
		return array_teamer == null ? null : array_teamer.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Compared against each Teamer's userid to find the current user's own row.
	 */
	private int userid;

	@Override
	public View getView(int pos, View cv, ViewGroup parent) {
		ViewHolder vh = null;
		if (cv == null) {
			vh = new ViewHolder();
			cv = layoutInflater.inflate(R.layout.teamer_item, null);

			// 设置初始化值
			vh.ralyout_status = (RelativeLayout) cv
					.findViewById(R.id.ralyout_status);
			vh.userhead = (ImageView) cv.findViewById(R.id.userhead_imgv);
			vh.nick_name = (TextView) cv.findViewById(R.id.nick_name);
			vh.online_status = (TextView) cv.findViewById(R.id.online_status);
			vh.remark_name = (TextView) cv.findViewById(R.id.remark_name);
			vh.distance = (TextView) cv.findViewById(R.id.distance);
			vh.showdate = (TextView) cv.findViewById(R.id.showdate);
			vh.user_duty = (TextView) cv.findViewById(R.id.user_duty);
			vh.callphone_btn = (Button) cv.findViewById(R.id.callphone_btn);
			// Each listener captures pos and looks up its Teamer at once. Reused rows therefore
			// need fresh listeners, which the else branch provides.
			vh.callphone_btn.setOnClickListener(new MyOnClickListener(pos));
			vh.sendmsg_btn = (Button) cv.findViewById(R.id.sendmsg_btn);
			vh.sendmsg_btn.setOnClickListener(new MyOnClickListener(pos));
			vh.agreen_btn = (Button) cv.findViewById(R.id.agreen_btn);
			vh.agreen_btn.setOnClickListener(new MyOnClickListener(pos));
			cv.setTag(vh);
		} else {
			vh = (ViewHolder) cv.getTag();
			// 复用的视图需绑定当前位置的成员
			vh.callphone_btn.setOnClickListener(new MyOnClickListener(pos));
			vh.sendmsg_btn.setOnClickListener(new MyOnClickListener(pos));
			vh.agreen_btn.setOnClickListener(new MyOnClickListener(pos));
		}

		// 从哪进入，显示的效果也不一样。
		switch (flag) {
		// A flag other than 1 or 2 leaves the buttons as the previous bind or the layout left
		// them.
		case 1:
			vh.callphone_btn.setVisibility(View.GONE);
			vh.sendmsg_btn.setVisibility(View.GONE);
			vh.agreen_btn.setVisibility(View.VISIBLE);
			break;
		case 2:
			vh.sendmsg_btn.setVisibility(View.VISIBLE);
			vh.callphone_btn.setVisibility(View.VISIBLE);
			vh.agreen_btn.setVisibility(View.GONE);
			break;
		}

		if (array_teamer != null) {
			Teamer tm = array_teamer.get(pos);
			if (!AppsCommonUtil.stringIsEmpty(tm.userhead)) {
				ImageHelper.showUserHeadimg(tm.userhead, vh.userhead);
			} else {
				vh.userhead.setImageResource(R.drawable.default_avatar);
			}

			vh.nick_name.setText(tm.showname);

			// 显示管理员(isadmin为1表示管理员，0 不是管理员)
			if (tm.isadmin == 1) {
				vh.user_duty.setText("管理员");
			} else {
				// Non-admins show the default role text unless duty is non-null, in which case
				// duty replaces it.
				vh.user_duty.setText("普通队员");
				if (tm.duty != null) {
					vh.user_duty.setText(tm.duty);
				}
			}

			// auth_tatus 为 1 时显示状态栏
			if (tm.auth_tatus == 1) {
				vh.ralyout_status.setVisibility(View.VISIBLE);
			} else {
				vh.ralyout_status.setVisibility(View.GONE);
			}

			if (tm.isonline) {
				vh.online_status.setText("在线");
			} else {
				vh.online_status.setText("离线");
			}

			// 用户是否有电话，没有电话不显示拨打电话按钮
			if (!AppsCommonUtil.stringIsEmpty(tm.phonenum) && flag != 1) {
				vh.callphone_btn.setVisibility(View.VISIBLE);
			} else {
				vh.callphone_btn.setVisibility(View.INVISIBLE);
			}

			if (!AppsCommonUtil.stringIsEmpty(tm.distance)) {
				// The distance must be an integer string; "12.5" throws NumberFormatException.
				// "850" shows "850m", while "2500" shows "2Km" because the integer division drops
				// the remainder.
				int distance = Integer.valueOf(tm.distance);
				if (distance < 1000) {
					vh.distance.setText(tm.distance + "m");
				} else {
					vh.distance.setText(distance / 1000 + "Km");
				}
			} else {
				vh.distance.setText("未知");
			}

			if (!AppsCommonUtil.stringIsEmpty(tm.applytime)) {
				// Shows the first 10 characters of applytime. A non-empty value shorter than 10
				// characters throws StringIndexOutOfBoundsException.
				vh.showdate.setText(tm.applytime.substring(0, 10));
				vh.showdate.setVisibility(View.VISIBLE);
			} else {
				vh.showdate.setVisibility(View.INVISIBLE);
			}

			// Runs one MyUserDao lookup per bind, keyed by hxuid as a string. A null result clears
			// text left over from a recycled row.
			String remarkname = mud.getRemarkName(tm.hxuid + "");
			if (remarkname != null) {
				vh.remark_name.setText(remarkname);
			} else {
				vh.remark_name.setText("");
			}

			// 如果是自己
			if (userid == tm.userid) {
				vh.sendmsg_btn.setVisibility(View.INVISIBLE);
			}

		}
		return cv;
	}

	// 按钮事件
	private class MyOnClickListener implements View.OnClickListener {

		Teamer tm;
		int pos;

		public MyOnClickListener(int pos) {
			super();
			this.pos = pos;
			// The Teamer is fetched when the listener is created. If the list changes without a
			// rebind, the click still uses the old member.
			tm = array_teamer.get(pos);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.callphone_btn:
				// ACTION_DIAL only opens the dialer with the number filled in; it does not place
				// the call. FLAG_ACTIVITY_NEW_TASK allows starting it from a non-activity context.
				Intent mIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
						+ tm.phonenum));
				mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mcon.startActivity(mIntent);
				break;
			case R.id.sendmsg_btn:
				Intent intent1 = new Intent(mcon, ChatMsgActivity.class);
				intent1.putExtra("userId", tm.hxuid);
				intent1.putExtra("chatType", 1);
				intent1.putExtra("ShowName", tm.showname);
				intent1.putExtra("UserHead", tm.userhead);
				mcon.startActivity(intent1);
				break;
			case R.id.agreen_btn:
				((CallManagerActivity) mcon).AgreenJoin(pos);
				break;
			}
		}
	}
}
