/*
 * Shows the public profile and travel-record list of the user whose trip was passed in through the
 * Intent, and lets the viewer follow or unfollow that user and play voice notes attached to
 * records. Every network call runs as a Runnable on one single-thread executor, and the HTTP
 * helper reports back through the mhand Handler, whose message codes match the whataction values
 * passed in. Codes 1 and 2 rebuild or extend array_trips, which the list adapter shares, and
 * nstart keeps the paging offset between them. Follow state is kept in a local AttentionDao table
 * as well as sent to the server.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.adapters.MdateListViewAdapter;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.datebasetools.AttentionDao;
import mailing.leyouyuan.defineView.AutoListView;
import mailing.leyouyuan.defineView.MultiStateView;
import mailing.leyouyuan.objects.TravelParse;
import mailing.leyouyuan.objects.Travels;
import mailing.leyouyuan.objects.TripListItem;
import mailing.leyouyuan.objects.TripListItemParse;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.DateTimeUtil;
import mailing.leyouyuan.tools.HttpHandHelp3;
import mailing.leyouyuan.tools.HttpHandHelp5;
import mailing.leyouyuan.tools.ImageHelper;
import mailing.leyouyuan.tools.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class RouteLiveActivity extends Activity {
	@ViewInject(R.id.fcity_v)
	private TextView fcity_v;// 城市
	@ViewInject(R.id.user_nic)
	private TextView user_nic;// 用户名
	@ViewInject(R.id.online_status)
	private TextView online_status;// 在线状态
	@ViewInject(R.id.sex_v)
	private ImageView sex_v;// 性别
	@ViewInject(R.id.age_v)
	private TextView age_v;// 年龄
	@ViewInject(R.id.s_statu)
	private TextView s_statu;// 认证[是否认证 或 是否认证车主]
	@ViewInject(R.id.ralyout_status)
	private RelativeLayout ralyout_status;
	@ViewInject(R.id.userimg)
	private ImageView userimg;// 用户头像
	@ViewInject(R.id.signature_v)
	private TextView signature_v;// 个性签名
	@ViewInject(R.id.btn_lookup)
	private Button btn_lookup;// 关注
	@ViewInject(R.id.onthewaylist_vp)
	private AutoListView onthewaylist_v;
	@ViewInject(R.id.statu_view)
	private MultiStateView statu_view;
	@ViewInject(R.id.nonet_tip)
	private TextView nonet_tip;
	/**
	 * Offset of the next page to request; set from the result counts in mhand so that load-more
	 * continues where the list ends.
	 */
	private int nstart = 0;
	private ArrayList<Travels> array_trips, array_trips_temp;
	private TravelParse tparse;
	private MdateListViewAdapter adapter = null;
	private ArrayList<Travels> travelsdata = null, travelsdata_temp = null;
	/**
	 * One worker thread, so list loads and follow requests run one at a time in submission order.
	 */
	private ExecutorService singleThreadExecutor;
	private MediaPlayer player;
	private String record_path = null, latlont, routeid = null;
	private HttpHandHelp5 httphelper = null;// 服务请求处理类
	private HttpHandHelp3 httphelper3 = null;
	private String userid, sessionid, tauserid;
	public boolean islogin = false;
	/**
	 * True while a voice note is playing; playVoice uses it to decide between starting and
	 * stopping.
	 */
	private boolean mPlayState = false;
	private int mPlayCurrentPosition;
	private TripListItemParse tlp;
	private TripListItem tripinfo;
	private AttentionDao adao;
	/**
	 * These values are passed as whataction and come back as msg.what, so they must stay equal to
	 * the case labels 1 and 2 in mhand.
	 */
	private static int REFRESH = 1, LOADMORE = 2;
	/**
	 * Created on the main thread, so its messages run there and it can touch views and the
	 * adapter's list without locking.
	 */
	private Handler mhand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Refresh replaces the whole list and resets the offset to the size of the first page,
			// e.g. 10 records gives nstart = 10.
			case 1:// 刷新
				onthewaylist_v.onRefreshComplete();
				if (array_trips.size() > 0) {
					array_trips.clear();
				}
				// msg.obj is cast without a check, so the helper must send a JSONObject for this
				// code.
				tparse = new TravelParse((JSONObject) msg.obj);
				travelsdata_temp = tparse.getOnTheWayRecordList();
				onthewaylist_v.setResultSize(travelsdata_temp.size());
				nstart = travelsdata_temp.size();
				Log.d("xwj", "数据个数：" + travelsdata_temp.size());
				// An empty first page switches to the empty view, and the adapter is not notified
				// because the list was already cleared.
				if (travelsdata_temp.size() > 0) {
					statu_view.setViewState(MultiStateView.VIEW_STATE_CONTENT);
					array_trips.addAll(travelsdata_temp);
					adapter.notifyDataSetChanged();
				} else {
					statu_view.setViewState(MultiStateView.VIEW_STATE_EMPTY);
				}
				array_trips_temp.clear();
				break;
			// Load-more appends, and nstart becomes the total count, e.g. 10 already shown plus 7
			// new gives nstart = 17 for the next request.
			case 2:// 加载更多
				onthewaylist_v.onLoadComplete();
				tparse = new TravelParse((JSONObject) msg.obj);
				travelsdata_temp = tparse.getOnTheWayRecordList();
				onthewaylist_v.setResultSize(travelsdata_temp.size());
				Log.d("xwj", "数据个数：" + travelsdata_temp.size());
				array_trips.addAll(travelsdata_temp);
				nstart = array_trips.size();
				adapter.notifyDataSetChanged();
				array_trips_temp.clear();
				break;
			case 3:
				Log.d("xwj", "点赞和取消操作成功");
				break;
			case 4:
				statu_view.setViewState(MultiStateView.VIEW_STATE_ERROR);
				break;
			// Reply to a follow or unfollow request (whataction 5); when the server reports
			// isFriend = 1 the follow is mutual and a toast says so.
			case 5:
				JSONObject obj = (JSONObject) msg.obj;
				try {
					int isfriend = obj.getInt("isFriend");
					if (isfriend == 1) {
						AppsToast.toast(RouteLiveActivity.this, Toast.LENGTH_SHORT, "TA也关注了你哦！");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 1000:
				statu_view.setViewState(MultiStateView.VIEW_STATE_ERROR);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.routelive_layout);
		// Must exist before any listener or the first load below submits work to it.
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		httphelper = HttpHandHelp5.getInstance_2(this);
		httphelper3 = HttpHandHelp3.getInstance_2(this);
		array_trips_temp = new ArrayList<Travels>();
		adao = new AttentionDao(this);
		userid = AppsSessionCenter.getCurrentMemberId();
		sessionid = AppsSessionCenter.getSessionId();
		islogin = AppsSessionCenter.getIsLogin();
		// The @ViewInject fields stay null until this runs, so every listener call must come after
		// it.
		ViewUtils.inject(this);
		nonet_tip.setOnClickListener(new MyOnClickListener());
		btn_lookup.setOnClickListener(new MyOnClickListener());
		userimg.setOnClickListener(new MyOnClickListener());
		routeid = getIntent().getStringExtra("RouteId");
		tripinfo = (TripListItem) getIntent().getSerializableExtra("TRIP");
		setUserBasicData(tripinfo);
		// The other user's id as a string; it is compared with the signed-in userid in onResume
		// and sent with each list and follow request.
		tauserid=tripinfo.userid+"";
		array_trips = new ArrayList<Travels>();
		// The adapter keeps a reference to array_trips, which is why mhand changes that list in
		// place and never assigns a new one.
		adapter = new MdateListViewAdapter(this, array_trips);
		onthewaylist_v.setAdapter(adapter);
		onthewaylist_v
				.setOnRefreshListener(new AutoListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Pull-to-refresh always asks for the first page, offset 0.
						singleThreadExecutor
								.execute(new getOnTheWayRecordThread(REFRESH, 0));
					}
				});
		onthewaylist_v.setOnLoadListener(new AutoListView.OnLoadListener() {
			@Override
			public void onLoad() {
				Log.d("xwj", "加载更多时的起始索引：" + nstart);
				singleThreadExecutor.execute(new getOnTheWayRecordThread(
						LOADMORE, nstart));
			}
		});
		// 判断当前是否有网络
		if (Util.isNetworkConnected(this)) {
			nonet_tip.setVisibility(View.GONE);
			statu_view.setVisibility(View.VISIBLE);
			statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);
			singleThreadExecutor.execute(new getOnTheWayRecordThread(REFRESH, 0));
		} else {
			statu_view.setVisibility(View.GONE);
			nonet_tip.setVisibility(View.VISIBLE);
		}
		// Retry button inside the state view; it shows the loading state again and reloads from
		// offset 0.
		statu_view.getView(1)
				.findViewById(R.id.retry).setOnClickListener(// 再试一次
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								statu_view
										.setViewState(MultiStateView.VIEW_STATE_LOADING);
								singleThreadExecutor
										.execute(new getOnTheWayRecordThread(
												REFRESH, 0));
							}
						});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		Log.d("xwj", "用户id:"+userid+"***"+tauserid);
		// When viewing one's own trip the follow button is hidden, and INVISIBLE keeps its layout
		// space.
		if (tauserid.equals(userid)) {
			btn_lookup.setVisibility(View.INVISIBLE);
		} else {
			// The DAO returns -1 or 0 when this user is not followed, and anything else when
			// followed.
			int recode = adao.isAttention(tauserid, null);
			if (recode == -1 || recode == 0) {
				btn_lookup.setText("关注");
			} else {
				btn_lookup.setText("已关注");
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 设置用户信息
	 * 
	 * @param tripinfo
	 */
	private void setUserBasicData(TripListItem tripinfo) {
		user_nic.setText(tripinfo.showname);
		if (tripinfo.isonline) {
			online_status.setText("在线");
		} else {
			online_status.setText("离线");
		}
		fcity_v.setText(tripinfo.city);
		Log.d("xwj", "性别值：" + tripinfo.sex);
		// A sex value of "1" selects the nv drawable and any other number selects nan; an empty
		// value falls back to nv. Integer.valueOf throws on non-numeric text.
		if (!AppsCommonUtil.stringIsEmpty(tripinfo.sex)) {
			if (Integer.valueOf(tripinfo.sex) == 1) {
				sex_v.setImageResource(R.drawable.nv);
			} else {
				sex_v.setImageResource(R.drawable.nan);
			}
		} else {
			sex_v.setImageResource(R.drawable.nv);
		}
		/* 设置年龄 */
		if (!AppsCommonUtil.stringIsEmpty(tripinfo.birthday)) {
			// Only the first four characters (the year) are used, e.g. "1990-05-01" gives "1990";
			// a birthday shorter than four characters would throw here.
			int age = DateTimeUtil.getAge(tripinfo.birthday.substring(0, 4));
			Log.d("xwj", "年龄：" + tripinfo.birthday.substring(0, 4));
			age_v.setText(age + "");
		} else {
			age_v.setText("0");
		}
		/* 设置认证状态 */
		switch (tripinfo.islaoma) {
		case 2:
			if (tripinfo.isphonebound == 1) {
				s_statu.setText("认证");
			} else {
				s_statu.setText("认证");
			}
			break;
		case 3:
			if (tripinfo.isphonebound == 1) {
				s_statu.setText("认证");
			} else {
				s_statu.setText("认证");
			}
			break;
		default:
			ralyout_status.setVisibility(View.GONE);
			break;
		}
		/* 设置用户头像 */
		if (!AppsCommonUtil.stringIsEmpty(tripinfo.userhead)) {
			ImageHelper.showUserHeadimg(tripinfo.userhead, userimg);
		} else {
			userimg.setImageResource(R.drawable.default_avatar);
		}
		if (!AppsCommonUtil.stringIsEmpty(tripinfo.signature)) {
			signature_v.setText(tripinfo.signature);
		} else {
			signature_v.setText("TA很懒什么都没留下！");
		}
	}

	private class getOnTheWayRecordThread implements Runnable {
		/**
		 * This nstart is a copy of the offset captured when the task is created, not the activity
		 * field of the same name.
		 */
		int whataction, nstart;

		public getOnTheWayRecordThread(int whataction, int nstart) {
			this.whataction = whataction;
			this.nstart = nstart;
		}

		@Override
		public void run() {
			// Page size is fixed at "10"; the result comes back to mhand with msg.what equal to
			// whataction.
			httphelper3.getOnTheWayRecords(RouteLiveActivity.this, whataction,
					mhand, tauserid, routeid, nstart + "", "10", null);
		}

	}

	public class SaygoodToThread implements Runnable {
		int whataction, type, gid, handcode;

		public SaygoodToThread(int type, int whataction, int handcode, int gid) {
			this.type = type;
			this.whataction = whataction;
			this.handcode = handcode;
			this.gid = gid;
		}

		@Override
		public void run() {
			httphelper3.sayGoodTo(RouteLiveActivity.this, whataction, mhand,
					type + "", handcode + "", gid + "", null);
		}
	}

	private class UserAttentionThread implements Runnable {
		int whataction, type;

		public UserAttentionThread(int whataction, int type) {
			this.whataction = whataction;
			this.type = type;
		}

		@Override
		public void run() {
			// type 1 asks the server to follow the user and 2 to unfollow; the reply arrives in
			// mhand as code 5.
			httphelper3.userAttention(whataction, RouteLiveActivity.this,
					mhand, userid, sessionid, tauserid, type + "", null);
		}
	}

	/**
	 * 点赞，踩某条旅行记录
	 * 
	 * @param handcode
	 * @param gid
	 */
	public void SaygoodToObj(int handcode, int gid) {
		// Submits a like request with type 3 and whataction 6.
		singleThreadExecutor.execute(new SaygoodToThread(3, 6, handcode, gid));
	}

	/**
	 * Works as a toggle: the first call plays the record at position and the next call stops it.
	 * The list position must be valid in array_trips.
	 */
	public void playVoice(final int position, final ImageView voiceimg,
			final ProgressBar progressbar) {
		Travels tr = array_trips.get(position);
		if (!mPlayState) {
			// Frees the previous player before replacing it, because only one player is kept at a
			// time.
			if (player != null) {
				player.release();
			}
			player = new MediaPlayer();
			try {
				// A positive recid means the note is on the server, so its remote path is used;
				// otherwise the local file path is used. Square brackets are stripped first, e.g.
				// "[/a/b.amr]" becomes "/a/b.amr".
				if (tr.recid > 0) {
					String path = tr.voicepath.replace("[", "").replace("]", "");
					Log.d("xwj", "录音文件网络地址：" + path);
					player.setDataSource(path.trim());

				} else {
					String path = tr.voicepath_local.replace("[", "").replace(
							"]", "");
					File file = new File(path);
					Log.d("xwj", "录音文件本地地址：" + path);
					player.setDataSource(this, Uri.fromFile(file));
				}
				// prepare() is synchronous and blocks the calling thread until the source is
				// ready.
				player.prepare();
				player.start();
				// Polls the player position while it is playing and copies it into the progress
				// bar.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							progressbar.setMax(player.getDuration());
							mPlayCurrentPosition = 0;
							while (player.isPlaying()) {
								mPlayCurrentPosition = player.getCurrentPosition();
								progressbar.setProgress(mPlayCurrentPosition);
							}
						} catch (IllegalStateException e) {
							e.printStackTrace();
						}
					}
				}).start();
				mPlayState = true;
				voiceimg.setImageResource(R.drawable.globle_player_btn_stop);
				// On natural end the player is stopped and the icon, flag and progress are reset,
				// so the next call starts playback again.
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.stop();
						mPlayState = false;
						voiceimg
								.setImageResource(R.drawable.globle_player_btn_play);
						mPlayCurrentPosition = 0;
						progressbar.setProgress(mPlayCurrentPosition);
					}
				});
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {// 正在播放
			// Whether or not the player is still running, the flag, icon and progress are reset;
			// only a running player gets stop().
			if (player != null) {
				if (player.isPlaying()) {
					mPlayState = false;
					player.stop();
					voiceimg.setImageResource(R.drawable.globle_player_btn_play);
					mPlayCurrentPosition = 0;
					progressbar.setProgress(mPlayCurrentPosition);
				} else {
					mPlayState = false;
					voiceimg.setImageResource(R.drawable.globle_player_btn_play);
					mPlayCurrentPosition = 0;
					progressbar.setProgress(mPlayCurrentPosition);
				}
			}

		}
	}

	private class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.nonet_tip:
				if (Util.isNetworkConnected(RouteLiveActivity.this)) {
					nonet_tip.setVisibility(View.GONE);
					statu_view.setVisibility(View.VISIBLE);
					statu_view
							.setViewState(MultiStateView.VIEW_STATE_LOADING);
					singleThreadExecutor.execute(new getOnTheWayRecordThread(
							REFRESH, 0));
				} else {
					statu_view.setVisibility(View.GONE);
					nonet_tip.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.userimg:
				Intent intent = new Intent(RouteLiveActivity.this,
						MyFriendOfImActivity.class);
				// Passes the trip owner's hx_account and user id to the friend screen.
				intent.putExtra("uid", tripinfo.hx_account);
				intent.putExtra("TargerUid", tauserid + "");
				startActivity(intent);
				break;
			case R.id.btn_lookup:
				if (!islogin) {
					AppsToast.toast(RouteLiveActivity.this, Toast.LENGTH_SHORT, "请先登录哦！");
				} else {
					// The local table is updated and the button text changed straight away, before
					// the server replies; the request then follows on the executor.
					int recode = adao.isAttention(tauserid, null);
					if (recode == -1 || recode == 0) {
						adao.aTtentionOfUser(tauserid, 1);// 保存用户关注表中
						singleThreadExecutor.execute(new UserAttentionThread(5,
								1));
						btn_lookup.setText("已关注");
					} else {
						adao.aTtentionOfUser(tauserid, 0);
						singleThreadExecutor.execute(new UserAttentionThread(5,
								2));
						btn_lookup.setText("关注");
					}
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Lets queued requests finish but accepts no new ones; the player and the DAO database are
		// released after it.
		singleThreadExecutor.shutdown();
		if (player != null) {
			player.release();
		}
		adao.closeDataBase();
	}
	public void back(View view){
		finish();
	}
}
