/*
 * Collects a shop name, a platform account and an address to register a cooperating merchant, and
 * fills the address and coordinates from a location service. onCreate registers a receiver for the
 * "SendLocation" broadcast and starts LocationServer when the network is up. The receiver caches
 * each fix and fills the address field only after the user has asked for it. Submitting checks the
 * three fields, copies the values into a task on a single-thread executor, and hands the request
 * to HttpHandHelp6. The result comes back through mhand, which opens the merchant edit screen once
 * the server returns an id.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.objects.Merchant;
import mailing.leyouyuan.servers.LocationServer;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp6;
import mailing.leyouyuan.tools.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 合作商家注册
 * 
 */
public class CooperationRegisterActivity extends Activity {

	// 使用注解，就不必findviewbyid找控件了
	@ViewInject(R.id.cra_v1)
	private EditText cra_v1;
	@ViewInject(R.id.cra_v2)
	private EditText cra_v2;
	@ViewInject(R.id.cra_v3)
	private EditText cra_v3;
	@ViewInject(R.id.btn_sure)
	private Button btn_sure;
	@ViewInject(R.id.edit_clear1)
	private ImageButton edit_clear1;
	@ViewInject(R.id.edit_clear2)
	private ImageButton edit_clear2;
	@ViewInject(R.id.edit_clear3)
	private ImageButton edit_clear3;
	@ViewInject(R.id.setmylocal)
	private TextView setmylocal;
	@ViewInject(R.id.loadingbar)
	private ProgressBar loadingbar;

