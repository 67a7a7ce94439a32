/*
 * Shows and edits the travel records of one route: photo records from the camera, press-to-talk
 * voice records, and one automatic record per day that can carry the day's weather. Records live
 * in the local InTheWayRecordDao table and are shown through MdateListViewAdapter. They are synced
 * with the server by UpDateInTheWayServer, ImageUpLoadTool and HttpHandHelp3 requests run on a
 * single-thread executor. Background results reach the UI in two ways: as messages to the Handler
 * `handle`, keyed by `what`, and as EventBus events that onEvent turns into handler messages.
 * Location broadcasts keep the lat, lont, place and city used for new records up to date. onCreate
 * registers the receiver and EventBus, and onDestroy unregisters both.
 */
package mailing.leyouyuan.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.adapters.MdateListViewAdapter;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.constant.AppsConfig;
import mailing.leyouyuan.datebasetools.InTheWayRecordDao;
import mailing.leyouyuan.datebasetools.MyDetailInfo;
import mailing.leyouyuan.datebasetools.WeatherDao;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.defineView.CustomShareBoard;
import mailing.leyouyuan.defineView.PopupMenu;
import mailing.leyouyuan.objects.EventAction;
import mailing.leyouyuan.objects.MenuItem;
import mailing.leyouyuan.objects.Travels;
import mailing.leyouyuan.objects.VoicePlayClickListener;
import mailing.leyouyuan.objects.Weather;
import mailing.leyouyuan.servers.LocationServer;
import mailing.leyouyuan.servers.UpDateInTheWayServer;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.DateTimeUtil;
import mailing.leyouyuan.tools.HttpHandHelp3;
import mailing.leyouyuan.tools.ImageHelper;
import mailing.leyouyuan.tools.ImageUpLoadTool;
import mailing.leyouyuan.tools.RecordUtil;
import mailing.leyouyuan.tools.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PopupMenu.OnItemSelectedListener so that onItemSelected receives both popup menus
 * built by showPopMenu. Items 0 and 1 come from the more button's menu, and items 2 to 6 come from
 * a single record's menu.
 */
@SuppressLint("NewApi")
public class InTheWayActivity extends Activity implements PopupMenu.OnItemSelectedListener {
	@ViewInject(R.id.upstatus)
	private ProgressBar upstatus;
	@ViewInject(R.id.rlayout_itwa0)
	private RelativeLayout rlayout_itwa0;
	@ViewInject(R.id.btn_photo)
	private Button btn_photo;
	@ViewInject(R.id.cost_btn)
	private TextView cost_btn;
	@ViewInject(R.id.btn_record)
	private TextView btn_record;
	@ViewInject(R.id.btn_yuyin)
	private Button btn_yuyin;
	/**
	 * Reused for several jobs: it starts LocationServer in onCreate and later opens the team map,
	 * cost and edit screens from the click listener.
	 */
	private Intent intent;
	@ViewInject(R.id.btn_addmenus)
	private Button btn_addmenus;
	@ViewInject(R.id.title_itwa)
	private TextView title_itwa;
	/**
	 * Stays null until btn_addmenus is first tapped outside voice mode, where a new instance is
	 * made for the rotate animations.
	 */
	private LinearInterpolator lin = null;
	private MdateListViewAdapter adapter = null;
	/**
	 * Backs the list adapter. The handler replaces it with a fresh DAO query and a new adapter
	 * rather than editing it in place, so positions from the adapter and wait_pos index into the
	 * latest query.
	 */
	private ArrayList<Travels> travelsdata = null;
	@ViewInject(R.id.mdatelist_v)
	private ListView mdatelist_v = null;
	/**
	 * Set only when the launching intent carries RecordPreLook true. It picks the preview button
	 * set (travel_btn) over the live set (interphone and team map), both here and when the bottom
	 * menu or voice mode closes.
	 */
	private boolean flagmode = false;
	@ViewInject(R.id.travel_btn)
	private Button travel_btn;
	@ViewInject(R.id.interphone_btn)
	private Button interphone_btn;
	@ViewInject(R.id.temperswitch_in)
	private Button temperswitch_in;
	private ImageUpLoadTool iutool;
	/**
	 * Record chosen from a record menu. It is re-read from the DAO before use so that its recid
	 * and flags are current.
	 */
	private Travels tr0 = null;

	// 语音控制
	@ViewInject(R.id.morebtn_itwa)
	private Button morebtn_itwa;
	/**
	 * True while voice mode is on. The btn_addmenus click then does nothing, so the performClick
	 * fired on finger release cannot toggle the bottom menu.
	 */
	private boolean isprespeek = false;
	/**
	 * Whether the bottom add menu (btm_rlayout) is shown; btn_addmenus flips it on each tap.
	 */
	private boolean isshowadd = false;

	@ViewInject(R.id.mic_image) 
	private ImageView mic_image;
	@ViewInject(R.id.recording_container)  
	private RelativeLayout recording_container;

	/**
	 * Fourteen microphone frames, ordered from quietest to loudest, chosen by volume band in
	 * handler case 3.
	 */
	private Drawable[] micImages;
	/**
	 * Written by the recording poll thread from RecordUtil.getAmplitude and read on the UI thread
	 * in handler case 3. It is reset to 0.0 whenever recording stops.
	 */
	private double mRecord_Volume;
	private int mPlayCurrentPosition = 0;
	// 录音相关定义
	private RecordUtil mRecordutil;
	private MediaPlayer player;

	private Travels tra_d3;
	private float mRecord_Time;
	private Travels tra_d2;

