/*
 * Shows the profile page of another chat user, who is identified by the IM account id passed as
 * "uid" and optionally by the app member id passed as "TargerUid". onCreate reads the session and
 * sets up the buttons from the local follow table. When the network is up, it queues a profile
 * request on the single-thread executor and hands the helper mhand with code 3. The what=3 branch
 * of the handler parses the reply, fills the views through setDate and builds the photo strip.
 * Friend status, read from the local user table and the IM blacklist, decides which buttons and
 * which popup menu items appear. Menu choices and buttons open other activities or queue
 * background tasks, which report back through runOnUiThread or mhand.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import huanxin.apihelper.DefaultHXSDKModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.adapters.MyPhotoAdapter;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.datebasetools.AttentionDao;
import mailing.leyouyuan.datebasetools.InviteMessgeDao;
import mailing.leyouyuan.datebasetools.MyDetailInfo;
import mailing.leyouyuan.datebasetools.MyUserDao;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.defineView.MultiStateView;
import mailing.leyouyuan.defineView.PopupMenu;
import mailing.leyouyuan.objects.HxUserInfo;
import mailing.leyouyuan.objects.HxUserParse;
import mailing.leyouyuan.objects.MenuItem;
import mailing.leyouyuan.objects.Photo;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.DateTimeUtil;
import mailing.leyouyuan.tools.HttpHandHelp;
import mailing.leyouyuan.tools.HttpHandHelp2;
import mailing.leyouyuan.tools.HttpHandHelp3;
import mailing.leyouyuan.tools.ImageHelper;
import mailing.leyouyuan.tools.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的好友界面,要实时获取用户的头像,昵称,交友信息等
 */

public class MyFriendOfImActivity extends Activity implements PopupMenu.OnItemSelectedListener {

	@ViewInject(R.id.head_img)
	private ImageView head_img;//头像
	@ViewInject(R.id.uname_cca)
	private TextView nic_show;//昵称
	@ViewInject(R.id.sex_cca)
	private ImageView sex_tv;//性别
	@ViewInject(R.id.online_status)
	private TextView online_status;//在线状态
	@ViewInject(R.id.age_cca)
	private TextView age_cca;//年龄
	@ViewInject(R.id.fromcity)
	private TextView fromcity;//所在城市
	@ViewInject(R.id.signer_tv)
	private TextView signer_tv;//个人签名
	@ViewInject(R.id.level)
	private TextView level;//等级
	@ViewInject(R.id.fansnum)
	private TextView fansnum;//粉丝
	@ViewInject(R.id.lookupnum)
	private TextView lookupnum;//关注
	@ViewInject(R.id.statu)
	private TextView statu;//认证
	@ViewInject(R.id.invite_btn)
	private Button invite_btn;//邀约
	@ViewInject(R.id.lookup_btn)
	private Button lookup_btn;//关注
	@ViewInject(R.id.dongtai_btn)
	private Button dongtai_btn;//动态
	@ViewInject(R.id.sendmsg_btn)
	private TextView sendmsg_btn;//发私信
	@ViewInject(R.id.canclemask_btn)
	private Button canclemask_btn;//解除屏蔽
	@ViewInject(R.id.layout_btn_bom)
	private LinearLayout layout_btn_bom;//底部按钮条
	@ViewInject(R.id.statu_view)
	private MultiStateView statu_view;//状态容器
	@ViewInject(R.id.photo_rlview)//相册
	private RecyclerView photo_rlview;
	@ViewInject(R.id.morebtn_mfoa)
	private Button morebtn_mfoa;//更多
	@ViewInject(R.id.nonet_tip)
	private TextView nonet_tip;//无网络提示
	@ViewInject(R.id.photo_tv)
	private TextView photo_tv;//相册

