/*
 * Android screen where the signed-in user publishes a team call-up for a travel route. onCreate
 * sets up image options, local profile and route stores, a single-thread executor and the HTTP
 * helper, then injects views. If the launching intent carries a route, onCreate fills the route
 * header from it; picking a route in SelectRouteActivity replaces that header through
 * onActivityResult. Car entries live in one shared list: the popup menu adds to it, while the
 * context menu and row buttons remove from it. onResume re-reads the profile to set the flag that
 * gates publishing, and a publish posts through a background runnable whose reply reaches mhand.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.datebasetools.MyDetailInfo;
import mailing.leyouyuan.datebasetools.MyRouteDao;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.defineView.ListViewNoScroll;
import mailing.leyouyuan.defineView.PopupMenu;
import mailing.leyouyuan.objects.MenuItem;
import mailing.leyouyuan.objects.Nag;
import mailing.leyouyuan.objects.RouteBasicInfo;
import mailing.leyouyuan.objects.UserInfo;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.DateTimeUtil;
import mailing.leyouyuan.tools.HttpHandHelp5;
import mailing.leyouyuan.tools.ImageHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class PubCallUpRouteActivity extends Activity implements
		PopupMenu.OnItemSelectedListener {

	@ViewInject(R.id.rlayout_m0)
	private RelativeLayout rlayout_m0;
	@ViewInject(R.id.rlayout_my)
	private RelativeLayout rlayout_my;
	@ViewInject(R.id.rlayout_pcra1)
	private RelativeLayout rlayout_pcra1;

	@ViewInject(R.id.carlist_pcra)
	private ListViewNoScroll carlist_pcra;

	@ViewInject(R.id.addcar_btn)
	private ImageButton addcar_btn;
	@ViewInject(R.id.item6_value)
	private EditText item6_value;
	@ViewInject(R.id.pub_btn)
	private Button pub_btn;

	@ViewInject(R.id.tipagwa_tv)
	private TextView tipagwa_tv;
	@ViewInject(R.id.shownum)
	private TextView shownum;
	@ViewInject(R.id.fansnum)
	private TextView fansnum;
	@ViewInject(R.id.lookupnum)
	private TextView lookupnum;
	
	@ViewInject(R.id.routeimg)
	private ImageView routeimg;

	@ViewInject(R.id.item3_value)
	private TextView carnum_view;

	@ViewInject(R.id.linebrief)
	private TextView linebrief;
	@ViewInject(R.id.starttime_cp)
	private TextView starttime_cp;

	@ViewInject(R.id.routetitle)
	private TextView routetitle;

	@ViewInject(R.id.pub_record1)
	private EditText pub_record1;

	@ViewInject(R.id.user_head)
	private ImageView user_head;
	@ViewInject(R.id.user_name)
	private TextView user_name;
	@ViewInject(R.id.user_sex)
	private ImageView user_sex;
	@ViewInject(R.id.user_statu)
	private TextView user_statu;
	@ViewInject(R.id.user_age)
	private TextView user_age;

	@ViewInject(R.id.statu_tip)
	private Button statu_tip;

	@ViewInject(R.id.sign_txt)
	private TextView sign_txt;

	/**
	 * Car entries shown by CarInfoAdapter. At publish time their joined text becomes cars_info and
	 * their count becomes carnum.
	 */
	private ArrayList<String> array;
	private CarInfoAdapter adapter;
	private String gatherid;
	private String waction;
	private String userid;
	/**
	 * This field and the form fields below it up to deposit are written on the UI thread in the
	 * publish click, just before the executor task reads them.
	 */
	private String cars_info;
	private String carnum;
	private String requirement;
	private String route_title;
	private String carseatnum_value;
	private String mannum_value;
	private String deposit;
	private RouteBasicInfo rbi;
	private MyDetailInfo mdi;
	private MyRouteDao mrd;
	private String strphone = null;

	private String cityname;
	private String cityid;

	private String type = "2";
	private String sessionid;
	/**
	 * Runs publish requests one at a time, in the order they were submitted. It is shut down in
	 * onDestroy.
	 */
	private ExecutorService singleThreadExecutor;
	private HttpHandHelp5 httphelper = null;
	private AppsLoadingDialog loadingbar;
	/**
	 * Defaults to 1 when the screen opens without a route extra. With a RouteBasicInfo extra it
	 * takes the "kind" extra, or 0 if that extra is absent, and it is sent as text in the request.
	 */
	private int kind = 1;
	/**
	 * True only when the stored profile has a non-empty phone. It is recomputed on every onResume,
	 * so it is current after returning from AuthPhoneActivity.
	 */
	private boolean isagreen = false;

	/**
	 * The journey id as text. The publish request, the local status update and the detail screen
	 * extras all use it.
	 */
	private String routeid;
	private DisplayImageOptions defaultOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pubcalluprout_layout);
		// Caches route images in memory and on disk, scales them exactly, decodes them as RGB_565
		// and fades them in over 200 ms.
		defaultOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
		.resetViewBeforeLoading(false).displayer(new FadeInBitmapDisplayer(200))
		.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).build();
				
		mdi = new MyDetailInfo(this);
		mrd = new MyRouteDao(this);
		// Read once here, unlike the phone check in checkPersonInfo, which runs on every resume.
		strphone = mdi.getMyPhone();

		singleThreadExecutor = Executors.newSingleThreadExecutor();

		httphelper = HttpHandHelp5.getInstance_2(this);
		loadingbar = new AppsLoadingDialog(this);

		// Must come before initDate, which sets text and listeners on the injected views.
		ViewUtils.inject(this);

		userid = AppsSessionCenter.getCurrentMemberId();

		sessionid = AppsSessionCenter.getSessionId();

		cityname = AppsSessionCenter.getLastLocalCity();
		// Appending "" turns the numeric city id into the string form the request expects.
		cityid = MyApplication.getCityId(cityname) + "";

		initDate();

		Intent date = getIntent();
		if (date.hasExtra("RouteBasicInfo")) {
			rbi = (RouteBasicInfo) date.getSerializableExtra("RouteBasicInfo");
			kind = date.getIntExtra("kind", 0);
			// journeyId becomes routeid through string concatenation.
			routeid = rbi.journeyId + "";

			showRoute(rbi);// 页面信息展示

		}

	}

	private void showRoute(RouteBasicInfo rbi) {

		routetitle.setText(rbi.rtitle);
		linebrief.setText(rbi.linesbrief);
		starttime_cp.setText("启程时间" + rbi.starttime);
		// Skips the image load when the route has no top image URL.
		if (rbi.top_url_s.length() > 0) {

			ImageHelper.showImg(2, defaultOptions, rbi.top_url_s,
					routeimg);
		}

	}

	/** 进入界面加载数据 */
	private void initDate() {

		// The list starts empty on every create. Mode 1 keeps each row's clear button visible.
		array = new ArrayList<String>();
		adapter = new CarInfoAdapter(1);

		ImageView dimg = new ImageView(PubCallUpRouteActivity.this);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.WRAP_CONTENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		dimg.setLayoutParams(params);
		dimg.setBackgroundResource(R.drawable.addbgselect);

		dimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopMenu();
			}
		});

		tipagwa_tv.setText("车辆");

		carlist_pcra.setAdapter(adapter);
		// A long press on a row opens the delete_item menu handled by onContextItemSelected.
		registerForContextMenu(carlist_pcra);

		// Each clickable view gets its own MyOnClickListener, and each listener branches on the
		// view id.
		addcar_btn.setOnClickListener(new MyOnClickListener());
		rlayout_pcra1.setOnClickListener(new MyOnClickListener());
		pub_btn.setOnClickListener(new MyOnClickListener());
		statu_tip.setOnClickListener(new MyOnClickListener());
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		checkPersonInfo();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		singleThreadExecutor.shutdown();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on the result code, not the request code. Only result 104, which carries a Nag
		// extra, changes the header; any other result, including cancel, leaves it as it was.
		switch (resultCode) {
		case 104:
			Nag nag = (Nag) data.getSerializableExtra("Nag");
			routetitle.setText(nag.title);
			if (!AppsCommonUtil.stringIsEmpty(nag.picurl)) {
				ImageHelper.showImg(1, defaultOptions,
						nag.picurl, routeimg);
			}
			linebrief.setText(nag.route_brief);
			// Shows the raw start date without the "启程时间" prefix that showRoute adds.
			starttime_cp.setText(nag.startdate);
			// routeid is set here or from the route the intent carries. Publishing before either
			// sends a null routeid.
			routeid = nag.routeid + "";
			break;
		}

	}

	/**
	 * Offers six fixed car types with ids 0 to 5. The chosen title is stored verbatim as a list
	 * entry.
	 */
	private void showPopMenu() {
		PopupMenu menu = new PopupMenu(this);
		menu.setHeaderTitle("车座信息");
		menu.setOnItemSelectedListener(this);
		menu.add(0, "SUV  8座");
		menu.add(1, "SUV  4座");
		menu.add(2, "普通 4座");
		menu.add(3, "代步车  2座");
		menu.add(4, "小巴士  9座");
		menu.add(5, "的士  4座");
		menu.show(carlist_pcra);
	}

	@Override
	public void onItemSelected(MenuItem item) {
		// Ids 0 to 5 all add the title the same way. Any other id adds nothing, but the list is
		// still refreshed.
		int itemid = item.getItemId();
		switch (itemid) {
		case 0:
			adapter.addItem(item.getTitle());
			break;
		case 1:
			adapter.addItem(item.getTitle());
			break;
		case 2:
			adapter.addItem(item.getTitle());
			break;
		case 3:
			adapter.addItem(item.getTitle());
			break;
		case 4:
			adapter.addItem(item.getTitle());
			break;
		case 5:
			adapter.addItem(item.getTitle());
			break;
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onCreateContextMenu(android.view.ContextMenu menu, View v,
			android.view.ContextMenu.ContextMenuInfo menuInfo) {
		getMenuInflater().inflate(R.menu.delete_item, menu);
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(android.view.MenuItem item) {
		// Reads the entry text at the pressed position, then removes by value, which drops the
		// first equal entry. With two "SUV  8座" rows, deleting the second removes the first;
		// because both hold the same text, the shown list ends up the same.
		if (item.getItemId() == R.id.delete_item_id) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
					.getMenuInfo();
			String carinfo0 = adapter.getItem(info.position)
					.toString();
			adapter.deleteItem(carinfo0);
			adapter.notifyDataSetChanged();
			return true;
		} else {
			return super.onContextItemSelected(item);
		}
	}

	private class CarInfoAdapter extends BaseAdapter {

		/**
		 * 0 hides each row's clear button; any other value shows it. This screen only creates mode
		 * 1.
		 */
		int modetype;

		public CarInfoAdapter(int modetype) {
			super();
			this.modetype = modetype;
		}

		@Override
		public int getCount() {
			return array.size();
		}

		@Override
		public Object getItem(int position) {
			return array.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View cv, ViewGroup parent) {

			ViewHolder vh = null;
			// Recycles row views, keeping the looked-up children in a ViewHolder tag so
			// findViewById runs only on inflation.
			if (cv == null) {
				vh = new ViewHolder();

				cv = LayoutInflater.from(PubCallUpRouteActivity.this).inflate(
						R.layout.info_item, null);

				vh.carinfo_edit = (TextView) cv.findViewById(R.id.value_edit);
				vh.clearmidpoit_btn = (ImageButton) cv
						.findViewById(R.id.clearmidpoit_btn);

				cv.setTag(vh);
			} else {
				vh = (ViewHolder) cv.getTag();
			}
			if (modetype == 0) {
				vh.clearmidpoit_btn.setVisibility(View.INVISIBLE);
			} else {
				vh.clearmidpoit_btn.setVisibility(View.VISIBLE);
			}
			// The listener is rebuilt on every bind so that the captured position matches the row
			// now shown. It removes by index, unlike deleteItem, which removes by value.
			vh.clearmidpoit_btn
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							array.remove(position);
							notifyDataSetChanged();
						}
					});
			vh.carinfo_edit.setText(array.get(position));
			return cv;
		}

		private void addItem(String itemcar) {
			array.add(itemcar);
		}

		private void deleteItem(String itemcar) {
			array.remove(itemcar);
		}

		private class ViewHolder {
			TextView carinfo_edit;
			ImageButton clearmidpoit_btn;
		}
	}

	/**
	 * Created as a field of the activity on the main thread, so handleMessage runs on the UI
	 * thread. what 1 means success with a JSONObject in obj; what 2 shows a network error toast.
	 */
	private Handler mhand = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 1:
				AppsToast.toast(PubCallUpRouteActivity.this, Toast.LENGTH_SHORT, "已成功发起组队！");
				// Marks the local copy of the route with status 2 before the detail screen opens.
				mrd.updateRouteStatus(routeid, 2);// 成功更新为行程组队
				JSONObject obj = (JSONObject) msg.obj;
				try {
					// The response's "id" becomes the GID extra. If "id" is absent, the
					// JSONException is only logged, no detail screen opens, and finish still
					// closes this screen.
					int gid=obj.getInt("id");
					Intent intent = new Intent(PubCallUpRouteActivity.this,
							RouteDetailActivity.class);
					intent.putExtra("RouteId", routeid + "");
					intent.putExtra("GID",gid+"");
					startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				finish();
				break;

			case 2:
				AppsToast.toast(PubCallUpRouteActivity.this, Toast.LENGTH_SHORT, "网络异常,请稍后重试！");
				break;
			}
		};
	};

	/**
	 * Carries an action code, which the publish click sets to 1, into the HTTP helper together
	 * with mhand and the loading dialog.
	 */
	private class GowithsaveGatherThread implements Runnable {

		int whataction;

		public GowithsaveGatherThread(int whataction) {
			super();
			this.whataction = whataction;
		}

		@Override
		public void run() {

			// Argument order matters to PubGatherUpdateGather. The literals "2", "0" and "1" and
			// the null slots are fixed; the other values come from fields filled in the publish
			// click.
			httphelper.PubGatherUpdateGather(PubCallUpRouteActivity.this,
					whataction, mhand, userid, sessionid, routeid, "2", "0",
					mannum_value, carnum, carseatnum_value, route_title, "1",
					null, deposit, requirement, cityid, cityname, null,
					cars_info, kind + "", loadingbar, null, null, null,strphone);
		}

	}

	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.statu_tip:// 手机认证
				Intent intent = new Intent(PubCallUpRouteActivity.this,
						AuthPhoneActivity.class);
				startActivity(intent);
				break;
			case R.id.addcar_btn:
				showPopMenu();
				break;
			case R.id.pub_btn:
				// Publishing is refused until checkPersonInfo has found a phone number.
				if (!isagreen) {
					AppsToast.toast(PubCallUpRouteActivity.this, Toast.LENGTH_SHORT, "请先验证手机号");
					return;
				}
				// Only the route title is checked; car, seat, deposit and requirement fields may
				// be empty.
				if (routetitle.getText().toString().length() > 0) {

					// The seat count comes from the item3_value view, which is held as
					// carnum_view, and the member count comes from shownum.
					carseatnum_value = carnum_view.getText().toString();
					mannum_value = shownum.getText().toString();

					// Example: entries "SUV  8座" and "的士  4座" make the list text "[SUV  8座, 的士
					// 4座]". Stripping the brackets gives "SUV  8座, 的士  4座", and carnum becomes
					// "2".
					cars_info = array.toString().replace("[", "")
							.replace("]", "");
					carnum = array.size() + "";
					route_title = routetitle.getText().toString();
					deposit = item6_value.getText().toString();
					requirement = pub_record1.getText().toString();
					singleThreadExecutor
							.execute(new GowithsaveGatherThread(1));
				} else {
					AppsToast.toast(PubCallUpRouteActivity.this, Toast.LENGTH_SHORT, "信息不全，无法发起召集！");
				}
				break;
			case R.id.rlayout_pcra1:
				Intent selectIntent = new Intent(PubCallUpRouteActivity.this,
						SelectRouteActivity.class);
				// WHO 4 is passed to SelectRouteActivity with request code 104, and the chosen Nag
				// comes back through onActivityResult.
				selectIntent.putExtra("WHO", 4);
				startActivityForResult(selectIntent, 104);
				break;
			}

		}
	}

	/**
	 * Reads the stored profile on each call. Without a phone, it shows the verify button, hides
	 * the profile block and blocks publishing; with a phone, it fills the profile block and allows
	 * publishing.
	 */
	private void checkPersonInfo() {

		MyDetailInfo mdinfo = new MyDetailInfo(this);
		UserInfo uinfo = mdinfo.getMyInfo();

		if (AppsCommonUtil.stringIsEmpty(uinfo.phone_u)) {// 手机未验证
			statu_tip.setVisibility(View.VISIBLE);
			rlayout_my.setVisibility(View.GONE);
			isagreen = false;
		} else {
			rlayout_my.setVisibility(View.VISIBLE);
			statu_tip.setVisibility(View.GONE);
			isagreen = true;
			user_name.setText(mdinfo.getMyNick());
			lookupnum.setText("关注 " + uinfo.lookup_num);
			fansnum.setText("粉丝 " + uinfo.fansenum);
			if (!AppsCommonUtil.stringIsEmpty(uinfo.usign)) {
				sign_txt.setText(uinfo.usign);
			} else {
				sign_txt.setText("TA很懒，什么都没写！");
			}

			if (!AppsCommonUtil.stringIsEmpty(uinfo.birthday_u)) {

				// The age is derived from the first four characters of birthday_u, so a value such
				// as "1990-05-01" passes "1990".
				int age = DateTimeUtil.getAge(uinfo.birthday_u.substring(0, 4));
				Log.d("PubCallUp", "年龄：" + uinfo.birthday_u.substring(0, 4));
				user_age.setText(age + "");
			} else {

				user_age.setText("0");
			}

		}
		// Statuses 2 and 3 both show "认证" whether or not a phone is set. Any other status hides
		// the label when a phone exists, and otherwise repeats the unverified layout.
		switch (uinfo.islaoma) {
		case 2:
			if (!AppsCommonUtil.stringIsEmpty(uinfo.phone_u)) {
				user_statu.setText("认证");
			} else {
				user_statu.setText("认证");
			}
			break;
		case 3:
			if (!AppsCommonUtil.stringIsEmpty(uinfo.phone_u)) {
				user_statu.setText("认证");
			} else {
				user_statu.setText("认证");
			}
			break;

		default:
			if (!AppsCommonUtil.stringIsEmpty(uinfo.phone_u)) {
				user_statu.setVisibility(View.GONE);
			} else {
				statu_tip.setVisibility(View.VISIBLE);
				rlayout_my.setVisibility(View.GONE);
			}

			break;
		}

		// Platform "0" uses the stored profile. Any other platform uses the third-party avatar,
		// nickname and sex from the session.
		if (AppsSessionCenter.getCurrentPlat().equals("0")) {

			if (!AppsCommonUtil.stringIsEmpty(uinfo.userhead)) {

				ImageHelper.showUserHeadimg(uinfo.userhead, user_head);
			}

			// Name precedence is unic_u, then uname_u, then the phone number. This overrides the
			// nickname set earlier from getMyNick.
			if (!AppsCommonUtil.stringIsEmpty(uinfo.unic_u)) {
				user_name.setText(uinfo.unic_u);
				Log.d("PubCallUp", "用户名显示：" + uinfo.unic_u);
			} else if (!AppsCommonUtil.stringIsEmpty(uinfo.uname_u)) {

				user_name.setText(uinfo.uname_u);
				Log.d("PubCallUp", "用户名显示：" + uinfo.uname_u);
			} else {

				user_name.setText(uinfo.phone_u);
				Log.d("PubCallUp", "用户名显示：" + uinfo.phone_u);
			}
			if (uinfo.sex_u.length() > 0) {
				// A value of 0 picks the male icon, any other number picks the female icon, and an
				// empty value also falls back to the female icon.
				if (Integer.valueOf(uinfo.sex_u) == 0) {// 0男 1女
					user_sex.setImageResource(R.drawable.nan);
				} else {
					user_sex.setImageResource(R.drawable.nv);
				}
			} else {
				user_sex.setImageResource(R.drawable.nv);
			}
		} else {
			ImageHelper.showUserHeadimg(
					AppsSessionCenter.getThreeUserImg(), user_head);
			String unic_3 = AppsSessionCenter.getThreeUserNic();
			if (unic_3 != null) {

				user_name.setText(unic_3);
			} else {
				user_name.setText("");
			}

			String usersex_3 = AppsSessionCenter.getThreeUserSex();
			// Only "m" shows the male icon; anything else, including null, shows the female icon.
			if ("m".equals(usersex_3)) {
				user_sex.setImageResource(R.drawable.nan);
			} else {
				user_sex.setImageResource(R.drawable.nv);

			}

		}

	}

	/**
	 * Takes a View so that it can serve as a click handler, and closes the screen without
	 * publishing.
	 */
	public void back(View view) {
		finish();
	}

}
