/*
 * Shows the member's profile page: a header with avatar, name, age, sex and follow and fan counts,
 * three counters on menu tiles, and menu entries that open other screens. onCreateView inflates
 * and injects the views, gives each clickable view the shared click listener, marks the fragment
 * prepared and calls lazyLoad. lazyLoad switches between the logged-in and logged-out layouts.
 * When logged in, it fills the header from the local store or queues a server fetch on a
 * single-thread executor. Network helpers report back through mHand: case 4 brings counts and
 * status flags, and case 3 brings the member's details, which are shown and saved locally.
 * onResume reruns lazyLoad only when the login state has changed.
 */
package mailing.leyouyuan.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.Activity.FriendsDynamicActivity;
import mailing.leyouyuan.Activity.IWantGoActivity;
import mailing.leyouyuan.Activity.IamMerchantActivity;
import mailing.leyouyuan.Activity.ShareAppToFriendActivity;
import mailing.leyouyuan.Activity.LaoMaInfoActivity;
import mailing.leyouyuan.Activity.MyApplication;
import mailing.leyouyuan.Activity.MyLikeActivity;
import mailing.leyouyuan.Activity.MyPurseActivity;
import mailing.leyouyuan.Activity.MyRouteActivity;
import mailing.leyouyuan.Activity.MyTravelActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.Activity.SettingActivity;
import mailing.leyouyuan.Activity.TipApplyLaoMaActivity;
import mailing.leyouyuan.Activity.session.LoginActivity;
import mailing.leyouyuan.Activity.session.UserCenterActivity;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.datebasetools.MyDetailInfo;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.objects.UserInfo;
import mailing.leyouyuan.objects.UserInfoParse;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.DateTimeUtil;
import mailing.leyouyuan.tools.HttpHandHelp;
import mailing.leyouyuan.tools.HttpHandHelp6;
import mailing.leyouyuan.tools.ImageHelper;
import mailing.leyouyuan.tools.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMy extends BaseFragment {
	/**
	 * Every ViewInject field stays null until ViewUtils.inject runs in onCreateView, so nothing
	 * may touch these views before that.
	 */
	@ViewInject(R.id.rlayout_my)
	private RelativeLayout rlayout_my;

	@ViewInject(R.id.ralyout_menu1)
	private RelativeLayout ralyout_menu1;

	@ViewInject(R.id.text_menu1)
	private TextView text_menu1;

	@ViewInject(R.id.text_menu2)
	private TextView text_menu2;

	@ViewInject(R.id.text_menu3)
	private TextView text_menu3;

	@ViewInject(R.id.text_menu4)
	private TextView text_menu4;

	@ViewInject(R.id.text_menu6)
	private TextView text_menu6;

	@ViewInject(R.id.num_tv)
	private TextView num_tv;

	@ViewInject(R.id.text_menu9)
	private TextView text_menu9;

	@ViewInject(R.id.lookupnum)
	private TextView lookupnum;

	@ViewInject(R.id.fansnum)
	private TextView fansnum;

	@ViewInject(R.id.user_head)
	private ImageView user_head;

	@ViewInject(R.id.user_name)
	private TextView user_name;

	/**
	 * Shown only in the logged-out layout, where tapping it opens the login screen.
	 */
	@ViewInject(R.id.login_statu_tip)
	private Button login_statu_tip = null;

	@ViewInject(R.id.rlayout_myitem1)
	private LinearLayout rlayout_myitem1;

	@ViewInject(R.id.btn_setting)
	private TextView btn_setting = null;

	@ViewInject(R.id.menu_my0)
	private RelativeLayout menu_my0;

	@ViewInject(R.id.menu0_num)
	private TextView menu0_num;

	@ViewInject(R.id.menu_my1)
	private RelativeLayout menu_my1;

	@ViewInject(R.id.menu1_num)
	private TextView menu1_num;

	@ViewInject(R.id.menu_my2)
	private RelativeLayout menu_my2;

	@ViewInject(R.id.menu2_num)
	private TextView menu2_num;

	@ViewInject(R.id.dv_line_d)
	private View dv_line_d;

	@ViewInject(R.id.age_my)
	private TextView age_my;

	@ViewInject(R.id.sex_my)
	private ImageView sex_my;

	/**
	 * Shared by most click branches; each branch overwrites it before starting its screen.
	 */
	private Intent intent = null;
	private View fv;
	private AppsLoadingDialog lodingdialog = null;
	/**
	 * Runs network requests one at a time in submission order, so within one lazyLoad the
	 * user-info fetch starts before the count fetch; created in onCreate and shut down in
	 * onDestroy.
	 */
	private ExecutorService singleThreadExecutor = null;
	private boolean islogin = false;
	private HttpHandHelp httphelper = null;
	private HttpHandHelp6 httphelper6 = null;
	/**
	 * Created once in onCreate; the handler uses it to write the status column fetched in case 4.
	 */
	private MyDetailInfo mdi = null;
	/**
	 * Recreated on each logged-in lazyLoad and cleared in onDestroy; the handler checks it for
	 * null before saving, and the text_menu4 click reads status through it.
	 */
	private MyDetailInfo myinfo = null;
	private UserInfo uinfo;
	/**
	 * Set from getActivity in onCreateView; used for the network check, toasts and some intents.
	 */
	private Context context;

	@ViewInject(R.id.s_statu_fm)
	private TextView s_statu_fm;

	/**
	 * Member id sent with both requests, passed to some opened screens and used as the row key for
	 * local updates.
	 */
	private String userid0;

	private MyApplication myapp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		// Login state and member id are read here and reread in onResume, and loads and clicks
		// use the latest read.
		islogin = AppsSessionCenter.getIsLogin();
		httphelper = new HttpHandHelp();
		httphelper6 = new HttpHandHelp6();
		lodingdialog = new AppsLoadingDialog(getActivity());
		userid0 = AppsSessionCenter.getCurrentMemberId();
		mdi = new MyDetailInfo(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		boolean nowLogin = AppsSessionCenter.getIsLogin();
		// Reloading only on a change avoids a repeat fetch on every resume; isPrepared keeps
		// lazyLoad from touching views that have not been injected yet.
		if (nowLogin != islogin) {
			islogin = nowLogin;
			userid0 = AppsSessionCenter.getCurrentMemberId();
			if (isPrepared) {
				lazyLoad();
			}
		}
	}

	/**
	 * Stores the tab index under "index" in the arguments bundle.
	 */
	public static BaseFragment newInstance(int index) {
		BaseFragment newFragment = new FragmentMy();
		Bundle bundle = new Bundle();
		bundle.putInt("index", index);
		newFragment.setArguments(bundle);
		return newFragment;
	}

	private static boolean mHasLoadedOnce = false;
	/**
	 * 标志位，标志已经初始化完成
	 */
	private boolean isPrepared;

	@Override
	protected void lazyLoad() {

		Log.d("xwj", "登录状态：" + islogin);

		if (islogin) {
			dv_line_d.setVisibility(View.VISIBLE);
			login_statu_tip.setVisibility(View.GONE);
			rlayout_myitem1.setVisibility(View.VISIBLE);
			rlayout_my.setVisibility(View.VISIBLE);
			myinfo = new MyDetailInfo(getActivity());
			uinfo = myinfo.getMyInfo();
			// A positive account_id marks a real locally saved record. Zero, as right after a
			// first login, sends the request through GetUserInfoThread instead, and the header is
			// filled when case 3 arrives.
			if (uinfo.account_id > 0) {
				Log.d("xwj", "本地获取个人信息");
				setMyInfoDate(uinfo);
			} else {
				// 同步个人信息
				Log.d("xwj", "服务器获取个人信息");
				singleThreadExecutor.execute(new GetUserInfoThread());
			}

			// Only the count request is skipped when offline; the user-info fetch is queued
			// regardless.
			if (Util.isNetworkConnected(context)) {
				singleThreadExecutor.execute(new GetNewDynamicnumThread());
			}

		} else {
			// In the logged-out layout the header and item list are hidden, and the divider keeps
			// its space because it is INVISIBLE rather than GONE.
			dv_line_d.setVisibility(View.INVISIBLE);
			rlayout_my.setVisibility(View.GONE);
			login_statu_tip.setVisibility(View.VISIBLE);
			rlayout_myitem1.setVisibility(View.GONE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		myapp = MyApplication.getInstance();
		fv = inflater.inflate(R.layout.mylayout, container, false);
		context = getActivity();

		// Must run before the listeners are set, because the fields it fills are null until then.
		ViewUtils.inject(this, fv);
		menu_my0.setOnClickListener(new MyOnClickListener());
		menu_my1.setOnClickListener(new MyOnClickListener());
		menu_my2.setOnClickListener(new MyOnClickListener());
		rlayout_my.setOnClickListener(new MyOnClickListener());
		login_statu_tip.setOnClickListener(new MyOnClickListener());
		ralyout_menu1.setOnClickListener(new MyOnClickListener());
		text_menu2.setOnClickListener(new MyOnClickListener());
		text_menu3.setOnClickListener(new MyOnClickListener());
		text_menu9.setOnClickListener(new MyOnClickListener());
		text_menu4.setOnClickListener(new MyOnClickListener());
		text_menu6.setOnClickListener(new MyOnClickListener());
		btn_setting.setOnClickListener(new MyOnClickListener());

		// Set before the first lazyLoad so that a later login change seen in onResume can refresh
		// the page.
		isPrepared = true;
		lazyLoad();
		ViewGroup parent = (ViewGroup) fv.getParent();
		if (parent != null) {
			parent.removeView(fv);
		}
		return fv;
	}

	/**
	 * 请求新消息数目的线程
	 * */
	private class GetNewDynamicnumThread implements Runnable {
		@Override
		public void run() {
			// The request code 4 matches case 4 in mHand, which parses the counts and flags.
			httphelper6.GetNewDynamicNum(context, 4, mHand, userid0, null);
		}
	}

	/**
	 * 获取个人详细信息
	 * */
	private class GetUserInfoThread implements Runnable {
		@Override
		public void run() {
			// Passes the loading dialog and mHand so the helper can report the result on the
			// handler's thread.
			httphelper.getUserDetailInfo(getActivity(), "https://api.example/laoma_inf/module/login/findUserInfo.do", mHand,
					lodingdialog, userid0, "getUserInfo");
		}
	}

	/**
	 * Fills the header from one UserInfo. islaoma 2 or 3 sets the status label; any other value
	 * hides text_menu6 and relabels text_menu4 as an application entry.
	 */
	private void setMyInfoDate(UserInfo uinfo) {
		lookupnum.setText("关注 " + uinfo.lookup_num);
		fansnum.setText("粉丝 " + uinfo.fansenum);

		switch (uinfo.islaoma) {
		case 2:
			if (!AppsCommonUtil.stringIsEmpty(uinfo.phone_u)) {
				s_statu_fm.setText("认证");
			} else {
				s_statu_fm.setText("认证");
			}
			break;
		case 3:
			if (!AppsCommonUtil.stringIsEmpty(uinfo.phone_u)) {
				s_statu_fm.setText("认证");
			} else {
				s_statu_fm.setText("认证");
			}
			break;
		default:
			text_menu6.setVisibility(View.GONE);
			text_menu4.setText( "老马申请" );
			break;
		}
		if (!AppsCommonUtil.stringIsEmpty(uinfo.birthday_u)) {
			// Takes the first four characters as the year, e.g. "1990-05-01" passes "1990" to
			// DateTimeUtil.getAge; a non-empty birthday shorter than four characters makes
			// substring throw.
			int age = DateTimeUtil.getAge(uinfo.birthday_u.substring(0, 4));
			Log.d("xwj", "年龄：" + uinfo.birthday_u.substring(0, 4));
			age_my.setText(age + "");
		} else {
			age_my.setText("0");
		}

		// 先对非第三方的账号进行头像处理
		if (AppsSessionCenter.getCurrentPlat().equals("0")) {
			if (!AppsCommonUtil.stringIsEmpty(uinfo.userhead)) {
				ImageHelper.showUserHeadimg(uinfo.userhead, user_head);
			}
			if (!AppsCommonUtil.stringIsEmpty(uinfo.unic_u)) {
				// Nickname first, with the user name in parentheses, e.g. "Tom" and "tom88" give
				// "Tom (tom88)"; otherwise the user name is used, then the phone.
				user_name.setText(uinfo.unic_u + " (" + uinfo.uname_u + ")");
				Log.d("xwj", "用户名显示：" + uinfo.unic_u);
			} else if (!AppsCommonUtil.stringIsEmpty(uinfo.uname_u)) {
				user_name.setText(uinfo.uname_u);
				Log.d("xwj", "用户名显示：" + uinfo.uname_u);
			} else {
				user_name.setText(uinfo.phone_u);
				Log.d("xwj", "用户名显示：" + uinfo.phone_u);
			}
			// "0" picks the nan image, and any other number or an empty value picks nv; a
			// non-numeric value makes Integer.valueOf throw.
			if (uinfo.sex_u.length() > 0) {
				if (Integer.valueOf(uinfo.sex_u) == 0) {
					sex_my.setImageResource(R.drawable.nan);
				} else {
					sex_my.setImageResource(R.drawable.nv);
				}
			} else {
				sex_my.setImageResource(R.drawable.nv);
			}
		} else {
			ImageHelper.showUserHeadimg(AppsSessionCenter.getThreeUserImg(), user_head);

			String unic_3 = AppsSessionCenter.getThreeUserNic();
			if (unic_3 != null) {
				user_name.setText(unic_3);
			} else {
				user_name.setText("");
			}
			String usersex_3 = AppsSessionCenter.getThreeUserSex();
			// Only "m" picks the nan image; any other value, including null, picks nv.
			if ("m".equals(usersex_3)) {
				sex_my.setImageResource(R.drawable.nan);
			} else {
				sex_my.setImageResource(R.drawable.nv);
			}

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// shutdown lets tasks already queued finish but accepts no new ones.
		if (!singleThreadExecutor.isShutdown()) {
			singleThreadExecutor.shutdown();
			singleThreadExecutor = null;
		}
		// Clearing myinfo is what tells the handler's case 3 to stop saving to the local store.
		if (myinfo != null) {
			myinfo = null;
		}
		if (uinfo != null) {
			uinfo = null;
		}
	}

	/**
	 * One class serves every clickable view and dispatches on its id; most entries require islogin
	 * and otherwise show a login toast.
	 */
	private class MyOnClickListener implements View.OnClickListener {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.login_statu_tip:
				intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
				break;
			case R.id.ralyout_menu1:
				if (islogin) {
					intent = new Intent(getActivity(), FriendsDynamicActivity.class);
					startActivity(intent);
					num_tv.setVisibility(View.GONE);
				} else {
					AppsToast.toast(context, Toast.LENGTH_SHORT, "请先登录哦！");
				}

				break;
			case R.id.rlayout_my:
				if (islogin) {
					intent = new Intent(getActivity(), UserCenterActivity.class);
					startActivity(intent);
				} else {
					AppsToast.toast(context, Toast.LENGTH_SHORT, "请先登录哦！");
				}
				break;
			case R.id.menu_my0:
				if (islogin) {
					intent = new Intent(getActivity(), MyRouteActivity.class);
					startActivity(intent);
				} else {
					AppsToast.toast(context, Toast.LENGTH_SHORT, "请先登录哦！");
				}
				break;
			case R.id.menu_my1: {
				// This local intent shadows the shared field, which is left unchanged.
				Intent intent = new Intent(context, MyTravelActivity.class);
				startActivity(intent);
				break;
			}
			// Unlike most entries, this one is not gated on login, and the latest member id read
			// is passed along.
			case R.id.menu_my2:
				intent = new Intent(getActivity(), IWantGoActivity.class);
				intent.putExtra("TAUSERID", userid0);
				startActivity(intent);
				break;
			case R.id.text_menu2:
				if (islogin) {
					intent = new Intent(getActivity(), MyLikeActivity.class);
					startActivity(intent);
				} else {
					AppsToast.toast(context, Toast.LENGTH_SHORT, "请先登录哦！");
				}
				break;
			case R.id.text_menu3:
				if (islogin) {
					intent = new Intent(getActivity(), MyPurseActivity.class);
					startActivity(intent);
				} else {
					AppsToast.toast(context, Toast.LENGTH_SHORT, "请先登录哦！");
				}

				break;
			/***
			 * 邀请新朋友
			 * */
			case R.id.text_menu9:
				Intent intent9 = new Intent(context, ShareAppToFriendActivity.class);
				
				startActivity(intent9);
				break;
			case R.id.text_menu4:
				if (islogin) {
					// Rereads the local record so that a status written by case 4 through mdi is
					// seen. 2 or 3 opens the info screen with the member's id, 1 shows the
					// in-review toast, 0 opens the application screen, and any other value does
					// nothing.
					uinfo = myinfo.getMyInfo();
					if (uinfo.islaoma == 3 || uinfo.islaoma == 2) {
						intent = new Intent(getActivity(), LaoMaInfoActivity.class);
						intent.putExtra("TagertUserId", userid0);
						startActivity(intent);
					} else if (uinfo.islaoma == 1) {
						AppsToast.toast(getActivity(), Toast.LENGTH_SHORT, "正在审核中···");
					} else if (uinfo.islaoma == 0) {
						intent = new Intent(getActivity(), TipApplyLaoMaActivity.class);
						startActivity(intent);
					}
				} else {
					AppsToast.toast(context, Toast.LENGTH_SHORT, "请先登录哦！");
				}
				break;
			case R.id.text_menu6:
				// The id is stored in the session by case 4 from isMerchant. -1 shows the frozen
				// toast, a positive id opens the merchant screen with the id as a string, and 0 or
				// any other negative value does nothing.
				int uid = AppsSessionCenter.getMerChantId();
				if (uid == -1) {
					AppsToast.toast(context, Toast.LENGTH_SHORT, "商家已冻结");
				} else if (uid > 0) {
					Intent intent6 = new Intent(context, IamMerchantActivity.class);
					intent6.putExtra("MCGID", uid + "");
					startActivity(intent6);
				}

				break;
			case R.id.btn_setting:
				intent = new Intent(getActivity(), SettingActivity.class);
				startActivity(intent);
				break;
			}
		}
	}

	/*
	 * 请求网络的回调信息
	 */
	private Handler mHand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 4:
				// In case 4, msg.obj is cast directly to a JSONObject, and each key is optional.
				JSONObject jobj4 = (JSONObject) msg.obj;
				try {
					if (jobj4.has("newCount")) {
						int num = jobj4.getInt("newCount");
						// The badge is only ever shown here; it is hidden again when ralyout_menu1
						// is tapped.
						if (num > 0) {
							num_tv.setVisibility(View.VISIBLE);
							num_tv.setText(num + "");
						}
					}
					if (jobj4.has("isMerchant")) {
						int mid = jobj4.getInt("isMerchant");
						AppsSessionCenter.setMerChantId(mid);
					}
					if (jobj4.has("isHorse")) {
						int islaoma = jobj4.getInt("isHorse");
						// 更新到本地
						mdi.updateColumn("islaoma", userid0, islaoma);
						if(islaoma ==0 || islaoma == 1){
							text_menu6.setVisibility(View.GONE);
						}
					}

					// Any counter missing from the reply shows "0".
					if (jobj4.has("lovetoCount")) {
						menu2_num.setText(jobj4.getInt("lovetoCount") + "");
					} else {
						menu2_num.setText("0");
					}
					if (jobj4.has("travelCount")) {
						menu1_num.setText(jobj4.getInt("travelCount") + "");
					} else {
						menu1_num.setText("0");
					}
					if (jobj4.has("journeyCount")) {
						menu0_num.setText(jobj4.getInt("journeyCount") + "");
					} else {
						menu0_num.setText("0");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 3:
				try {
					// Parses the text form of msg.obj; a JSONException leaves the header and the
					// local store unchanged.
					JSONObject jobj = new JSONObject(msg.obj.toString());
					UserInfoParse up = new UserInfoParse(jobj);
					Log.d("xwj", "获得的用户信息：" + jobj.toString());
					uinfo = up.getUserData();
					setMyInfoDate(uinfo);
					if (myinfo != null) {// 页面已销毁时不再存
						myinfo.saveMyInfo(uinfo);// 存入本地数据库
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};
}
