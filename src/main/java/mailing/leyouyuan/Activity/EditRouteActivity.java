/*
 * Edits a travel route's basic details (title, start time, duration, tags, business flag) and its
 * cover image, starting from a RouteBasicInfo passed in by the caller. Confirming snapshots the
 * fields and runs the update request on a single background thread; the network helper answers
 * through the mhand handler, whose case 1 writes the snapshot into rbi and the local database and
 * restarts the detail screen. Cover changes come back through onActivityResult, either from the
 * photo picker or from the camera. There the image is shrunk into a file and its path is posted to
 * mhand as message 3 or 2, which starts an upload. The upload response arrives as message 1009 and
 * updates the shown image and the stored URLs. Work that runs off the main thread reports back
 * only through mhand.
 */
package mailing.leyouyuan.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.quarevel.myphotos.SelectPhotosActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.constant.AppsConfig;
import mailing.leyouyuan.datebasetools.MyRouteDao;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.defineView.TagCloudView;
import mailing.leyouyuan.objects.RouteBasicInfo;
import mailing.leyouyuan.objects.TagMenu;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsDateUtil;
import mailing.leyouyuan.tools.AppsImageFactory;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp3;
import mailing.leyouyuan.tools.ImageHelper;
import mailing.leyouyuan.tools.ImageUpLoadTool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑游记
 */
public class EditRouteActivity extends FragmentActivity {

	public static final int REQUEST_CODE_LOCAL = 4;

	@ViewInject(R.id.flag_uright)
	private ImageView flag_uright;
	@ViewInject(R.id.route_img)
	private ImageView route_img;
	@ViewInject(R.id.route_tags)
	private TagCloudView route_tags;
	@ViewInject(R.id.route_title)
	private EditText route_title;

	@ViewInject(R.id.taketime)
	private EditText taketime;
	@ViewInject(R.id.route_stime)
	private TextView route_stime;
	@ViewInject(R.id.route_content)
	private TextView route_content;
	@ViewInject(R.id.isbusiness)
	private CheckBox isbusiness;
	
	@ViewInject(R.id.sure_era)
	private Button sure_era;
	private Intent intent;

	private RouteBasicInfo rbi;

	private DisplayImageOptions defaultOptions;
	private boolean isamend = false;// 是否有改过标签
	private String takepicpath = null;
	private Bitmap bmp = null;
	private HttpHandHelp3 httphelper = null;

	private String userid;
	private MyRouteDao mrd = null;
	/**
	 * tags_str holds the chosen tag names joined with a trailing comma; tagids holds the ids
	 * joined without one. Both are set only by the tag dialog callback.
	 */
	private String tags_str;
	
	private AppsLoadingDialog loadingbar;
	private ArrayList<String> array_imgpath;// 图片地址集
	private String tagids;
	/**
	 * These hold the values read at confirm time, because handler case 1 copies them into rbi
	 * after the request returns.
	 */
	private String title;
	private String startime;
	private String take_time;

	private ExecutorService singleThreadExecutor;// 线程池
	private boolean isfix1 = false;//回退用到！

	/**
	 * The business flag is 0 or 1, kept in step with the checkbox and sent as a string with each
	 * update.
	 */
	private int isbusy=0;//默认为不是商务


