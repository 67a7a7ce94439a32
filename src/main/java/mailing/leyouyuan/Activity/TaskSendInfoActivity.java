/*
 * Lets the user submit information for a task: a place, optional text and photos. onCreate starts
 * LocationServer and registers a receiver for "SendLocation" broadcasts. A usable location string
 * fills latlont and the address field through mhand case 3 and stops the service. Photos come from
 * the camera (request 104) or SelectPicActivity (request 5), become Photo entries with p_id -1,
 * and are appended to array_imgpath through mhand cases 1 and 2. Search (request 12) can replace
 * the place. Submit hands everything to ImageUpLoadTool, and mhand case 1010 handles a JSON string
 * reply, finishing on respcode "0".
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import mailing.leyouyuan.adapters.MovieAdapter3;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.constant.AppsConfig;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.defineView.MovieLayout;
import mailing.leyouyuan.defineView.SelectPicPopupWindow;
import mailing.leyouyuan.objects.Photo;
import mailing.leyouyuan.servers.LocationServer;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.ImageHelper;
import mailing.leyouyuan.tools.ImageUpLoadTool;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskSendInfoActivity extends Activity {
	/**
	 * The receiver filter is built from this action, so broadcasts carrying any other action are
	 * not delivered to mBroadcastReceiver.
	 */
	private static final String ACTION_NAME = "SendLocation";
	@ViewInject(R.id.movieLayout)
	private MovieLayout move_layout;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.tv_award_mileage)
	private TextView tv_award_mileage;
	@ViewInject(R.id.tv_award_gold)
	private TextView tv_award_gold;
	@ViewInject(R.id.addimg_tsabtn)
	private ImageButton addimg_tsabtn;
	@ViewInject(R.id.address_edit)
	private EditText address_edit;
	@ViewInject(R.id.search_tsabtn)
	private ImageView search_tsabtn;
	@ViewInject(R.id.submit_tsabtn)
	private Button submit_tsabtn;
	@ViewInject(R.id.edit_txt_tsa)
	private EditText edit_txt_tsa;
	@ViewInject(R.id.btn_clear)
	private Button btn_clear;


	private Intent intent;
	private AppsLoadingDialog lodingdialog;
	private SelectPicPopupWindow menuWindow; // 弹出窗口
	/**
	 * Used both as the request code and as the RECODE extra passed to SelectPicActivity.
	 */
	public static final int REQUEST_CODE_LOCAL = 5;
	private MovieAdapter3 adapter;
	private ArrayList<Photo> array_imgpath;
	private String taskid, tasktitle;
	private int award1, award2;
	private ImageUpLoadTool imguptool;
	private String userid, sessionid;
	private String latlont, placename;
	/**
	 * Static, so the last location string is shared by every instance of this activity and
	 * outlives it.
	 */
	private static String localinfo = null;
	private static boolean isreg0 = false;
	/**
	 * Only the first qualifying location fix may update the saved city and coordinates in
	 * AppsSessionCenter.
	 */
	private boolean isFirstLoc = true;
	private String fileName0 = null;
	private String img_path;

	private Handler mhand = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1: // 来自照相机
				String imgpath1 = (String) msg.obj;
				Photo pt = new Photo();
				pt.picurl = imgpath1;
				pt.p_id = -1;
				array_imgpath.add(pt);
				// MovieAdapter3 is created on the first photo and only notified afterwards, so
				// array_imgpath must stay the same list object.
				if (adapter == null) {
					adapter = new MovieAdapter3(TaskSendInfoActivity.this, array_imgpath);
					move_layout.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				break;
			case 2: // 来自相册
				ArrayList<Photo> photopaths = (ArrayList<Photo>) msg.obj;
				Log.d("xwj", "照片数量：" + photopaths.size());
				if (photopaths != null) {
					array_imgpath.addAll(photopaths);
					if (adapter == null) {
						adapter = new MovieAdapter3(TaskSendInfoActivity.this, array_imgpath);
						move_layout.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				}
				break;
			case 3:
				// Fields are comma-separated as city, place name, latitude, longitude; for example
				// "C, P, 23.1, 113.3" gives latlont "23.1,113.3" and placename "P".
				String lat = localinfo.split(",")[2].trim();
				String lont = localinfo.split(",")[3].trim();
				latlont = lat + "," + lont;
				placename = localinfo.split(",")[1].trim();
				address_edit.setText(placename);
				break;
			case 1010:
				try {
					// msg.obj must be the reply as a JSON string; a parse error only prints a
					// stack trace, with no toast.
					JSONObject obj2 = new JSONObject((String) msg.obj);
					String curr_return = obj2.getString("respcode");
					if (curr_return.equals("0")) {
						AppsToast.toast(TaskSendInfoActivity.this,
								Toast.LENGTH_SHORT, "感谢你的贡献信息！");
						finish();
					} else {
						AppsToast.toast(TaskSendInfoActivity.this,
								Toast.LENGTH_SHORT, "任务提交失败，请稍后提交！");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tasksendinfo_layout);
		ViewUtils.inject(this);
		// The intent field first starts the service and is then reassigned to the launching
		// intent; the service is later stopped with a new intent, so the reuse does not matter.
		intent = new Intent(this, LocationServer.class);
		startService(intent);
		// Registered here and unregistered in onDestroy, so location broadcasts are handled for
		// the activity's whole life.
		registerBoradcastReceiver();
		userid = AppsSessionCenter.getCurrentMemberId();
		sessionid = AppsSessionCenter.getSessionId();
		lodingdialog = new AppsLoadingDialog(this);

		addimg_tsabtn.setOnClickListener(new myOnClickListener());
		search_tsabtn.setOnClickListener(new myOnClickListener());
		submit_tsabtn.setOnClickListener(new myOnClickListener());
		btn_clear.setOnClickListener(new myOnClickListener());
		
		intent = this.getIntent();
		taskid = intent.getStringExtra("TaskId");
		tasktitle = intent.getStringExtra("TaskTitle");
		// A missing or non-int extra falls back to 0 for both awards.
		award1 = intent.getIntExtra("AWARD1", 0);
		award2 = intent.getIntExtra("AWARD2", 0);
		tv_title.setText(tasktitle);
		tv_award_mileage.setText("奖励程：" + award1);
		tv_award_gold.setText("奖励金币：" + award2);
		array_imgpath = new ArrayList<Photo>();
	}

	/**
	 * 显示选择照片窗口
	 */
	private void showPopWindow() {
		menuWindow = new SelectPicPopupWindow(TaskSendInfoActivity.this, "p0",itemsOnClick);
		menuWindow.showAtLocation((View) findViewById(R.id.rlayout_tsa),Gravity.BOTTOM | Gravity.CENTER, 0, 0);
	}

	public void selectPicFromLocal() {
	    Intent intent = new Intent(this, SelectPicActivity.class);
	    intent.putExtra("RECODE", REQUEST_CODE_LOCAL);
	    startActivityForResult(intent, REQUEST_CODE_LOCAL);
	}

	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.btnphoto: // 拍照
				// No output location is supplied, so the camera result comes back as either a
				// content URI or a "data" bitmap, and the 104 branch handles both.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(intent, 104);
				break;
			case R.id.btnphotobook: // 相册
				selectPicFromLocal();
				break;
			default:
				break;
			}
		}
	};

	private class myOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.search_tsabtn:
				Intent intent = new Intent(TaskSendInfoActivity.this, SearchActivity.class);
				intent.putExtra("Type", "TSA");
				TaskSendInfoActivity.this.startActivityForResult(intent, 12);
				break;
			case R.id.addimg_tsabtn:
				showPopWindow();
				break;
			case R.id.btn_clear:
				address_edit.setText("");
				break;
			case R.id.submit_tsabtn:
				// The address must have at least two characters; latlont stays null if neither a
				// location fix nor a search result has set it.
				if (address_edit.getText().length() > 1) {
					String txt = edit_txt_tsa.getText().toString();
					imguptool = new ImageUpLoadTool(mhand, lodingdialog, userid,
							sessionid, array_imgpath, taskid, "", address_edit.getText().toString(), latlont,
							txt);
					try {
						// Only exceptions thrown while starting the submission are caught here;
						// the outcome of the reply is handled by mhand case 1010.
						imguptool.submitTaskInfo();
					} catch (Exception e) {
						e.printStackTrace();
						AppsToast.toast(TaskSendInfoActivity.this,
								Toast.LENGTH_SHORT, "任务提交失败，请稍后提交！");
					}
				} else {
					AppsToast.toast(TaskSendInfoActivity.this, Toast.LENGTH_SHORT, "请输入目的地哦");
				}
				break;
			}
		}
	}

	/**
	 * 注册广播
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME);
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("xwj", "返回的请求码：" + requestCode + "***" + resultCode);
		// resultCode is not checked, so any result that carries data is processed, and a null data
		// does nothing.
		switch (requestCode) {
		case REQUEST_CODE_LOCAL:
			if (data != null) {
				// The picker returns plain path strings under "PhotoList"; each is wrapped as a
				// Photo and passed to mhand as what 2 in one batch.
				ArrayList<String> photolist = (ArrayList<String>) data.getSerializableExtra("PhotoList");
				Log.d("xwj", "有照片：" + photolist.size());
				if (photolist.size() > 0) {
					ArrayList<Photo> array_pts = new ArrayList<Photo>();
					for (int n = 0; n < photolist.size(); n++) {
						Photo pt = new Photo();
						pt.picurl = photolist.get(n);
						pt.p_id = -1;
						array_pts.add(pt);
					}
					Message localMessage2 = Message.obtain();
					localMessage2.what = 2;
					localMessage2.obj = array_pts;
					mhand.sendMessage(localMessage2);
				}
			}
			break;
		case 12:
			if (data != null) {
				placename = data.getStringExtra("Name");
				address_edit.setText(placename);
				String lat = data.getStringExtra("Lat");
				String lont = data.getStringExtra("Lont");
				latlont = lat + "," + lont;
			}
			break;
		case 104:
			if (data != null) {
				// A content URI is resolved to a file path through its MediaStore DATA column;
				// otherwise the thumbnail bitmap is saved to the app's temp dir as "h" plus the
				// current millis plus ".jpg".
				if (data.getData() != null) {
					Uri uridata = data.getData();
					ContentResolver resolver = getContentResolver();
					Cursor cursor = resolver.query(uridata, null, null, null, null);
					if (cursor.moveToFirst()) {
						img_path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
					}
					cursor.close();
				} else {
					Bitmap photo;
					try {
						photo = (Bitmap) data.getParcelableExtra("data");
						long timestr0 = System.currentTimeMillis();
						fileName0 = "h" + timestr0 + ".jpg"; // 文件名称
						File file = this.getDir(AppsConfig.LOCAL_TEMPFILE, 0); // 设置存放图片的文件夹
						img_path = file.getAbsolutePath() + "/" + fileName0;
						ImageHelper.saveBitmapToFile(TaskSendInfoActivity.this,
								photo, img_path); // 将拍下的图片保存到指定的目录
					} catch (IOException e) {
						e.printStackTrace();
						// A failed save breaks out before any message is sent, so no photo is
						// added.
						break;
					}
				}
				Log.d("xwj", "照片地址：" + img_path);
				Message localMessage2 = Message.obtain();
				localMessage2.what = 1;
				localMessage2.obj = img_path;
				mhand.sendMessage(localMessage2);
			}
			break;
		}
	}

	public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ACTION_NAME)) {
				localinfo = intent.getStringExtra("mylocal");
				Log.d("xwj", "1定位结果：" + localinfo);
				if (localinfo != null) {
					// The city and coordinates are saved only on the first fix with at least four
					// fields, and only when the city differs from the stored one.
					if (isFirstLoc && localinfo.split(",").length > 3) {
						String city = localinfo.split(",")[0];
						String lat = localinfo.split(",")[2].trim();
						String lont = localinfo.split(",")[3].trim();
						if (!AppsSessionCenter.getLastLocalCity().equals(city)) {
							AppsSessionCenter.setLastLocalCity(city);
							AppsSessionCenter.setLastLatLot(lat, lont);
						}
						isFirstLoc = false;
					}
				}
				// Any string with two or more fields stops the service and is sent to mhand case
				// 3; otherwise a fixed fallback coordinate pair is stored, a permission toast is
				// shown, and the service is stopped as well.
				if (localinfo != null && localinfo.split(",").length > 1) {
					Intent sevice_local = new Intent(TaskSendInfoActivity.this, LocationServer.class);
					stopService(sevice_local);
					Message msg = mhand.obtainMessage();
					msg.what = 3;
					msg.obj = localinfo;
					mhand.sendMessage(msg);
				} else {
					AppsSessionCenter.setLastLatLot("113.330995", "23.112229");
					AppsToast.toast(TaskSendInfoActivity.this, Toast.LENGTH_SHORT, "没有定位权限，请检查！");
					Intent sevice_local = new Intent(TaskSendInfoActivity.this, LocationServer.class);
					stopService(sevice_local);
				}
			}
		}
	};
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate; stopping the service again covers the case where
		// no location broadcast ever arrived.
		unregisterReceiver(mBroadcastReceiver); // 取消注册的BroadcastReceiver
		stopService(new Intent(this, LocationServer.class));
	}

	public void back(View view) {
		this.finish();
	}
}