	/**
	 * Holds the location service intent; it stays null when onCreate finds no network.
	 */
	private Intent intent = null;
	private static final String ACTION_NAME = "SendLocation";
	/**
	 * Set to the newest instance in onCreate, so it points at the last screen created.
	 */
	public static CooperationRegisterActivity instance;
	private String place = null;
	private String shopname = null;
	private String longitude = null;
	private String latitude = null;
	private String userName = null;
	private String userid = null;
	/**
	 * Static, so a fix received by an earlier screen in the same process is still reused by the
	 * "set my location" button on a later one.
	 */
	private static String localinfo = null;
	private HttpHandHelp6 httphelp6 = null;
	private AppsLoadingDialog lodingdialog = null;
	// 新建单个线程
	private ExecutorService singleThreadExecutor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coopregister_layout);
		instance = this;
		// Must run after setContentView, because the annotated view fields are looked up in that
		// layout and used right below.
		ViewUtils.inject(this);
		httphelp6 = HttpHandHelp6.getInstance_2(this);
		lodingdialog = new AppsLoadingDialog(this);
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		// Read once, so a member change during this screen is not seen by the submit task.
		userid = AppsSessionCenter.getCurrentMemberId();

		// 注册广播
		registerBoradcastReceiver();
		// The receiver is registered first, so a broadcast sent as soon as the service starts is
		// not missed.
		if (Util.isNetworkConnected(this)) {
			// 开启服务定位地址
			intent = new Intent(CooperationRegisterActivity.this,
					LocationServer.class);
			startService(intent);
		}

		btn_sure.setOnClickListener(new MyOnClickListener());
		setmylocal.setOnClickListener(new MyOnClickListener());
		// The address field starts disabled; it only becomes editable once text is put into it,
		// here by the location code.
		cra_v3.setEnabled(false);
		// 监听文本框变化
		cra_v3.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// There is no branch that disables it again, so clearing the text leaves it
				// enabled.
				if (s.toString().length() > 0) {
					cra_v3.setEnabled(true);
				}
			}
		});
	}

	/**
	 * 接受广播，注册广播
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME);

		// 注册广播
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	// 广播
	private boolean islocal = false;// 是否手动定位
	private String citys = null;
	public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 获取Action
			String action = intent.getAction();
			// 刷新广播
			if (action.equals(ACTION_NAME)) {
				localinfo = intent.getStringExtra("mylocal");
				// The location broadcast is a comma list read as city, address, latitude,
				// longitude, e.g. "CityA,Street 1,23.1,113.3" gives citys "CityA" and place
				// "Street 1". Only a value with at least four parts counts as a fix.
				if (localinfo.split(",").length > 3) {
					loadingbar.setVisibility(View.GONE);
					citys = localinfo.split(",")[0];
					Log.d("xwj", "1定位结果：" + localinfo);
					latitude = localinfo.split(",")[2];// 纬度
					longitude = localinfo.split(",")[3];// 经度
					place = localinfo.split(",")[1];

					// Background fixes only update the cached coordinates; islocal is set only by
					// a "set my location" press that found no cached fix.
					if (islocal) {
						cra_v3.setText(place);// 自动填充
						islocal = false;// 默认重置为后台静默定位
					}
				} else {
					// 定位失败后给个默认的经纬度
					AppsSessionCenter.setLastLatLot("113.330995", "23.112229");
					AppsToast.toast(CooperationRegisterActivity.this,
							Toast.LENGTH_SHORT, "没有定位权限，请检查！");

					// 关闭服务
					Intent sevice_local = new Intent(
							CooperationRegisterActivity.this,
							LocationServer.class);
					stopService(sevice_local);
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 注销广播
		unregisterReceiver(mBroadcastReceiver);
		singleThreadExecutor.shutdown();
	}

	/**
	 * 返回
	 * 
	 * @param view
	 */
	public void back(View view) {
		finish();
	}

	private class MyOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_sure:
				// The checks run in field order and stop at the first empty one, so only one toast
				// is shown per press.
				shopname = cra_v1.getText().toString();
				if (AppsCommonUtil.stringIsEmpty(shopname)) {
					AppsToast.toast(CooperationRegisterActivity.this,
							Toast.LENGTH_SHORT, "商家名称不能为空哦");
					return;
				}

				userName = cra_v2.getText().toString();
				if (AppsCommonUtil.stringIsEmpty(userName)) {
					AppsToast.toast(CooperationRegisterActivity.this,
							Toast.LENGTH_SHORT, "平台账号不能为空哦");
					return;
				}

				// The submitted address is whatever the field holds, possibly edited, while the
				// coordinates still come from the last broadcast.
				place = cra_v3.getText().toString();
				if (AppsCommonUtil.stringIsEmpty(place)) {
					AppsToast.toast(CooperationRegisterActivity.this,
							Toast.LENGTH_SHORT, "商家地址不能为空哦");
					return;
				}

				// 执行添加
				singleThreadExecutor.execute(new addShopThread());
				break;
			case R.id.setmylocal:
				// 设置我的位置
				if (!AppsCommonUtil.stringIsEmpty(localinfo)) {
					// A fix is already cached, so the address from the last broadcast is reused
					// instead of waiting for a new one (place is unset in a new screen or holds what submit read).
					cra_v3.setText(localinfo.split(",")[1]);
				} else {
					islocal = true;// 自动填充
					loadingbar.setVisibility(View.VISIBLE);
					AppsToast.toast(CooperationRegisterActivity.this,
							Toast.LENGTH_SHORT, "正在定位中···");
				}
				break;
			}
		}

	}

	// 添加商家线程
	private class addShopThread implements Runnable {

		// Values are copied on the UI thread when the task is created.
		private final String tShopname = shopname, tPlace = place,
				tCitys = citys, tLongitude = longitude, tLatitude = latitude,
				tUserName = userName, tUserid = userid;

		@Override
		public void run() {
			// Request code 0 is the what value that mhand reads as a success; the loading dialog
			// is handed to the helper along with the values.
			httphelp6.addNewShop(CooperationRegisterActivity.this, 0, mhand,
					tShopname, tPlace, tCitys, tLongitude, tLatitude, tUserName,
					tUserid, lodingdialog);
		}

	}

	/**
	 * Created with no looper argument while the activity is built on the main thread, so the
	 * replies are handled on the UI thread.
	 */
	private Handler mhand = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// A reply without "gId" is ignored.
				JSONObject jobj = (JSONObject) msg.obj;
				if (jobj.has("gId")) {
					Merchant mc0 = new Merchant();
					try {
						mc0.u_gid = jobj.getInt("gId");
						// Name and address are read again from the fields at reply time, not taken
						// from the submitted copy.
						mc0.shopname = cra_v1.getText().toString();
						mc0.shopplace = cra_v3.getText().toString();
						mc0.lant = latitude;
						mc0.lont = longitude;
						mc0.citys = citys;
						Intent intent = new Intent(
								CooperationRegisterActivity.this,
								CooperationEditInfoActivity.class);
						intent.putExtra("MC", mc0);
						startActivity(intent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			// Codes 1000, 601 and 602 each only show a toast and leave the form as it is.
			case 1000:
				AppsToast.toast(CooperationRegisterActivity.this,
						Toast.LENGTH_SHORT, "网络异常，请稍后重试");
				break;
			case 601:
				AppsToast.toast(CooperationRegisterActivity.this,
						Toast.LENGTH_SHORT, "提交失败，请稍后重试");
				break;
			case 602:
				AppsToast.toast(CooperationRegisterActivity.this,
						Toast.LENGTH_SHORT, "该账号不存在哦");
				break;
			}
		}
	};
}