	/**
	 * File path of the recording in progress. It is built on each press and saved into the voice
	 * record on release.
	 */
	private String record_path = null;
	private static int REFRESH = 6;
	/**
	 * Same value as the handler's case 7; onEvent posts it when the DATAOVER event arrives.
	 */
	private static int LOADMORE = 7;
	private AppsLoadingDialog lodingdialog;
	public String userid;
	public final static int REQUEST_CODE_CAMERA = 0;
	public final static int REQUEST_CODE_LOCAL = 2;
	private int nstart = 0;
	/**
	 * Static, so the Runnables and any other code read it as InTheWayActivity.routeid. It holds
	 * the RouteId of the most recently created instance.
	 */
	public static String routeid;
	/**
	 * Cycles RECORD_NO, then RECORD_ING when pressed, then RECORD_ED on release or when the
	 * max-time stop runs. The poll thread loops only while it is RECORD_ING.
	 */
	private int mRecord_State = 0;// 录音的状态
	private final static int RECORD_NO = 0; // 不在录音
	private final static int RECORD_ING = 1; // 正在录音
	private final static int RECORD_ED = 2; // 完成录音
	/**
	 * The poll thread compares mRecord_Time against this. At 60 it posts handler message 2, which
	 * stops the recorder before the finger lifts.
	 */
	private final static int MAX_TIME = 60; // 最长录制时间，单位秒，0为无时间限制
	/**
	 * On release, a recording whose mRecord_Time is at or below 2 seconds is thrown away with a
	 * toast, and the state goes back to RECORD_NO.
	 */
	private final static int MIN_TIME = 2; // 最短录制时间，单位秒，0为无时间限制
	/**
	 * One flag for the whole screen, not per row. While it is true, tapping any row's play control
	 * stops playback instead of starting a new clip.
	 */
	private boolean mPlayState = false;
	private HttpHandHelp3 httphelper = null;
	/**
	 * The activity itself, used as the Context for WeatherDao, the share handlers,
	 * CustomShareBoard and the screen-density lookup.
	 */
	private Activity TAG;
	/**
	 * Runs publish and delete requests one at a time off the UI thread. onDestroy shuts it down.
	 */
	private ExecutorService singleThreadExecutor;
	private String img_path;
	private InTheWayRecordDao itwrD;
	private String city;
	private String creater;
	private String fileName0 = null;
	private String recordtime;
	private String cdate;
	private MyDetailInfo md;
	/**
	 * lat, lont, place and city start from the session's last known values in onCreate. Each
	 * SendLocation broadcast overwrites them, and every new record copies whatever they hold at
	 * that moment.
	 */
	private String lat;
	private String lont;
	private String gps;
	private String place;
	private String spicurl;
	private String title;
	/**
	 * Record being published. pubRecord sets it, the PUB event re-reads it, and handler case 8
	 * marks it public.
	 */
	private Travels tr_hander;
	@ViewInject(R.id.btm_rlayout)
	private LinearLayout btm_rlayout;
	@ViewInject(R.id.btncalcle_speek)
	private Button btncalcle_speek;
	@ViewInject(R.id.tip_speek)
	private TextView tip_speek;
	/**
	 * List position of the record whose menu was last opened. Delete, edit, publish, send and
	 * share all act on this position.
	 */
	private int wait_pos;
	private String imgroup;
	private String showusername;
	private final String ACTION_NAME = "SendLocation";
	/**
	 * Single point where background work reaches the UI. It is passed to ImageUpLoadTool and
	 * HttpHandHelp3, and the screen's own threads and event callbacks post to it. Reload cases
	 * differ only in ordering: 5 and 12 order by _id, 7 by recordtime, and 13 sorts with
	 * myComparator.
	 */
	private Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Local variable that shadows the tr0 field, so case 4 does not disturb the record a
			// menu action is holding.
			Travels tr0;
			switch (msg.what) {
			case 0:
				// Reached from deleteRecord once a record has no server copy (recid 0 or less). It
				// removes the record at wait_pos from the DAO first and then from the list.
				Travels tr_0 = (Travels) adapter.getItem(wait_pos);
				itwrD.deleteRecord(tr_0._id);
				travelsdata.remove(tr_0);
				adapter.notifyDataSetChanged();
				AppsToast.toast(InTheWayActivity.this, Toast.LENGTH_SHORT, "已删除！");
				break;
			case 1:
				AppsToast.toast(InTheWayActivity.this, Toast.LENGTH_SHORT, "网络异常,请稍后重试！");
				break;
			case 2:
				// Acts only while recording, so repeated max-time messages from the poll thread
				// after the first do nothing. Setting RECORD_ED ends the poll loop. It also lets
				// ACTION_UP tell that the recorder is already stopped; if stop fails, the recorder
				// is nulled so that release saves nothing.
				if (mRecord_State == RECORD_ING) {
					mRecord_State = RECORD_ED;
					try {
						mRecordutil.stop();
						mRecord_Volume = 0.0;
					} catch (IOException e) {
						e.printStackTrace();
						mRecordutil = null;
					}
				}
				break;
			case 3:
				// Maps the last amplitude to a frame by widening bands. For example, a volume of
				// 3000 lies between 1600 and 3200 and shows micImages[4], and anything over 28000
				// shows the last frame.
				if (mRecord_Volume < 200.0) {
					mic_image.setImageDrawable(micImages[0]);
				} else if (mRecord_Volume > 200.0 && mRecord_Volume < 400) {
					mic_image.setImageDrawable(micImages[1]);
				} else if (mRecord_Volume > 400.0 && mRecord_Volume < 800) {
					mic_image.setImageDrawable(micImages[2]);
				} else if (mRecord_Volume > 800.0 && mRecord_Volume < 1600) {
					mic_image.setImageDrawable(micImages[3]);
				} else if (mRecord_Volume > 1600.0 && mRecord_Volume < 3200) {
					mic_image.setImageDrawable(micImages[4]);
				} else if (mRecord_Volume > 3200.0 && mRecord_Volume < 5000) {
					mic_image.setImageDrawable(micImages[5]);
				} else if (mRecord_Volume > 5000.0 && mRecord_Volume < 7000) {
					mic_image.setImageDrawable(micImages[6]);
				} else if (mRecord_Volume > 7000.0 && mRecord_Volume < 10000.0) {
					mic_image.setImageDrawable(micImages[7]);
				} else if (mRecord_Volume > 10000.0 && mRecord_Volume < 14000.0) {
					mic_image.setImageDrawable(micImages[8]);
				} else if (mRecord_Volume > 14000.0
						&& mRecord_Volume < 17000.0) {
					mic_image.setImageDrawable(micImages[9]);
				} else if (mRecord_Volume > 17000.0
						&& mRecord_Volume < 20000.0) {
					mic_image.setImageDrawable(micImages[10]);
				} else if (mRecord_Volume > 20000.0
						&& mRecord_Volume < 24000.0) {
					mic_image.setImageDrawable(micImages[11]);
				} else if (mRecord_Volume > 24000.0
						&& mRecord_Volume < 28000.0) {
					mic_image.setImageDrawable(micImages[12]);
				} else if (mRecord_Volume > 28000.0) {
					mic_image.setImageDrawable(micImages[13]);
				}
				break;
			case 4:
				// 数据同步返回更新
				int r_id = msg.arg1;
				tr0 = itwrD.getRecordDateById(r_id);
				try {
					JSONObject jobj = new JSONObject((String) msg.obj);
					if (tr0.record_type == 1) {
						String filepaths_net = jobj.getString("pUrl");
						String imgpaths_s_net = jobj.getString("psUrl");
						tr0.recid = jobj.getInt("recId");
						tr0.filepaths = filepaths_net;
						tr0.imgpaths_s = imgpaths_s_net;
					} else {
						tr0.recid = jobj.getInt("recId");
						String voicepath_net = jobj.getString("vUrl");
						tr0.voicepath = voicepath_net;
					}
					tr0.isuploaded = 1;
					itwrD.upDateRecord(tr0);
					Log.d("xwj", "4数据同步返回更新：" + tr0._id + "***天气：" + tr0.weather);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (travelsdata != null) {
					travelsdata.clear();
				}
				travelsdata = itwrD.getAllRecordDate(routeid, "_id", "ASC");
				adapter = new MdateListViewAdapter(InTheWayActivity.this,
						travelsdata);
				mdatelist_v.setAdapter(adapter);
				break;
			case 5:
				travelsdata = itwrD.getAllRecordDate(routeid, "_id", "ASC");
				adapter = new MdateListViewAdapter(InTheWayActivity.this,
						travelsdata);
				mdatelist_v.setAdapter(adapter);
				break;
			case 6:
				upstatus.setVisibility(View.GONE);
				AppsToast.toast(InTheWayActivity.this, Toast.LENGTH_SHORT, "同步失败,请稍后手动上传记录！");
				break;
			case 7:
				// Follows the DATAOVER event after the INITDATA sync. If the DAO is still empty
				// for this route, AutoRecordInfo(null) inserts today's automatic record, which
				// then posts message 5 to show it.
				travelsdata = itwrD.getAllRecordDate(routeid, "recordtime",
						"ASC");
				if (travelsdata.size() > 0) {
					adapter = new MdateListViewAdapter(InTheWayActivity.this,
							travelsdata);
					mdatelist_v.setAdapter(adapter);
				} else {
					Log.d("xwj", "服务器也没有系统记录");
					AutoRecordInfo(null);
				}
				break;
			case 8:
				// 发布行程
				tr_hander.ispublic = 1;
				itwrD.upDateIsPub(tr_hander);
				AppsToast.toast(InTheWayActivity.this, Toast.LENGTH_SHORT, "已成功发布哦！");
				break;
			case 10:
				Log.d("xwj", "木有数据需要同步");
				upstatus.setVisibility(View.GONE);
				break;
			case 11:
				upstatus.setVisibility(View.GONE);
				Log.d("xwj", "同步完成");
				break;
			case 12:
				upstatus.setVisibility(View.GONE);
				// Reload after an "Update" event from the sync service; it also hides the sync
				// progress bar.
				if (travelsdata != null) {
					travelsdata.clear();
				}
				travelsdata = itwrD.getAllRecordDate(routeid, "_id", "ASC");
				adapter = new MdateListViewAdapter(InTheWayActivity.this,
						travelsdata);
				mdatelist_v.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				break;
			case 13:
				// Reload after the reorder action in onItemSelected case 1, sorted by recordtime
				// through myComparator.
				if (travelsdata != null) {
					travelsdata.clear();
				}
				travelsdata = itwrD.getAllRecordDate(routeid, "recordtime",
						"ASC");
				Collections.sort(travelsdata, myComparator);
				adapter = new MdateListViewAdapter(InTheWayActivity.this,
						travelsdata);
				mdatelist_v.setAdapter(adapter);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inthewaylayout);
		// Must run before any @ViewInject field is touched, because it fills them from
		// inthewaylayout.
		ViewUtils.inject(this);
		TAG = InTheWayActivity.this;
		// Registration lets onEvent receive the sync service's events. EventBus calls onEvent on
		// the posting thread, which is why onEvent only posts handler messages.
		EventBus.getDefault().register(this);
		mRecordutil = new RecordUtil();
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		httphelper = HttpHandHelp3.getInstance_2(this);
		lodingdialog = new AppsLoadingDialog(this);
		// Location updates are requested only when a network is connected; otherwise lat and lont
		// keep the session values read below.
		if (Util.isNetworkConnected(this)) {
			intent = new Intent(InTheWayActivity.this, LocationServer.class);
			intent.putExtra("mTime", 30);
			startService(intent);
		}
		// Pairs with mBroadcastReceiver, which reads the "mylocal" extra of these broadcasts. It
		// is unregistered in onDestroy.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("SendLocation");
		myIntentFilter.setPriority(5);
		registerReceiver(mBroadcastReceiver, myIntentFilter);
		Intent intent1 = getIntent();
		title = intent1.getStringExtra("TITLE");
		spicurl = intent1.getStringExtra("Picurl");
		// When RecordPreLook is missing, neither branch runs, so the buttons keep their layout
		// visibility and creater and imgroup stay unset.
		if (intent1.hasExtra("RecordPreLook")) {
			flagmode = intent1.getBooleanExtra("RecordPreLook", false);
			if (flagmode) {
				// 进入行程预览界面
				title_itwa.setText("游记");
				travel_btn.setVisibility(View.VISIBLE);
				interphone_btn.setVisibility(View.GONE);
				temperswitch_in.setVisibility(View.GONE);
			} else {
				travel_btn.setVisibility(View.GONE);
				interphone_btn.setVisibility(View.VISIBLE);
				temperswitch_in.setVisibility(View.VISIBLE);
				if (intent1.hasExtra("Creater")) {
					creater = intent1.getStringExtra("Creater");
				}
				if (intent1.hasExtra("IMGROUP")) {
					imgroup = intent1.getStringExtra("IMGROUP");
				} else {
					// An empty imgroup makes the interphone and team-map buttons show a toast
					// instead of opening their screens.
					imgroup = "";
				}
			}
		}
		routeid = getIntent().getStringExtra("RouteId");
		Log.d("xwj", "当前行程Id：" + routeid);
		itwrD = new InTheWayRecordDao(this);
		city = AppsSessionCenter.getLastLocalCity();
		recordtime = DateTimeUtil.getYYMMDDHHmmss();
		cdate = recordtime;
		// Expects "lat,lont" and needs at least one comma. For example, "30.5,114.3" gives lat
		// "30.5" and lont "114.3", while gps is stored reversed as "114.3,30.5".
		String latlont_str = AppsSessionCenter.getLastLatLot();
		lat = latlont_str.trim().split(",")[0];
		lont = latlont_str.trim().split(",")[1];
		gps = lont + "," + lat; 
		AppsSessionCenter.getinstance(this);
		userid = AppsSessionCenter.getCurrentMemberId();
		initView();
		showusername = MyApplication.getUserName0();
		travelsdata = new ArrayList<Travels>();
		// Loaded through the local getDrawable helper, which picks the API level's resource call.
		this.micImages = new Drawable[] {
				this.getDrawable(this, R.drawable.record_animate_01),
				this.getDrawable(this, R.drawable.record_animate_02),
				this.getDrawable(this, R.drawable.record_animate_03),
				this.getDrawable(this, R.drawable.record_animate_04),
				this.getDrawable(this, R.drawable.record_animate_05),
				this.getDrawable(this, R.drawable.record_animate_06),
				this.getDrawable(this, R.drawable.record_animate_07),
				this.getDrawable(this, R.drawable.record_animate_08),
				this.getDrawable(this, R.drawable.record_animate_09),
				this.getDrawable(this, R.drawable.record_animate_10),
				this.getDrawable(this, R.drawable.record_animate_11),
				this.getDrawable(this, R.drawable.record_animate_12),
				this.getDrawable(this, R.drawable.record_animate_13),
				this.getDrawable(this, R.drawable.record_animate_14) };
		// Queried by cdate, then re-sorted by recordtime so that each automatic day record sits
		// before that day's other records.
		travelsdata = itwrD.getAllRecordDate(routeid, "cdate", "ASC");
		Collections.sort(travelsdata, myComparator);
		if (travelsdata.size() > 0) {
			adapter = new MdateListViewAdapter(this, travelsdata);
			mdatelist_v.setAdapter(adapter);
			ArrayList<Travels> array_tmp = new ArrayList<Travels>();
			// Looks for an automatic record (type 0) whose first ten characters of recordtime
			// match those of the current time string. The loop stops at the first match.
			for (int i = 0; i < travelsdata.size(); i++) {
				Travels tls = travelsdata.get(i);
				String date_t1 = tls.recordtime;
				String cur_date = DateTimeUtil.getYYMMDDHHmmss();
				Log.d("xwj",
						"时间：" + date_t1 + "*****" + cur_date);
				if (tls.record_type == 0
						&& cur_date.subSequence(0, 10).equals(
								date_t1.trim().subSequence(0, 10))) {
					array_tmp.add(tls);
					Log.d("xwj", "本地有当日系统记录");
					break;
				}
			}
			// No automatic record for today exists locally, so one is inserted now.
			if (array_tmp.size() == 0) {
				AutoRecordInfo(null);
				Log.d("xwj", "本地没有当日系统记录");
			}
		} else {
			// With no local records at all, the service is asked for the route's data (INITDATA).
			// The DATAOVER event later leads to handler case 7, which loads it or inserts today's
			// record.
			Log.d("xwj", "同步记录中");
			upstatus.setVisibility(View.VISIBLE);
			Intent intent0 = new Intent(InTheWayActivity.this,
					UpDateInTheWayServer.class);
			intent0.putExtra("RouteId", routeid);
			intent0.putExtra("WHATACTION", "INITDATA");
			startService(intent0);
		}
	}