	/**
	 * All background requests sent through this executor run one at a time, in the order they were
	 * submitted. onDestroy shuts it down.
	 */
	private ExecutorService singleThreadExecutor;// 单一线程池
	private Intent intent;
	private Handler mhand;
	private String hxuid;
	/**
	 * The value is 0 for a non-friend, 1 for a friend found in the local table, and 2 when the
	 * friend's IM id is "appadmin". It is passed to HxUserParse and selects the popup menu items.
	 */
	private int ismyfriend;
	/**
	 * This stays null until a what=3 reply parses successfully, so the click handlers that read it
	 * check it first.
	 */
	private HxUserInfo hu;
	private boolean isattention;
	private HttpHandHelp httphelper;
	private HttpHandHelp2 httphelper2;
	private HttpHandHelp3 httphelper3;
	private AttentionDao adao;
	private MyUserDao mud;
	private ArrayList<Photo> array_photos;
	private RecyclerView.LayoutManager mLayoutManager;
	private AppsLoadingDialog lodingdialog;
	private String myhxuid;
	private MyDetailInfo mdi;
	private String curusername,curusernick;
	/**
	 * Defaults to empty rather than null, so the equals call in the what=111 branch works when no
	 * "WHO" extra was sent.
	 */
	private String who="";
	private String userid;
	private String sessionid;
	/**
	 * App member id of the viewed user. When it is empty, only the IM id is known and the bottom
	 * button bar starts hidden.
	 */
	private String targeruid;
	private boolean islogin=false;
	private String comments;
	/**
	 * Copied from the parsed profile in setDate. A report is only queued when this is non-empty.
	 */
	private String tagerid;