	/**
	 * The handler is created on the main thread, so every case here can touch views. Message
	 * codes: 1009 is an upload response, 2 a camera photo path, 3 a picked photo path, 1 update
	 * success and 0 update failure.
	 */
	private Handler mhand = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// A respcode of "0" means success: viewurl is shown and stored as top_url_s, and
			// topurl is prefixed with the image host and stored. Both are saved locally under the
			// journey id; any other code is ignored.
			case 1009:
				String strdate = (String) msg.obj;
				try {
					JSONObject jobj = new JSONObject(strdate);
					String code = jobj.getString("respcode");
					if (code.equals("0")) {
						AppsToast.toast(EditRouteActivity.this, Toast.LENGTH_SHORT, "上传成功！");
						String imgpath_s = jobj.getString("viewurl");
						String imgpath = jobj.getString("topurl");
						ImageHelper.showImg(2, defaultOptions, imgpath_s,
								route_img);
						rbi.top_url_s = imgpath_s;
						rbi.topurl = "http://app.service.example/img" + imgpath;
						mrd.updateRouteImag(rbi.topurl, rbi.top_url_s, rbi.journeyId+"");//更新本地数据
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 2:
				// 更换封面地址处理线程
				String imgpath = (String) msg.obj;
				// Each cover upload starts from a fresh list holding only the new path.
				array_imgpath = new ArrayList<String>();
				array_imgpath.add(imgpath);
				ImageUpLoadTool aup1 = new ImageUpLoadTool(
						EditRouteActivity.this, mhand, loadingbar,
						array_imgpath, userid, "1", rbi.journeyId + "", null);
				try {
					aup1.uploadFile();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 3:
				// 拉相册
				String imgpath3 = (String) msg.obj;
				// The path is null when compression failed in onActivityResult, so no upload is
				// started.
				if (!AppsCommonUtil.stringIsEmpty(imgpath3)) {
					array_imgpath = new ArrayList<String>();
					array_imgpath.add(imgpath3);
					ImageUpLoadTool aup = new ImageUpLoadTool(
							EditRouteActivity.this, mhand, loadingbar,
							array_imgpath, userid, "1", rbi.journeyId + "", null);
					try {
						aup.uploadFile();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case 1:
				// 更新成功
				rbi.rtitle = title;
				// Tags are replaced only if the dialog was used; for example, a tags_str of
				// "sea,hill," splits into two names, because String.split drops the trailing empty
				// string.
				if (isamend) {
					rbi.taglist = tags_str.split(",");
				}
				rbi.starttime = startime;
				rbi.taketime = take_time;
				mrd.updateRouteinto(rbi);
				AppsToast.toast(EditRouteActivity.this, Toast.LENGTH_SHORT, "更新成功！");
				// The old detail screen is closed and a new one is started with the same user and
				// route ids, so it shows the updated data.
				MyRouteDetailActivity.instance.finish();
				Intent intent=new Intent(EditRouteActivity.this, MyRouteDetailActivity.class);
				intent.putExtra("UserId", userid);
				intent.putExtra("RouteId",rbi.journeyId+"");
				startActivity(intent);
				finish();
				break;
			// On failure the screen closes and neither rbi nor the local database is changed.
			case 0:
				AppsToast.toast(EditRouteActivity.this, Toast.LENGTH_SHORT, "更新失败！");
				finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editroute_layout);
		ViewUtils.inject(this);
		// Covers are cached in memory only, fade in over 200 ms, and are decoded as RGB_565, which
		// uses half the bytes per pixel of ARGB_8888.
		defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.resetViewBeforeLoading(false)
				.displayer(new FadeInBitmapDisplayer(200))
				.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(false).build();
		mrd = new MyRouteDao(this);
		array_imgpath = new ArrayList<String>();
		userid = AppsSessionCenter.getCurrentMemberId();
		Intent intent = getIntent();
		// Later paths such as confirm, uploads and back all read rbi, so this screen relies on the
		// RouteDetail extra being present.
		if (intent.hasExtra("RouteDetail")) {
			rbi = (RouteBasicInfo) intent.getSerializableExtra("RouteDetail");
			ImageHelper.showImg(2, defaultOptions, rbi.top_url_s, route_img);
			route_title.setText(rbi.rtitle);
			route_stime.setText(rbi.starttime);
			taketime.setText(rbi.taketime);
			// The tag view is filled only when the route already has at least one tag.
			if (rbi.taglist != null && rbi.taglist.length > 0) {
				route_tags.setTags(rbi.taglist);
			}
		}
		route_img.setOnClickListener(new MyOnClickListener());
		sure_era.setOnClickListener(new MyOnClickListener());
		route_tags.setOnClickListener(new MyOnClickListener());
		flag_uright.setOnClickListener(new MyOnClickListener());
		route_stime.setOnClickListener(new MyOnClickListener());
		taketime.setOnClickListener(new MyOnClickListener());
		route_content.setOnClickListener(new MyOnClickListener());
		isbusiness.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked){
					isbusy=1;
				}else{
					isbusy=0;
				}
			}
		});
		// A single-thread executor runs update requests one at a time, in click order; it is shut
		// down in onDestroy.
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		httphelper = new HttpHandHelp3();
		loadingbar = new AppsLoadingDialog(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 友盟统计
		MobclickAgent.onPause(this);
	}

	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.route_tags:
				showTagsFragemnt();
				break;
			case R.id.sure_era:
				// The text is read at click time into fields, because the handler's success case
				// reuses these same values.
				title = route_title.getText().toString();
				startime = route_stime.getText().toString();
				take_time = taketime.getText().toString();
				// 确认修改请求
				if (isamend) {
					singleThreadExecutor.execute(new UpDateRoute(rbi.journeyId
							+ "", title, tagids, startime, take_time));
				} else {
					singleThreadExecutor.execute(new UpDateRoute(rbi.journeyId
							+ "", title, null, startime, take_time));
				}
				break;
			case R.id.route_content:
				// Content is edited in another screen, so this flag tells back() to rebuild the
				// detail screen on exit.
				isfix1 = true;// 设置修改了基本信息,用以回退
				EditRouteActivity.this.intent = new Intent(EditRouteActivity.this,
						RouteContentActivity.class);
				EditRouteActivity.this.intent.putExtra("RouteId", rbi.journeyId + "");
				startActivity(EditRouteActivity.this.intent);
				break;
			case R.id.flag_uright:
				showTagsFragemnt();
				break;
			case R.id.route_img:
				// 更换图片
				intent = new Intent(EditRouteActivity.this,
						SelectPhotosActivity.class);
				// The picker's answer returns under request code 5, where it is routed either to
				// camera capture or to a chosen photo.
				intent.putExtra("WHO", "ERA");
				intent.putExtra("SMODE", false);
				startActivityForResult(intent, 5);
				break;
			case R.id.route_stime:
				intent = new Intent(EditRouteActivity.this,
						DateTimePickerActivity.class);
				// 1500 is used both as the WCODE extra and as the request code handled in
				// onActivityResult.
				intent.putExtra("WCODE", 1500);
				intent.putExtra("VSHOW", "VD");
				startActivityForResult(intent, 1500);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Opens the tag picker dialog; its callback fills the tag view, sets isamend and builds both
	 * strings. For example, tags (3,"sea") and (7,"hill") give tagids "3,7" and tags_str
	 * "sea,hill,".
	 */
	private void showTagsFragemnt() {
		TagListDialogFragment.TheTagsListener thetagListener = new TagListDialogFragment.TheTagsListener() {

			@Override
			public void returnTagDate(ArrayList<TagMenu> tagsdate) {
				Log.d("traced", "标签个数有：" + tagsdate.size());
				route_tags.setTags(tagsdate, tagsdate.size());
				isamend = true;

				StringBuffer sb = new StringBuffer();
				StringBuffer sbname = new StringBuffer();
				// 拼装后最终字符串
				for (int i = 0; i < tagsdate.size(); i++) {
					sb.append(tagsdate.get(i).tagid + ",");
					sbname.append(tagsdate.get(i).tagname + ",");
				}
				tags_str = sbname.toString();
				// 去点最后的逗号字符
				tagids = sb.toString()
						.substring(0, sb.toString().length() - 1);
			}
		};
		DialogFragment newFragment = new TagListDialogFragment(thetagListener,
				"ERA");
		newFragment.show(getSupportFragmentManager(), "dialog");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("trace", "返回的请求码：" + requestCode + "***" + resultCode);
		switch (requestCode) {
		// An FCODE extra means the user chose the camera: a timestamped jpg path in the app's
		// cache folder becomes the camera output, and the result comes back as request 999.
		case 5:
			if (data != null) {
				if (data.hasExtra("FCODE")) {
					try {
						String file = AppsImageFactory.getInstance()
								.getSDCardStoragePath(EditRouteActivity.this,
										getPackageName() + "/cachedImages");
						file = file
								+ "/"
								+ AppsDateUtil.getStringFromDate(new Date(),
										"yyyyMMddHHmmss") + ".jpg";// 文件地址
						// The path is kept in a field, because case 999 reads back the file the
						// camera wrote there.
						takepicpath = file;
						File mCurrentPhotoFile = new File(file);
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(mCurrentPhotoFile));
						intent.putExtra("outputFormat", "JPEG");
						startActivityForResult(intent, 999);
						return;
					} catch (Exception ex) {
						ex.printStackTrace();
						return;
					}
				}
				// Otherwise PhotoList carries the picked paths, and only the first one becomes the
				// cover.
				@SuppressWarnings("unchecked")
				ArrayList<String> photolist = (ArrayList<String>) data
						.getSerializableExtra("PhotoList");
				Log.d("trace", "收到的照片集" + photolist.size());
				if (photolist.size() > 0) {
					String selectpicpath = photolist.get(0);// 只选一张当封面
					bmp = ImageHelper.createImage2(EditRouteActivity.this,
							selectpicpath);
					// 随机一个地址来保存压缩后的图片
					String picname = "R" + System.currentTimeMillis() + ".jpg";
					String picpath = AppsConfig.LOCAL_TEMPFILE + picname;
					try {
						ImageHelper.saveBitmapToFile(EditRouteActivity.this,
								bmp, picpath);
					} catch (IOException e) {
						e.printStackTrace();
						picpath = null;
					}
					Message message = Message.obtain();
					message.what = 3;
					message.obj = picpath;
					mhand.sendMessage(message);
					// Only the saved file is needed after this, so the bitmap is recycled at once
					// to free its pixel memory.
					if (bmp != null) {
						bmp.recycle();
						bmp = null;
						System.gc();
					}
				}
			}
			break;
		case 999:
			// A cancelled capture leaves the current cover unchanged.
			if (resultCode != RESULT_OK) {
				break;
			}
			// 对相机拍照后的数据处理
			bmp = ImageHelper.decodeSamllBitmapFromFile(takepicpath, 480, 800);
			try {
				ImageHelper.saveBitmapToFile(EditRouteActivity.this, bmp,
						takepicpath);
			} catch (IOException e) {
				e.printStackTrace();
			}
			Log.d("trace", "照片地址："+takepicpath);//返回的照片地址
			Message message = Message.obtain();
			message.what = 2;
			message.obj = takepicpath;
			mhand.sendMessage(message);
			if (bmp != null) {
				bmp.recycle();
				bmp = null;
				System.gc();
			}
			break;

		case 1500:
			// 选择出行时间回调
			if (data != null) {
				String datetime = data.getStringExtra("DateTime");
				// Values longer than 11 characters have every "|" replaced by a space; shorter
				// values are shown unchanged.
				if (datetime.length() > 11) {
					datetime=datetime.replace("|", " ");
					route_stime.setText(datetime.toString());
				} else {
					route_stime.setText(datetime.toString());
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Holds the values from the click and sends them from the executor thread; the handler's 1 and
	 * 0 cases process the outcome. isbusy is read when run() executes, not when the task is
	 * created.
	 */
	private class UpDateRoute implements Runnable {
		String routeid;
		String title;
		String tags;
		String launchtime;
		String taketime;

		public UpDateRoute(String routeid, String title, String tags,
				String launchtime, String taketime) {
			this.routeid = routeid;
			this.title = title;
			this.tags = tags;
			this.launchtime = launchtime;
			this.taketime = taketime;
		}

		@Override
		public void run() {
			httphelper.UpDateMyRoute(EditRouteActivity.this,
					"https://app.service.example/inf/module/journey/updJourney.do", mhand, routeid,
					title, tags, launchtime, taketime,isbusy+"", null);
		}
	}

	/**
	 * Clears the path list, closes the route database and stops the executor from taking new
	 * update tasks.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (array_imgpath != null) {
			array_imgpath.clear();
			array_imgpath = null;
		}
		mrd.closeDataBase();
		if (!singleThreadExecutor.isShutdown()) {
			singleThreadExecutor.shutdown();
		}
	}

	/**
	 * Called from the layout. If content was edited and the detail screen still exists, it is
	 * replaced by a fresh one; this screen always finishes.
	 */
	public void back(View view) {
		if (isfix1) {//修改了游记
			if (MyRouteDetailActivity.instance != null) {
				MyRouteDetailActivity.instance.finish();
				Intent intent = new Intent(EditRouteActivity.this,
						MyRouteDetailActivity.class);
				intent.putExtra("UserId", userid);
				intent.putExtra("RouteId", rbi.journeyId+"");
				startActivity(intent);
			}
		} 
		finish();
	}

}