	/**
	 * 自动写行程记录
	 * */
	private void AutoRecordInfo(String datetime) {
		// With datetime null, builds today's automatic record stamped at 00:00:00, adding
		// "description temperature" weather text when WeatherDao has an entry for this city and
		// date. A non-null datetime, used by the reorder action, always gets empty weather text.
		// Each path saves locally and posts message 5.
		WeatherDao wdao = new WeatherDao(TAG);
		ArrayList<Weather> wh_ts = wdao.getWeatherDate(city,
				DateTimeUtil.getMMDD());
		Weather wh_t = null;
		String wh_cdate;
		Travels tls_t;
		if (wh_ts.size() > 0 && datetime == null) {
			wh_t = wh_ts.get(0);
			Log.d("xwj", "天气信息：" + wh_t);
			wh_cdate = DateTimeUtil.getYYYYMMDD() + " 00:00:00";
			tls_t = new Travels(0, -1, routeid, showusername, userid, city,
					null, wh_t.weather_des1 + " " + wh_t.temperature1, null,
					wh_cdate, wh_cdate, lat, lont, 0, 0, 1, 0, null, null,
					null, null, null, null, null);
			// Every branch saves locally first and posts 5. An immediate upload happens only when
			// a network is connected and the auto-sync setting is off. When that setting is on,
			// upload is left to UpDateInTheWayServer, which onResume starts.
			if (Util.isNetworkConnected(this)) {
				if (AppsSessionCenter.getAutoDateInWifi()) {
					long _id = itwrD.saveTravelRecord(tls_t);
					// The DAO returns a long row id; it is cast to int because Travels._id is an
					// int and the uploader is given it.
					tls_t._id = (int) _id;
					handle.sendEmptyMessage(5);
				} else {
					long _id = itwrD.saveTravelRecord(tls_t);
					tls_t._id = (int) _id;
					handle.sendEmptyMessage(5);
					iutool = new ImageUpLoadTool(1, tls_t._id, this,
							handle, null, userid, routeid,
							tls_t.recid + "", tls_t.record_type, "0", 0, 0,
							tls_t.scity, null, tls_t.lont + ","
									+ tls_t.lat, tls_t.weather,
							tls_t.recordtime, null);
					// Upload failures are only logged, and the locally saved record stays in the
					// list.
					try {
						iutool.uploadOnTheWay();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				long _id = itwrD.saveTravelRecord(tls_t);
				tls_t._id = (int) _id;
				handle.sendEmptyMessage(5);
			}
		} else {
			// Explicit datetime values arrive as a date followed by " 00:00:00", matching the
			// format of the null case.
			if (datetime == null) {
				datetime = DateTimeUtil.getYYYYMMDD() + " 00:00:00";
			}
			tls_t = new Travels(0, -1, routeid, showusername, userid, city,
					null, "", null, datetime, datetime, lat, lont, 0, 0, 1, 0,
					null, null, null, null, null, null, null);
			if (Util.isNetworkConnected(this)) {
				if (AppsSessionCenter.getAutoDateInWifi()) {
					long _id = itwrD.saveTravelRecord(tls_t);
					tls_t._id = (int) _id;
					handle.sendEmptyMessage(5);
				} else {
					long _id = itwrD.saveTravelRecord(tls_t);
					tls_t._id = (int) _id;
					handle.sendEmptyMessage(5);
					iutool = new ImageUpLoadTool(1, tls_t._id, this,
							handle, null, userid, routeid,
							tls_t.recid + "", tls_t.record_type, "0", 0, 0,
							tls_t.scity, null, tls_t.lont + ","
									+ tls_t.lat, tls_t.weather,
							tls_t.recordtime, null);
					try {
						iutool.uploadOnTheWay();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				long _id = itwrD.saveTravelRecord(tls_t);
				tls_t._id = (int) _id;
				handle.sendEmptyMessage(5);
			}
		}
	}

	private void initView() {
		// Each button gets its own MyOnClickListener, which dispatches on the view id, so one
		// switch handles every tap.
		interphone_btn.setOnClickListener(new MyOnClickListener());
		temperswitch_in.setOnClickListener(new MyOnClickListener());
		travel_btn.setOnClickListener(new MyOnClickListener());
		btn_addmenus.setOnClickListener(new MyOnClickListener());
		btn_photo.setOnClickListener(new MyOnClickListener());
		cost_btn.setOnClickListener(new MyOnClickListener());
		btn_record.setOnClickListener(new MyOnClickListener());
		morebtn_itwa.setOnClickListener(new MyOnClickListener());
		btn_yuyin.setOnClickListener(new MyOnClickListener());
		btncalcle_speek.setOnClickListener(new MyOnClickListener());
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// With auto-sync on, every return to this screen starts a sync. The progress bar is hidden
		// again by handler messages 6, 10, 11 or 12.
		if (AppsSessionCenter.getAutoDateInWifi()) {
			upstatus.setVisibility(View.VISIBLE);
			Intent intent = new Intent(this, UpDateInTheWayServer.class);
			intent.putExtra("RouteId", routeid);
			startService(intent);
		}
	}

	public void onEvent(EventAction event) {
		// 根据不同的eventCode相应的相应的事件。
		if (event.getMsg(200).equals("Update")) {
			// 刷新记录信息
			handle.sendEmptyMessage(12);
		}
		// 111 is the key for the sync service's status text. NOUPDATE and OVER only hide the
		// progress bar, and DATAOVER reloads by recordtime.
		String msg = event.getMsg(111);
		if (msg.equals("NOUPDATE")) {
			handle.sendEmptyMessage(10);
		}
		if (msg.equals("OVER")) {
			handle.sendEmptyMessage(11);
		}
		// tr_hander must already be set by pubRecord. This event only follows the PUB request that
		// pubRecord starts; the upload has stored the record's recid.
		if (msg.equals("PUB")) {

			tr_hander = itwrD.getRecordDateById(tr_hander._id);
			singleThreadExecutor
					.execute(new pubJourneyRecordThread(tr_hander.recid));
		}
		if (msg.equals("DATAOVER")) {

			handle.sendEmptyMessage(LOADMORE);
		}
	}

	// 发布行程线程
	private class pubJourneyRecordThread implements Runnable {
		/**
		 * Server id (recid) of the record to publish, captured when the task is queued.
		 */
		int recid;

		public pubJourneyRecordThread(int recid) {
			this.recid = recid;
		}

		@Override
		public void run() {
			// Runs on singleThreadExecutor. It hands over the handler and loading dialog so the
			// request can report back to the UI thread.
			httphelper.pubJourneyRecord(InTheWayActivity.this, 8,
					InTheWayActivity.routeid, this.recid + "", userid, handle,
					lodingdialog);
		}
	}

	// 删除行程线程
	private class deleteOnWayRecordThread implements Runnable {
		/**
		 * Server id of the record to delete; deleteRecord queues this task only when that id is
		 * positive.
		 */
		int recid;

		public deleteOnWayRecordThread(int recid) {
			this.recid = recid;
		}

		@Override
		public void run() {
			httphelper.deleteOnWayRecord(InTheWayActivity.this, handle, userid,
					this.recid + "", InTheWayActivity.routeid, lodingdialog);
		}
	}

	/**
	 * A non-null view builds the more-button menu with items 0 and 1. Otherwise pos is stored in
	 * wait_pos for onItemSelected. Photo records (type 1) get all five actions, automatic records
	 * (type 0) get none, and any other type gets delete only.
	 */
	public void showPopMenu(View view, int pos) {
		PopupMenu menu = new PopupMenu(this);
		menu.setOnItemSelectedListener(this);
		if (view != null) {
			menu.add(0, "上传数据");
			menu.add(1, "整理排序");
			menu.show(view);
		} else {
			wait_pos = pos;
			Travels tr_0 = travelsdata.get(pos);
			if (tr_0.record_type == 1) {
				menu.add(2, "删除");
				menu.add(3, "修改");
				menu.add(4, "发布");
				menu.add(5, "发送给队友");
				menu.add(6, "分享");
			} else if (tr_0.record_type != 0) {
				menu.add(2, "删除");
			}
			menu.show(view);
		}
	}

	@Override
	public void onItemSelected(MenuItem item) {
		// Item ids match the ids given in showPopMenu; every record action reads wait_pos.
		switch (item.getItemId()) {
		case 0:
			ArrayList<Travels> array_tmp = itwrD
					.getNeedUpdateRecordDate(routeid);
			// Skips starting the service, and keeps the progress bar hidden, when the DAO has no
			// records waiting to upload for this route.
			if(array_tmp.size()==0){
				AppsToast.toast(this, Toast.LENGTH_SHORT, "木有需要同步的数据！");
				break;
			}
			upstatus.setVisibility(View.VISIBLE);
			Intent intent = new Intent(this, UpDateInTheWayServer.class);
			intent.putExtra("RouteId", routeid);
			intent.putExtra("UserId", userid);
			startService(intent);
			break;
		case 1:
			// 整理排序

			ArrayList<Travels> travelsdata_temp = itwrD.getAllRecordDate(
					routeid, "recordtime", "ASC");

			Collections.sort(travelsdata_temp, myComparator);
			// Walks the records in time order. tra0 is the previous record, and isAuto says
			// whether it was automatic. An automatic record replaces the previous record on the
			// same date, and an automatic record with nothing after it on its date is deleted. A
			// day whose first ordinary record has no automatic record before it gets a new one via
			// AutoRecordInfo.
			Travels tra0 = null, tra1;
			Boolean isAuto = false;
			// Example: B and C are day-one automatic records, D is a day-one photo, E is a day-two
			// automatic record and F is a day-three photo. B is kept, then C deletes B. D keeps C,
			// and E is kept. F deletes E, because day two has nothing else, and inserts a
			// day-three automatic record.
			for (int i = 0; i < travelsdata_temp.size(); i++) {
				tra1 = travelsdata_temp.get(i);
				if (tra1.record_type == 0) {
					if (tra0 != null) {
						if (tra0.recordtime.substring(0, 10).equals(
								tra1.recordtime.substring(0, 10))) {
							itwrD.deleteRecord(tra0._id);
							tra0 = tra1;
							isAuto = true;
						} else if (isAuto) {
							itwrD.deleteRecord(tra0._id);
							tra0 = tra1;
							isAuto = true;
						} else {
							tra0 = tra1;
							isAuto = true;
						}
					} else {
						tra0 = tra1;
						isAuto = true;
					}
				} else {
					if (tra0 != null) {
						if (tra0.recordtime.substring(0, 10).equals(
								tra1.recordtime.substring(0, 10))) {
							tra0 = tra1;
							isAuto = false;
						} else {
							Log.d("xwj", "时间分别是："
									+ tra1.recordtime.substring(0, 10) + "***"
									+ tra1.recordtime.substring(0, 10));
							if (isAuto) {
								itwrD.deleteRecord(tra0._id);
								AutoRecordInfo(tra1.recordtime.substring(0, 10)
										+ " 00:00:00");
								tra0 = tra1;
								isAuto = false;
							} else {
								AutoRecordInfo(tra1.recordtime.substring(0, 10)
										+ " 00:00:00");
								tra0 = tra1;
								isAuto = false;
							}
						}
					} else {
						AutoRecordInfo(tra1.recordtime.substring(0, 10)
								+ " 00:00:00");
						tra0 = tra1;
						isAuto = false;
					}
				}
			}
			// Each AutoRecordInfo call above has already posted 5. Posting 13 afterwards reloads
			// the list once more in recordtime order.
			handle.sendEmptyMessage(13);
			travelsdata_temp.clear();
			break;
		case 2:
			deleteRecord(wait_pos);
			break;
		case 3:
			tr0 = travelsdata.get(wait_pos);
			// Re-read so the edit screen receives the stored recid and paths rather than the
			// list's copy.
			tr0 = itwrD.getRecordDateById(tr0._id);
			Log.d("xwj", "有recid吗：" + tr0.recid);
			if (tr0.record_type == 1) {
				// 图文记录
				Intent intent0 = new Intent(InTheWayActivity.this,
						EditTravelActivity.class);
				Bundle bd = new Bundle();
				bd.putParcelable("Travel", tr0);
				intent0.putExtra("myBd", bd);
				startActivity(intent0);
			} else if (tr0.record_type == 3) {
				AppsToast.toast(InTheWayActivity.this, Toast.LENGTH_SHORT, "语音记录不可修改！");
			}
			if (tr0.record_type == 4) {
				AppsToast.toast(InTheWayActivity.this, Toast.LENGTH_SHORT, "费用记录不可修改！");
			}
			break;
		case 4:
			// 发布行程
			pubRecord(wait_pos);
			break;
		case 5:
			// 发送给队友
			tr0 = (Travels) adapter.getItem(wait_pos);
			Intent intent0 = new Intent(InTheWayActivity.this,
					ShareToTeamerActivity.class);
			intent0.putExtra("WHO", "ITWA");
			intent0.putExtra("Travel", tr0);
			startActivity(intent0);
			break;
		case 6:
			// 分享
			tr0 = (Travels) adapter.getItem(wait_pos);
			// Passes the record's text and file path to setShareContent.
			setShareContent(tr0.text_txt, null, tr0.filepaths);
			break;
		default:
			break;
		}
	};

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// "mylocal" must hold at least five comma-separated fields. Index 0 is the city, 2 and
			// 3 are lat and lont, and 4 is the place. For example, "CityA,x,30.5,114.3,Park" sets
			// lat "30.5". A missing extra gives an empty array and falls through to the toast.
			if (intent.getAction().equals("SendLocation")) {
				String mylocal = intent.getStringExtra("mylocal");
				String[] data = mylocal != null ? mylocal.split(",")
						: new String[0];
				if (data.length > 4) {
					lat = data[2];
					lont = data[3];
					place = data[4];
					city = data[0];
				} else {
					AppsToast.toast(InTheWayActivity.this, Toast.LENGTH_SHORT, "无法获取到您的位置信息！");
				}
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("xwj", "返回码：" + resultCode + "***" + requestCode);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Request code 3 is the one btn_photo uses. The camera wrote the full image to
			// backupload.jpg because of EXTRA_OUTPUT, so the returned Intent is not read.
			case 3:
				Log.d("xwj", "1我拍照");
				Bitmap bitmap = null;
				try {
					File file = new File(AppsConfig.LOCAL_TEMPFILE
							+ "backupload.jpg");
					FileInputStream fis = new FileInputStream(file);
					bitmap = BitmapFactory.decodeStream(fis);
					fis.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				Log.d("xwj", "2我拍照");
				if (bitmap != null) {
					// Both sides are divided by the same factor. If calculateInSampleSize returns
					// 2, a 2000×1500 photo is zoomed to 1000×750 and saved under a new
					// "h<millis>.jpg" name.
					int scale = ImageHelper.calculateInSampleSize(
							bitmap.getWidth(), bitmap.getHeight(), 420, 1280);
					Bitmap bitMap = ImageHelper.PicZoom(bitmap,
							bitmap.getWidth() / (scale),
							bitmap.getHeight() / (scale));
					long timestr0 = System.currentTimeMillis();
					fileName0 = "h" + timestr0 + ".jpg";
					img_path = AppsConfig.LOCAL_TEMPFILE + fileName0;
					try {
						ImageHelper.saveBitmapToFile(this, bitMap, img_path);
						bitmap.recycle();
					} catch (IOException e) {
						e.printStackTrace();
						AppsToast.toast(InTheWayActivity.this, Toast.LENGTH_SHORT, "图片保存失败");
						// A failed save leaves without creating a record, and the decoded bitmap
						// is not recycled on this path.
						break;
					}
					Log.d("xwj", "照片地址：" + img_path);

					// recordtime and cdate are taken at capture, so every photo and voice record
					// from this screen carries the time it was made.
					recordtime = DateTimeUtil.getYYMMDDHHmmss();
					cdate = recordtime;
					tra_d2 = new Travels(0, -1, routeid, showusername, userid,
							city, place, null, null, recordtime, cdate, lat,
							lont, 0, 0, 1, 1, null, null, null, img_path, null,
							null, null);

					// Same rule as AutoRecordInfo: upload right away only when connected and
					// auto-sync is off. On that path no reload message is posted here.
					if (Util.isNetworkConnected(this)) {
						if (AppsSessionCenter.getAutoDateInWifi()) {
							long _id = itwrD.saveTravelRecord(tra_d2);
							tra_d2._id = (int) _id;
							handle.sendEmptyMessage(5);
						} else {
							long _id = itwrD.saveTravelRecord(tra_d2);
							tra_d2._id = (int) _id;
							iutool = new ImageUpLoadTool(1, tra_d2._id, this,
									handle, null, userid, routeid,
									tra_d2.recid + "", tra_d2.record_type, "0",
									tra_d2.ispublic, tra_d2.intravel,
									tra_d2.scity, tra_d2.place, tra_d2.lont
											+ "," + tra_d2.lat, tra_d2.text_txt,
									tra_d2.recordtime, img_path);
							try {
								iutool.uploadOnTheWay();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else {
						// Offline, a fresh record with the same fields is saved, and its row id is
						// not kept.
						tra_d2 = new Travels(0, -1, routeid, showusername,
								userid, city, place, null, null, recordtime,
								cdate, lat, lont, 0, 0, 1, 1, null, null, null,
								img_path, null, null, null);
						itwrD.saveTravelRecord(tra_d2);
						handle.sendEmptyMessage(5);
					}
				} else {
					Toast.makeText(this.getApplicationContext(), "获取照片失败", Toast.LENGTH_LONG)
							.show();
				}
				break;

			default:
				break;
			}
		}
	}

	private class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The more menu's upload and reorder actions are offered only with a network.
			case R.id.morebtn_itwa:
				if (Util.isNetworkConnected(InTheWayActivity.this)) {
					showPopMenu(morebtn_itwa, -1);
				} else {
					AppsToast.toast(InTheWayActivity.this, Toast.LENGTH_SHORT, "没有可用的网络哦！");
				}
				break;
			case R.id.temperswitch_in:
				if (Util.isNetworkConnected(InTheWayActivity.this)) {
					if (AppsCommonUtil.stringIsEmpty(imgroup)) {
						AppsToast.toast(InTheWayActivity.this, Toast.LENGTH_SHORT, "请先召集队友吧！");
					} else {
						// 进入查看队友位置列表
						intent = new Intent(InTheWayActivity.this,
								LookTeamerOnMapActivity.class);
						intent.putExtra("RouteId", routeid);
						startActivity(intent);
					}
				} else {
					AppsToast.toast(InTheWayActivity.this, Toast.LENGTH_SHORT, "没有可用的网络哦！");
				}
				break;
			case R.id.btncalcle_speek:
				// Leaves voice mode: clears both flags, restores the mode's button set and removes
				// the touch listener, so btn_addmenus goes back to toggling the bottom menu.
				isprespeek = false;
				isshowadd = false;
				btm_rlayout.setVisibility(View.GONE);
				if (flagmode) {
					// 预览模式
					travel_btn.setVisibility(View.VISIBLE);
					interphone_btn.setVisibility(View.GONE);
					temperswitch_in.setVisibility(View.GONE);
				} else {
					// 非预览模式
					travel_btn.setVisibility(View.GONE);
					interphone_btn.setVisibility(View.VISIBLE);
					temperswitch_in.setVisibility(View.VISIBLE);
				}
				tip_speek.setVisibility(View.GONE);
				btncalcle_speek.setVisibility(View.GONE);
				btn_addmenus.setBackgroundResource(R.drawable.addmenus);
				btn_addmenus.setOnTouchListener(null);
				break;
			case R.id.travel_btn: {
				Intent intent = new Intent(InTheWayActivity.this,
						PreLookTravelActivity.class);
				intent.putExtra("RouteId", routeid);
				intent.putExtra("Picurl", spicurl);
				intent.putExtra("Title", title);
				startActivity(intent);
				break;
			}
			case R.id.interphone_btn:
				if (Util.isNetworkConnected(InTheWayActivity.this)) {
					if (AppsCommonUtil.stringIsEmpty(imgroup)) {
						AppsToast.toast(InTheWayActivity.this, Toast.LENGTH_SHORT, "请先召集队友吧！");
					} else {
						Intent intent0 = new Intent(InTheWayActivity.this,
								InterPhoneActivity.class);
						intent0.putExtra("IMGROUP", imgroup);
						intent0.putExtra("RouteId", routeid);
						intent0.putExtra("TITLE", title);
						startActivity(intent0);
					}
				} else {
					AppsToast.toast(InTheWayActivity.this, Toast.LENGTH_SHORT, "没有可用的网络哦！");
				}
				break;
			case R.id.btn_photo:
				// The camera writes to a fixed temp file, which onActivityResult reads back under
				// request code 3.
				Intent cameraIntent = new Intent(
						android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
				Uri imageUri = Uri.fromFile(new File(
						AppsConfig.LOCAL_TEMPFILE, "backupload.jpg"));
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				startActivityForResult(cameraIntent, 3);
				btm_rlayout.setVisibility(View.GONE);
				break;
			case R.id.btn_yuyin:
				// Enters voice mode. btn_addmenus becomes the press-to-talk control through
				// PressToSpeakListen, and its click is ignored while isprespeek is true.
				isprespeek = true;
				btm_rlayout.setVisibility(View.GONE);
				temperswitch_in.setVisibility(View.GONE);
				interphone_btn.setVisibility(View.GONE);
				travel_btn.setVisibility(View.GONE);
				tip_speek.setVisibility(View.VISIBLE);
				btncalcle_speek.setVisibility(View.VISIBLE);
				btn_addmenus.setBackgroundResource(R.drawable.speekbtn_select);
				Animation operatingAnim = AnimationUtils.loadAnimation(
						InTheWayActivity.this, R.anim.rerotate_anim);
				operatingAnim.setInterpolator(lin);
				btn_addmenus.startAnimation(operatingAnim);
				btn_addmenus.setRotation(0);
				btn_addmenus.setOnTouchListener(new PressToSpeakListen());
				break;
			case R.id.cost_btn:
				intent = new Intent(InTheWayActivity.this,
						RouteCostActivity.class);
				intent.putExtra("RouteId", routeid);
				startActivity(intent);
				btm_rlayout.setVisibility(View.GONE);
				isshowadd = false;
				break;
			case R.id.btn_record:
				intent = new Intent(InTheWayActivity.this,
						EditTravelActivity.class);
				intent.putExtra("RouteId", routeid);
				startActivity(intent);
				btm_rlayout.setVisibility(View.GONE);
				isshowadd = false;
				break;
			case R.id.btn_addmenus:
				// Toggles the bottom menu. Opening rotates the button to -45 degrees; closing sets
				// 90 degrees and restores the top buttons for the current mode.
				if (!isprespeek) {
					lin = new LinearInterpolator();
					if (!isshowadd) {
						Animation operatingAnim0 = AnimationUtils.loadAnimation(
								InTheWayActivity.this, R.anim.rotate_anim);
						operatingAnim0.setInterpolator(lin);
						btn_addmenus.startAnimation(operatingAnim0);
						btn_addmenus.setRotation(-45);
						btm_rlayout.setVisibility(View.VISIBLE);
						isshowadd = true;
					} else {
						Animation operatingAnim0 = AnimationUtils.loadAnimation(
								InTheWayActivity.this, R.anim.rerotate_anim);
						operatingAnim0.setInterpolator(lin);
						btn_addmenus.startAnimation(operatingAnim0);
						btn_addmenus.setRotation(90);
						btm_rlayout.setVisibility(View.GONE);
						isshowadd = false;
						if (flagmode) {
							// 预览模式
							title_itwa.setText("游记");
							travel_btn.setVisibility(View.VISIBLE);
							interphone_btn.setVisibility(View.GONE);
							temperswitch_in.setVisibility(View.GONE);
						} else {
							// 非预览模式
							travel_btn.setVisibility(View.GONE);
							interphone_btn.setVisibility(View.VISIBLE);
							temperswitch_in.setVisibility(View.VISIBLE);
						}
					}
				}
				break;
			}
		}
	}

	// 播放音频
	public void playVoice(final int position, final ImageView voiceimg,
			final ProgressBar progressbar) {
		// position indexes travelsdata, and voiceimg and progressbar belong to that row. A record
		// with a server id (recid > 0) plays its remote voicepath, and any other record plays its
		// local file.
		final Travels tr = travelsdata.get(position);
		// 未在播放时新建播放器，否则停止当前播放
		if (!mPlayState) {
			// The previous player is released only here, when a new clip starts; stopping a clip
			// leaves it unreleased until then.
			if (player != null) {
				player.release();
			}
			player = new MediaPlayer();
			try {
				if (tr.recid > 0) {
					String path = tr.voicepath;
					Log.d("xwj", "录音文件网络地址：" + path);
					player.setDataSource(path.trim());
				} else {
					String path = tr.voicepath_local;
					File file = new File(path);
					Log.d("xwj", "录音文件本地地址：" + path);
					player.setDataSource(InTheWayActivity.this,
							Uri.fromFile(file));
				}
				player.prepare();
				player.start();
				// Polls the player on a separate thread to move the row's progress bar until
				// playback ends.
				new Thread(new Runnable() {
					public void run() {
						progressbar.setMax(player.getDuration());
						mPlayCurrentPosition = 0;
						try {
							while (player.isPlaying()) {
								mPlayCurrentPosition = player.getCurrentPosition();
								progressbar.setProgress(mPlayCurrentPosition);
							}
						} catch (IllegalStateException e) {
							// onDestroy released the player while it was playing.
						}
					}
				}).start();

				mPlayState = true;
				voiceimg.setImageResource(R.drawable.globle_player_btn_stop);
				// 音乐结束
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.stop();
						mPlayState = false;
						voiceimg.setImageResource(R.drawable.globle_player_btn_play);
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
		} else {
			// Second tap on any row: stops playback if it is still running and resets the play
			// icon and progress either way.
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

	private class PressToSpeakListen implements View.OnTouchListener {
		@SuppressLint("NewApi")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Recording needs external storage; returning false ends this touch sequence
				// without recording.
				if (!Util.isExitsSdcard()) {
					AppsToast.toast(InTheWayActivity.this, Toast.LENGTH_SHORT, "发送语音需要sdcard支持！");
					return false;
				}
				try {
					v.setPressed(true);
					// Stops any clip playing through VoicePlayClickListener so it does not overlap
					// the recording.
					if (VoicePlayClickListener.isPlaying) {
						VoicePlayClickListener.currentPlayListener
								.stopPlayVoice();
					}
					if (mRecord_State != RECORD_ING) {
						recording_container.setVisibility(View.VISIBLE);
						Log.d("xwj", "执行1");
						mRecord_State = RECORD_ING;
						// mRecordutil is nulled after every finished or failed recording, so a new
						// RecordUtil is created when needed. Each recording gets a new date-named
						// .amr file.
						if (mRecordutil != null) {
							record_path = AppsConfig.LOCAL_FILE
									+ DateTimeUtil.getDateStr() + ".amr";
							mRecordutil.start(record_path);
							Log.d("xwj", "执行2");
						} else {
							mRecordutil = new RecordUtil();
							record_path = AppsConfig.LOCAL_FILE
									+ DateTimeUtil.getDateStr() + ".amr";
							mRecordutil.start(record_path);
							Log.d("xwj", "执行3");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					v.setPressed(false);
					AppsToast.toast(InTheWayActivity.this, Toast.LENGTH_SHORT,
							getResources().getString(R.string.recoding_fail));
					return false;
				}
				// Every 200 ms it adds 0.2 to mRecord_Time and posts the amplitude. After about
				// 300 ticks the total reaches 60 and it posts message 2. A MAX_TIME of 0 would
				// disable the cap.
				new Thread(new Runnable() {
					@Override
					public void run() {
						mRecord_Time = 0;
						while (mRecord_State == RECORD_ING) {
							if (mRecord_Time >= MAX_TIME && MAX_TIME != 0) {
								handle.sendEmptyMessage(2);
								Log.d("xwj", "执行4");
							} else {
								try {
									Thread.sleep(200);
									mRecord_Time += 0.2;
									// Local copy, so the UI thread nulling mRecordutil between the
									// check and getAmplitude cannot cause a null call.
									RecordUtil recorder = mRecordutil;
									if (mRecord_State == RECORD_ING && recorder != null) {
										mRecord_Volume = recorder
												.getAmplitude();
										handle.sendEmptyMessage(3);
										Log.d("xwj", "执行5");
									}
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}).start();
				// Returning true keeps ACTION_UP coming to this listener.
				return true;
			case MotionEvent.ACTION_UP:
				v.setPressed(false);
				// Reaches btn_addmenus's click listener, which does nothing while isprespeek is
				// true.
				v.performClick();
				recording_container.setVisibility(View.INVISIBLE);
				Log.d("xwj", "执行6");
				// True when the 60-second stop already ran and succeeded. The recorder must then
				// not be stopped a second time, but the clip is still kept.
				boolean reachedMax = mRecord_State == RECORD_ED && mRecordutil != null;
				if (mRecord_State == RECORD_ING || reachedMax) {
					mRecord_State = RECORD_ED;
					if (mRecordutil != null) {
						try {
							if (!reachedMax) {
								mRecordutil.stop();
							}
							// Nulled so the next press starts a fresh RecordUtil.
							mRecordutil = null;
						} catch (IOException e) {
							e.printStackTrace();
							mRecordutil = null;
							mRecord_Volume = 0.0;
							return true;
						}
						mRecord_Volume = 0.0;
						Log.d("xwj", "执行7");
						// Releasing above the button's top edge (y ≤ 0) discards the recording
						// without a toast.
						if (event.getY() > 0) {
							if (mRecord_Time <= MIN_TIME) {
								AppsToast.toast(InTheWayActivity.this, Toast.LENGTH_SHORT, "录音时间过短");
								mRecord_State = RECORD_NO;
								mRecord_Time = 0;
							} else {
								Log.d("xwj", "录音地址：" + record_path);
								recordtime = DateTimeUtil.getYYMMDDHHmmss();
								cdate = recordtime;
								// Voice records are saved only locally here; they reach the server
								// through the sync service.
								tra_d3 = new Travels(0, -1, routeid,
										showusername, userid, city, place,
										null, null, recordtime, cdate, lat,
										lont, 0, 0, 0, 3, null, null, null,
										null, record_path, null, null);
								itwrD.saveTravelRecord(tra_d3);
								handle.sendEmptyMessage(5);
							}
						}
					}
				}
				return true;
			default:
				return false;
			}
		}
	}

	/**
	 * Sets share content for each platform on the app-wide UMSocialService, then shows
	 * CustomShareBoard at the bottom of the root layout.
	 */
	public void setShareContent(String txt, String shareurl, String imgpath) {
		MyApplication.getInstance();
		final UMSocialService mController = MyApplication.mController;
		SinaSsoHandler sinasso = new SinaSsoHandler();
		mController.getConfig().setSsoHandler(sinasso);
		SinaShareContent sinaContent = new SinaShareContent();
		sinaContent.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能-新浪微博。http://www.umeng.com/social");
		mController.setShareMedia(sinaContent);
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(TAG,
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qZoneSsoHandler.addToSocialSDK();
		mController
				.setShareContent("友盟社会化组件（SDK）让移动应用快速整合社交分享功能。http://www.umeng.com/social");
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent
				.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能-微信。http://www.umeng.com/social");
		weixinContent.setTitle("友盟社会化分享组件-微信");
		weixinContent.setTargetUrl("http://www.umeng.com/social");
		mController.setShareMedia(weixinContent);
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia
				.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能-朋友圈。http://www.umeng.com/social");
		circleMedia.setTitle("友盟社会化分享组件-朋友圈");
		circleMedia.setTargetUrl("http://www.umeng.com/social");
		mController.setShareMedia(circleMedia);
		QZoneShareContent qzone = new QZoneShareContent();
		UMImage qzoneImage = new UMImage(TAG,
				"http://www.umeng.com/images/pic/social/integrated_3.png");
		qzoneImage
				.setTargetUrl("http://www.umeng.com/images/pic/social/integrated_3.png");
		qzone.setShareContent("share test");
		qzone.setTargetUrl("http://www.umeng.com");
		qzone.setTitle("QZone title");
		qzone.setShareImage(qzoneImage);
		mController.setShareMedia(qzone);
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent
				.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能 -- QQ");
		qqShareContent.setTitle("hello, title");
		qqShareContent.setTargetUrl("http://www.umeng.com/social");
		mController.setShareMedia(qqShareContent);
		CustomShareBoard shareBoard = new CustomShareBoard(TAG, "2", routeid
				+ "", "", "");
		shareBoard.showAtLocation(rlayout_itwa0, Gravity.BOTTOM, 0, 0);
	}

	public void deleteRecord(int pos) {
		wait_pos = pos;
		// Reads the stored record so recid shows whether a server copy exists. If it does, the
		// delete request goes to the executor; otherwise handler case 0 removes it locally.
		tr0 = itwrD.getRecordDateById(((Travels) adapter.getItem(wait_pos))._id);
		if (tr0.recid > 0) {
			singleThreadExecutor.execute(new deleteOnWayRecordThread(tr0.recid));
		} else {
			handle.sendEmptyMessage(0);
		}
	}

	public void pubRecord(int pos) {
		tr_hander = itwrD.getRecordDateById(((Travels) adapter.getItem(pos))._id);
		// A record already public (ispublic 1) gets a toast. Records not yet uploaded go to the
		// service with the PUB action, and the PUB event then publishes with the new recid.
		// Uploaded records are published directly.
		if (tr_hander.ispublic == 1) {
			AppsToast.toast(InTheWayActivity.this, Toast.LENGTH_SHORT, "不要重复发布哦！");
		} else {
			if (tr_hander.isuploaded == 0) {
				lodingdialog.show("正在发布中···");
				Intent intent0 = new Intent(InTheWayActivity.this,
						UpDateInTheWayServer.class);
				intent0.putExtra("RouteId", routeid);
				intent0.putExtra("UserId", userid);
				intent0.putExtra("WHATACTION", "PUB");
				intent0.putExtra("TRAVEL", tr_hander);
				startService(intent0);
			} else {
				lodingdialog.show("正在发布中···");
				singleThreadExecutor.execute(new pubJourneyRecordThread(
						tr_hander.recid));
			}
		}
	}

	private Drawable getDrawable(Context context, int resId) {
		// The check is strictly greater than 21, so API 21 itself takes the older getDrawable(int)
		// path.
		if (Build.VERSION.SDK_INT > 21) {
			Log.d("xwj", "我执行啦1");
			return context.getResources().getDrawableForDensity(resId,
					(int) Util.getScreenDensity(TAG), context.getTheme());
		} else {
			Log.d("xwj", "我执行啦2");
			return context.getResources().getDrawable(resId);
		}
	}

	public void back(View view) {
		// Just closes the screen; the receiver, EventBus, executor and player are cleaned up in
		// onDestroy.
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with MobclickAgent.onResume in onResume.
		MobclickAgent.onPause(this);
	}

	/**
	 * 比较器，根据时间的先后顺序
	 * */
	Comparator<Travels> myComparator = new Comparator<Travels>() {
		// Sorts by recordtime through a timestamp string. Every record must hold a recordtime that
		// date2TimeStamp can turn into a decimal number, or Long.parseLong throws in the middle of
		// a sort.
		public int compare(Travels lhs, Travels rhs) {
			Long rdate = Long.parseLong(DateTimeUtil
					.date2TimeStamp(rhs.recordtime));
			Long ldate = Long.parseLong(DateTimeUtil
					.date2TimeStamp(lhs.recordtime));
			// Ascending, so earlier records come first. Equal timestamps return 0, and
			// Collections.sort keeps their query order because it is stable.
			return ldate.compareTo(rdate);
		}
	};

	@Override
	protected void onDestroy() {
		// Undoes the registrations made in onCreate; skipping them would leave the destroyed
		// activity receiving broadcasts and events.
		unregisterReceiver(mBroadcastReceiver);
		mBroadcastReceiver = null;
		EventBus.getDefault().unregister(this);
		// Tasks already queued still run, but no new publish or delete tasks are accepted.
		singleThreadExecutor.shutdown();
		if (player != null) {
			player.release();
		}
		super.onDestroy();
	}
}