	public MyFriendOfImActivity() {
		// The no-argument Handler binds to the looper of the thread that builds the activity,
		// which is the main thread, so every branch below may touch views.
		mhand = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The codes are matched by what the helpers post: 0 means a report was sent, 1 a
				// network failure, 3 profile JSON, 4 a follow reply, 111 close this screen, and
				// 1000 a load error.
				switch (msg.what) {
				case 0:
					AppsToast.toast(MyFriendOfImActivity.this, Toast.LENGTH_SHORT, "已举报");
					break;
				case 1:
					AppsToast.toast(MyFriendOfImActivity.this, Toast.LENGTH_SHORT, "网络不畅，稍后重试！");
					break;
				case 3:
					JSONObject jobj = (JSONObject) msg.obj;
					HxUserParse hup = new HxUserParse(jobj,
							ismyfriend + "");
					hu = hup.getUserDate();
					Log.d("xwj", "获得的用户信息：" + jobj.toString());
					if (hu != null) {
						statu_view.setViewState(MultiStateView.VIEW_STATE_CONTENT);// 显示数据
						setDate(hu);
						// 取出用户个人相册,
						if (!AppsCommonUtil.stringIsEmpty(hu.photos)) {
							array_photos = getMyPhotos(hu.photos);
							photo_tv.setText("相册(" + array_photos.size() + ")");
							// The count is taken before reversing. Reversing puts the last JSON
							// entry first, so ids [1,2,3] are shown as 3,2,1. The same reversed
							// list goes to PicsLookActivity, so click positions match.
							Collections.reverse(array_photos);
							if (array_photos.size() > 0) {
								photo_rlview.setVisibility(View.VISIBLE);
								MyPhotoAdapter adapter_pt = new MyPhotoAdapter(array_photos);
								adapter_pt.setOnRecyclerViewListener(new MyOnItemClickListener());
								photo_rlview.setAdapter(adapter_pt);
							} else {
								photo_rlview.setVisibility(View.GONE);
							}
						} else {
							photo_rlview.setVisibility(View.GONE);
						}
					} else {
						// A null parse result switches the container to its empty state instead of
						// showing stale data.
						statu_view.setViewState(MultiStateView.VIEW_STATE_EMPTY);
					}
					break;
				case 4:
					JSONObject obj=(JSONObject) msg.obj;
					try {
						// If "isFriend" is missing, getInt throws. The exception is only logged
						// and no toast is shown.
						int isfriend=obj.getInt("isFriend");
						if(isfriend==1){
							AppsToast.toast(MyFriendOfImActivity.this, Toast.LENGTH_SHORT, "TA也关注了你哦！");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 111:
					Log.d("xwj", "我执行啦：CMA");
					// When the screen was opened with WHO "CMA", the chat screen is closed through
					// its static instance together with this one.
					if (who.equals("CMA")) {
						ChatMsgActivity.instance.finish();
						finish();
					} else {
						finish();
					}
					break;
				case 1000://网络异常
					statu_view.setViewState(MultiStateView.VIEW_STATE_ERROR);// 显示错误
					break;
				default:
					break;
				}
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.myfriendofim_layout);
		ViewUtils.inject(this);
		DefaultHXSDKModel hxsdkmodel = new DefaultHXSDKModel(this);
		adao = new AttentionDao(MyFriendOfImActivity.this);
		mud = new MyUserDao(MyFriendOfImActivity.this);
		array_photos = new ArrayList<Photo>();
		singleThreadExecutor = Executors.newSingleThreadExecutor();// 只分配一个线程线程池
		httphelper = HttpHandHelp.getInstance(MyFriendOfImActivity.this);
		httphelper2 = HttpHandHelp2.getInstance(MyFriendOfImActivity.this);
		httphelper3 = HttpHandHelp3.getInstance_2(MyFriendOfImActivity.this);
		lodingdialog = new AppsLoadingDialog(MyFriendOfImActivity.this);
		userid = AppsSessionCenter.getCurrentMemberId();
		sessionid = AppsSessionCenter.getSessionId();
		islogin=AppsSessionCenter.getIsLogin();
		myhxuid = hxsdkmodel.getHXId();
		mdi=new MyDetailInfo(MyFriendOfImActivity.this);
		curusername = AppsSessionCenter.getCurrentUserName();
		// Platform "0" uses the locally stored display name, and any other platform uses the
		// third-party nickname. The result is the preferred name in friend request text.
		if (AppsSessionCenter.getCurrentPlat().equals("0")) {
			curusernick = mdi.getMyShowName();
		} else {
			curusernick = AppsSessionCenter.getThreeUserNic();
		}

		Intent intent = getIntent();
		hxuid = intent.getStringExtra("uid");
		targeruid=intent.getStringExtra("TargerUid");

		Log.d("xwj", "用户环信账号：" + hxuid);
		// 判断是从那里进来的
		if (intent.hasExtra("WHO")) {
			who = intent.getStringExtra("WHO");
		}
		
		// Viewing your own profile hides the more menu and the bottom bar.
		if(targeruid!=null){
			if(userid.equals(targeruid)){
				morebtn_mfoa.setVisibility(View.GONE);
				layout_btn_bom.setVisibility(View.GONE);
			}else{
				morebtn_mfoa.setVisibility(View.VISIBLE);
			}
			Log.d("xwj","用户Id："+targeruid);
		}
		
		if (AppsCommonUtil.stringIsEmpty(targeruid)) {// 如果为空说明只有环信ID
			layout_btn_bom.setVisibility(View.GONE);
		} else {
			// The lookup codes -1 and 0 both mean "not followed". Any other code means followed.
			// setDate may later show the bottom bar again for non-friends.
			int recode = adao.isAttention(targeruid, null);
			if (recode == -1 || recode == 0) {
				lookup_btn.setText("关注");
				isattention = false;
			} else {
				lookup_btn.setText("已关注");
				isattention = true;
			}
		}
		// Each view gets its own listener instance, and all of them dispatch on the view id.
		head_img.setOnClickListener(new MyOnClickListener());
		morebtn_mfoa.setOnClickListener(new MyOnClickListener());
		lookup_btn.setOnClickListener(new MyOnClickListener());
		invite_btn.setOnClickListener(new MyOnClickListener());
		sendmsg_btn.setOnClickListener(new MyOnClickListener());
		canclemask_btn.setOnClickListener(new MyOnClickListener());
		dongtai_btn.setOnClickListener(new MyOnClickListener());
		photo_rlview.setHasFixedSize(true);
		mLayoutManager = new LinearLayoutManager(MyFriendOfImActivity.this,
				LinearLayoutManager.HORIZONTAL, false);
		photo_rlview.setLayoutManager(mLayoutManager);
		
		
		// 获得网络连接情况
		if (Util.isNetworkConnected(MyFriendOfImActivity.this)) {
			nonet_tip.setVisibility(View.GONE);
			statu_view.setVisibility(View.VISIBLE);
			statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);// 加载状态
			singleThreadExecutor.execute(new GetUserInfoThread(3));//获取用户资料
		} else {
			statu_view.setVisibility(View.GONE);
			nonet_tip.setVisibility(View.VISIBLE);
		}

		// The retry button inside the container's view at index 1 switches back to loading and
		// queues the same profile request again.
		statu_view.getView(1)
				.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);// 切换到加载状态
						singleThreadExecutor.execute(new GetUserInfoThread(3));// 获取用户信息
					}
				});
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking, which must stay paired with the onPause call.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

	private void setDate(HxUserInfo hu) {
		// Friend status comes from the local user table looked up by IM id. A missing row means a
		// non-friend, and the bottom bar is shown.
		HxUserInfo hu0=mud.getUserInfo(hxuid, MyFriendOfImActivity.this);//查询数据库是否是好友
		if(hu0==null){
			ismyfriend=0;
			sendmsg_btn.setVisibility(View.GONE);
			canclemask_btn.setVisibility(View.GONE);
			layout_btn_bom.setVisibility(View.VISIBLE);
		}else{
			// An is_stranger value of "1" is treated as a friend here. The IM blacklist then
			// chooses between the unblock button and the send-message button.
			if(hu0.is_stranger.equals("1")){
				ismyfriend=1;
				if(isMask(hxuid)){//是加入黑名单的
					canclemask_btn.setVisibility(View.VISIBLE);
					sendmsg_btn.setVisibility(View.GONE);
					layout_btn_bom.setVisibility(View.GONE);
				}else{
					canclemask_btn.setVisibility(View.GONE);
					sendmsg_btn.setVisibility(View.VISIBLE);
					layout_btn_bom.setVisibility(View.GONE);
				}
			}else{
				ismyfriend=0;
				sendmsg_btn.setVisibility(View.GONE);
				layout_btn_bom.setVisibility(View.VISIBLE);
			}
			// This check only runs when a local row exists, and it overrides the value 1 or 0 set
			// just above.
			if(hu.hxuid_f.equals("appadmin")){
				ismyfriend=2;
			}
		}
		Log.d("xwj", "用户图像：" + hu.imghead);
		if (!AppsCommonUtil.stringIsEmpty(hu.imghead)) {
			ImageHelper.showUserHeadimg(hu.imghead, head_img);// 显示头像（大）
		} else {
			head_img.setImageResource(R.drawable.default_avatar);
		}

		// The nickname is only written while the view is empty. A remark name set through result
		// code 101 is therefore not overwritten when the profile loads again.
		if (AppsCommonUtil.stringIsEmpty(nic_show.getText().toString())) {//显示昵称
			if (!AppsCommonUtil.stringIsEmpty(hu.remarkn_f)) {
				nic_show.setText(hu.username0 + "[备注名：" + hu.remarkn_f + "]");
			} else {
				nic_show.setText(hu.username0);
			}
		}
		
		// A value of "0" shows the nan drawable. Any other number, or an empty string, shows nv.
		if(hu.sex_f.length()>0){//显示性别
			if(Integer.valueOf(hu.sex_f)==0){
				sex_tv.setImageResource(R.drawable.nan);
			}else{
				sex_tv.setImageResource(R.drawable.nv);
			}
		}else{
			sex_tv.setImageResource(R.drawable.nv);
		}
		
		if(hu.isonline){//显示在线状态
			online_status.setText("在线");
		}else{
			online_status.setText("离线");
		}
		// Only the first four characters, the year, are used. For example "1990-05-01" passes
		// "1990" to getAge. An empty birthday shows 0.
		if (!AppsCommonUtil.stringIsEmpty(hu.birthday)) {
			int age = DateTimeUtil.getAge(hu.birthday.subSequence(0, 4)
					.toString());
			age_cca.setText(age + "");
		} else {
			age_cca.setText("0");
		}

		// A null city or "0" leaves the city text as it is.
		if (hu.city!=null&&(!hu.city.equals("0"))) {
			fromcity.setText(MyApplication.getCityName(hu.city)
					);
		}

		if (hu.signature != null) {// 显示个人签名
			signer_tv.setText(hu.signature);
		} else {
			signer_tv.setText("主人很懒，什么都没写！");
		}

		level.setText("LV" + hu.ranknum);
		fansnum.setText("粉丝" + hu.fancenum);
		lookupnum.setText("关注" + hu.attentionnum);
		// Only islaoma values 2 and 3 show the label. Every other value hides it.
		switch (hu.islaoma) {
		case 2:
			if (hu.phonebound == 1) {
				statu.setText("认证");
			} else {
				statu.setText("认证");
			}
			break;
		case 3:
			if (hu.phonebound == 1) {
				statu.setText("认证");
			} else {
				statu.setText("认证");
			}
			break;
		default:
			statu.setVisibility(View.GONE);
			break;
		}

		tagerid = hu.account_id;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The branch is chosen by resultCode, not requestCode. 101 comes back from the remark name
		// screen, and 102 from the report dialog with its text.
		if (resultCode == 101) {
			String uname = data.getStringExtra("RemarkName");
			nic_show.setText(uname);
		}
		if (resultCode == 102) {
			comments = data.getStringExtra("ReportContent");
			// The report needs the account id from a loaded profile. Before the load it is dropped
			// silently.
			if (!AppsCommonUtil.stringIsEmpty(tagerid)) {
				singleThreadExecutor.execute(new ReportUserThread());
				Log.d("xwj", "举报内容：" + data.getStringExtra("ReportContent"));
			}
		}
	}

	/**
	 * Each array item must have id, picurl, picurl_s and cdate. A JSONException on any item stops
	 * parsing and returns the photos added so far. For example, if the third item lacks cdate, two
	 * photos come back. An invalid string gives an empty list.
	 */
	private ArrayList<Photo> getMyPhotos(String photos) {
		ArrayList<Photo> array_photo = new ArrayList<Photo>();
		try {
			JSONArray jarray = new JSONArray(photos);
			if (jarray.length() > 0) {
				for (int i = 0; i < jarray.length(); i++) {
					JSONObject jobj = jarray.getJSONObject(i);
					Photo pt = new Photo();
					pt.p_id = jobj.getInt("id");
					pt.picurl = jobj.getString("picurl");
					pt.picurl_s = jobj.getString("picurl_s");
					pt.cdate = jobj.getString("cdate");
					array_photo.add(pt);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return array_photo;
	}

	private void showPopMenu(View view) {
		PopupMenu menu = new PopupMenu(this);
		menu.setOnItemSelectedListener(this);
		//判断是否是好友
		if(ismyfriend==1){
			boolean isshield=isMask(hxuid);
			//判断是否是屏蔽的
			if(isshield){
				menu.add(0, "邀请");
				menu.add(1, "删除好友");
				menu.add(2, "修改备注名");
				menu.add(6, "删除消息记录");
				menu.add(3, "举报此人");
			}else{
				menu.add(0, "邀请");
				menu.add(1, "删除好友");
				menu.add(2, "修改备注名");
				menu.add(6, "删除消息记录");
				menu.add(3, "举报此人");
				menu.add(4, "屏蔽此人");
			}
		}else if (ismyfriend==2)	{
			menu.add(2, "修改备注名");
		}else{
			menu.add(5, "加好友");
			menu.add(3, "举报此人");
		}	
		menu.show(view);
	}

	@Override
	public void onItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			intent = new Intent(this, InviteFriendActivity.class);
			intent.putExtra("PartId", hu.account_id);
			intent.putExtra("PartNick", hu.username0);
			intent.putExtra("PartUname", hu.username);
			intent.putExtra("PartUhead", hu.imghead);
			startActivity(intent);
			break;
		case 1:
			// Local and IM removal run on a new thread. The server-side delete runs separately on
			// the executor, and neither waits for the other.
			deleteContact(hu);
			singleThreadExecutor.execute(new DeleteMyFriendThread(myhxuid,
					hu.hxuid_f));
			break;
		case 2:
			intent = new Intent(this, AmendRemarkNameActivity.class);
			intent.putExtra("HxUid", hxuid);
			// The remark screen returns its name with result code 101, which onActivityResult
			// reads.
			intent.putExtra("WHO", 101);
			startActivityForResult(intent, 101);
			break;
		case 3:
			intent = new Intent(this, ReportUserAdailog.class);
			startActivityForResult(intent, 102);
			break;
		case 4:
			singleThreadExecutor.execute(new MaskFriendThread(hxuid));
			break;
		case 5:
			singleThreadExecutor.execute(new addFriendFromHx());
			break;
		case 6:
			if(!islogin){
				AppsToast.toast(MyFriendOfImActivity.this, Toast.LENGTH_SHORT, "请先登录哦！");
			}else{
				// Clears the local IM conversation with this user. The returned flag picks the
				// toast.
				boolean result=EMChatManager.getInstance().clearConversation(hu.hxuid_f);
				if(result){
					AppsToast.toast(MyFriendOfImActivity.this, Toast.LENGTH_SHORT, "会话已删除！");
				}else{
					AppsToast.toast(MyFriendOfImActivity.this, Toast.LENGTH_SHORT, "哎呦！请重试！");
				}
			}
			break;
		}
	}
	
	//判断当前用户是否已经被屏蔽
		private boolean isMask(String hxuid){
			boolean result=false;
			int flag=0;
			List<String> blikeuser_list = EMContactManager.getInstance().getBlackListUsernames();
			if(blikeuser_list.size()>0){
			   for(String itemid:blikeuser_list){
				   if(hxuid.equals(itemid)){
					   flag=1;
					   break;
				   }
			   }
			}else{
				flag=0;
			}
			if(flag==1){
				result=true;//是
			}else{
				result=false;//不是
			}
			return result;
			
		}

	public void deleteContact(final HxUserInfo tobeDeleteUser) {
		// The dialog cannot be dismissed by touching outside it. It closes on both success and
		// failure.
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setMessage("正在删除...");
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		new Thread(new Runnable() {
			public void run() {
				try {
					// The IM server call comes first. If it throws, the local table, the in-memory
					// contact list and the invite messages are left untouched.
					EMContactManager.getInstance().deleteContact(
							tobeDeleteUser.hxuid_f);
					// 删除db和内存中此好友的数据
					mud.deleteContact(tobeDeleteUser.hxuid_f);
					MyApplication.getInstance().getContactList()
							.remove(tobeDeleteUser.hxuid_f);
					InviteMessgeDao imdao = new InviteMessgeDao(
							MyFriendOfImActivity.this);
					imdao.deleteMessage(tobeDeleteUser.hxuid_f);
					pd.dismiss();
				} catch (final Exception e) {
					// Any failure shows the exception message on the UI thread.
					runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							Toast.makeText(MyFriendOfImActivity.this,
									"删除失败: " + e.getMessage(), Toast.LENGTH_LONG).show();
						}
					});

				}

			}
		}).start();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The photo list is emptied and released. The two DAOs are closed here, so they must not
		// be used after destroy.
		if (array_photos != null) {
			array_photos.removeAll(array_photos);
			array_photos.clear();
			array_photos = null;
		}
		adao.closeDataBase();
		mud.closeDataBase();
		// shutdown stops new submissions but still runs tasks already queued, such as a pending
		// report.
		singleThreadExecutor.shutdown();
	}
	
	public void back(View view){
		finish();
	}

	private class UserAttentionThread implements Runnable {
		/**
		 * Action 4 makes the reply arrive as what=4 in mhand. Type 1 adds a follow and type 2
		 * removes it, as the call sites show.
		 */
		int whataction;
		int type;

		public UserAttentionThread(int whataction, int type) {
			this.whataction = whataction;
			this.type = type;
		}

		@Override
		public void run() {
			httphelper3.userAttention(whataction, MyFriendOfImActivity.this,
					mhand, userid, sessionid, hu.account_id, type + "",
					lodingdialog);
		}

	}

	/**
	 * 加入好友申请
	 */
	private class addFriendFromHx implements Runnable {

		@Override
		public void run() {
			try {
				// The request text uses the nickname when it is non-empty, otherwise the username.
				// On success this screen closes.
				if (curusernick.length() > 0) {
					EMContactManager.getInstance().addContact(
							hu.hxuid_f,
							curusernick + "请求加你为好友！");
				} else {
					EMContactManager.getInstance().addContact(
							hu.hxuid_f,
							curusername + "请求加你为好友！");
				}
				runOnUiThread(new Runnable() {
					public void run() {
						lodingdialog.dismiss();
						AppsToast.toast(MyFriendOfImActivity.this, Toast.LENGTH_SHORT,
								"已发送请求,等待对方验证···");
						finish();
					}
				});
			} catch (final Exception e) {
				runOnUiThread(new Runnable() {
					public void run() {
						lodingdialog.dismiss();
						AppsToast.toast(MyFriendOfImActivity.this, Toast.LENGTH_SHORT,
								"请求添加好友失败!");
					}
				});
			}
		}
	}

	private class GetUserInfoThread implements Runnable {
		int whataction;

		public GetUserInfoThread(int whataction) {
			this.whataction = whataction;
		}

		@Override
		public void run() {
			// Requests the profile by IM id. The what code given here decides which handler branch
			// parses the reply.
			httphelper.getHXUserBasicInfo(MyFriendOfImActivity.this,
					whataction,
					"https://api.example/app_inf/module/user/getHxUserByName.do", mhand, null, null,
					hxuid);
		}
	}

	private class UNMaskFriendThread implements Runnable {
		String hxuid;

		public UNMaskFriendThread(String hxuid) {
			this.hxuid = hxuid;
		}

		@Override
		public void run() {
			try {
				// Removes the user from the IM blacklist, then swaps the unblock button for the
				// send-message button on the UI thread.
				EMContactManager.getInstance().deleteUserFromBlackList(hxuid);
				runOnUiThread(new Runnable() {
					public void run() {
						lodingdialog.dismiss();
						canclemask_btn.setVisibility(View.GONE);
						sendmsg_btn.setVisibility(View.VISIBLE);
					}
				});
			} catch (EaseMobException e) {
				e.printStackTrace();
				runOnUiThread(new Runnable() {
					public void run() {
						lodingdialog.dismiss();
						AppsToast.toast(MyFriendOfImActivity.this, Toast.LENGTH_SHORT, "网络不畅，稍后重试！");
					}
				});
			}
		}
	}

	private class MaskFriendThread implements Runnable {
		String hxuid;

		public MaskFriendThread(String hxuid) {
			this.hxuid = hxuid;
		}

		@Override
		public void run() {
			try {
				// Adds the user to the IM blacklist and swaps the buttons the other way. On
				// failure it only shows a network toast.
				EMContactManager.getInstance().addUserToBlackList(hxuid, false);
				runOnUiThread(new Runnable() {
					public void run() {
						lodingdialog.dismiss();
						canclemask_btn.setVisibility(View.VISIBLE);
						sendmsg_btn.setVisibility(View.GONE);
					}
				});
			} catch (EaseMobException e) {
				e.printStackTrace();
				runOnUiThread(new Runnable() {
					public void run() {
						lodingdialog.dismiss();
						AppsToast.toast(MyFriendOfImActivity.this, Toast.LENGTH_SHORT, "网络不畅，稍后重试！");
					}
				});
			}
		}
	}

	private class DeleteMyFriendThread implements Runnable {
		String myusername, fusername;

		public DeleteMyFriendThread(String myusername, String fusername) {
			this.myusername = myusername;
			this.fusername = fusername;
		}

		@Override
		public void run() {
			// Server-side friend removal, keyed by your own IM id and the friend's IM id.
			httphelper.deleteMyFriend(MyFriendOfImActivity.this,
					"https://api.example/app_inf/module/user/delUserFriend.do", mhand, lodingdialog,
					myusername, fusername);
		}
	}

	private class ReportUserThread implements Runnable {
		@Override
		public void run() {
			// Reads comments and tagerid when the task runs. These fields were set by
			// onActivityResult and setDate.
			httphelper2.ReportUser(MyFriendOfImActivity.this, userid, tagerid,
					"0", comments, mhand, lodingdialog);
		}
	}

	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Every action except the avatar preview needs a login first, which is shown by a
			// toast.
			switch (v.getId()) {
			case R.id.morebtn_mfoa:
				if(!islogin){
					AppsToast.toast(MyFriendOfImActivity.this, Toast.LENGTH_SHORT, "请先登录哦！");
				}else{
					showPopMenu(morebtn_mfoa);
				}
				break;
			case R.id.head_img:
				if(hu != null && !AppsCommonUtil.stringIsEmpty(hu.imghead)){
					Intent intent=new Intent(MyFriendOfImActivity.this,ShowBigPicActivity.class);
					intent.putExtra("picPath",hu.imghead);
					startActivityForResult(intent, 0);
				}else{
					AppsToast.toast(MyFriendOfImActivity.this, Toast.LENGTH_SHORT, "TA木有图像哦！");
				}
				break;
			case R.id.dongtai_btn:
				if(!islogin){
					AppsToast.toast(MyFriendOfImActivity.this, Toast.LENGTH_SHORT, "请先登录哦！");
				}else{
					Intent intent = new Intent(MyFriendOfImActivity.this,PersonDynamicActivity.class);
					if (hu != null) {
						intent.putExtra("UserInfo", hu);
						Log.d("xwj",
								"用户信息：" + hu.account_id + "****" + hu.username0
										+ "****" + hu.usernic + "***"
										+ hu.hxuid_f);
						startActivity(intent);
					}
				}
				break;
			case R.id.sendmsg_btn:
				if(!islogin){
					AppsToast.toast(MyFriendOfImActivity.this, Toast.LENGTH_SHORT, "请先登录哦！");
				}else{
					Intent intent = new Intent(MyFriendOfImActivity.this,
							ChatMsgActivity.class);
					intent.putExtra("chatType", 1);
					intent.putExtra("userId", hxuid);
					startActivity(intent);
				}
				break;
			case R.id.canclemask_btn:
				if(!islogin){
					AppsToast.toast(MyFriendOfImActivity.this, Toast.LENGTH_SHORT, "请先登录哦！");
				}else{
					singleThreadExecutor
					.execute(new UNMaskFriendThread(hxuid));
				}
				break;
			case R.id.lookup_btn:
				if(!islogin){
					AppsToast.toast(MyFriendOfImActivity.this, Toast.LENGTH_SHORT, "请先登录哦！");
				}else if(hu != null){
					// The follow state is read again from the local table by account id, not from
					// the isattention field. The table and the label change at once, before the
					// server reply arrives.
					int recode = adao.isAttention(hu.account_id, null);
					if (recode == -1 || recode == 0) {
						adao.aTtentionOfUser(hu.account_id, 1);// 更新本地数据库
						singleThreadExecutor
								.execute(new UserAttentionThread(4, 1));// 添加关注
						lookup_btn.setText("已关注");
					} else {
						adao.aTtentionOfUser(hu.account_id, 0);// 更新本地数据库
						singleThreadExecutor
								.execute(new UserAttentionThread(4, 2));// 取消关注
						lookup_btn.setText("关注");
					}
				}
				
				break;
			case R.id.invite_btn:
				if(!islogin){
					AppsToast.toast(MyFriendOfImActivity.this, Toast.LENGTH_SHORT, "请先登录哦！");
				}else if(hu != null){
					Intent intent = new Intent(MyFriendOfImActivity.this,
							InviteFriendActivity.class);
					// The invite button passes the member id from the intent. The menu's invite
					// passes the parsed account id and a different pair of names.
					intent.putExtra("PartId", targeruid);
					intent.putExtra("PartNick", hu.usernic);
					intent.putExtra("PartUname", hu.username0);
					intent.putExtra("PartUhead", hu.imghead);
					startActivity(intent);
				}
				break;
			default:
				break;
			}
		}

	}
	
	private class MyOnItemClickListener implements
	MyPhotoAdapter.OnRecyclerViewListener {

		@Override
		public void onItemClick(int position) {
			// Passes the reversed photo list with the clicked position, so the viewer opens at the
			// same picture.
			Intent intent = new Intent(MyFriendOfImActivity.this,
					PicsLookActivity.class);
			intent.putExtra("POS", position);
			intent.putExtra("MyPHOTOS", array_photos);
			startActivity(intent);

		}

	}

}
