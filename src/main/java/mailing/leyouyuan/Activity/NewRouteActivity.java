/*
 * Collects a title, a start date and an optional cover photo, then asks the server to create a
 * trip. The trip is built either from the chosen midpoints (ctype 0) or by copying an own trip or
 * an existing line (ctype 1 or 2). The create button disables itself and queues one request on a
 * single-thread executor, and HttpHandHelp3 is given mhand so the outcome returns on the main
 * thread as a message. On success the handler stores the parsed trip in rbi, finishes the earlier
 * planning and detail screens, and uploads the chosen photo if there is one. It then opens
 * MyRouteDetailActivity for the new journey id. Photos come from the album (request 11) or the
 * camera (request 100); both are saved to the temp directory and reported as message 3.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.quarevel.myphotos.SelectPhotosActivity;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.constant.AppsConfig;
import mailing.leyouyuan.datebasetools.MyRouteDao;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.objects.RouteBasicInfo;
import mailing.leyouyuan.objects.RouteBasicInfoParse;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.DateTimeUtil;
import mailing.leyouyuan.tools.HttpHandHelp3;
import mailing.leyouyuan.tools.ImageHelper;
import mailing.leyouyuan.tools.ImageUpLoadTool;

import org.json.JSONObject;

public class NewRouteActivity extends Activity {
	/**
	 * Shared by several launch paths; each use builds a fresh Intent before starting an activity.
	 */
	private Intent intent;
	@ViewInject(R.id.tip_txt)
	private TextView tip_txt;
	@ViewInject(R.id.title_for_route)
	private EditText title_for_route;
	@ViewInject(R.id.startime_route)
	private TextView startime_route;
	@ViewInject(R.id.btn_creat_route)
	private Button btn_creat_route;
	@ViewInject(R.id.showpic)
	private ImageView showpic;
	@ViewInject(R.id.clear_btn)
	private ImageView clear_btn;
	
	/** 只用于从我自己行程中创建新行程   begin */
	private String journeyid = null;
	/** 只用于从我自己行程中创建新行程   end */

	/** 用于从已有线路中创建新行程   begin */
	private String lineid = null;
	/** 用于从已有线路中创建新行程   end */
	
	private int ctype = 0;//行程建立类型  0-从推荐线路   1-从已有线路复制   2-从已有行程复制

	public static final int DATE_DIALOG = 0;
	
	/**
	 * start_time and rtitlr are read from the views at click time; scity from the session is
	 * replaced by the SCITY extra when creating from midpoints.
	 */
	private String userid,scity,rtitlr,start_time;// 进一步后的完整日期时间串组后的时间串
	/**
	 * Set only when the intent has no WhoFlag extra, and passed unchanged to NewRoute.
	 */
	private ArrayList<HashMap<String, String>> array_midpoints;
	/**
	 * The chosen photo path is appended right before an upload is started for the new trip.
	 */
	private ArrayList<String> array_imgpath;
	/**
	 * Runs create requests off the main thread, one at a time, in queue order; it is shut down in
	 * onDestroy.
	 */
	private ExecutorService singleThreadExecutor;//单线程池
	
	private HttpHandHelp3 httphelper = null;
	/**
	 * Set in onCreate and used as the Picasso context for the previews.
	 */
	public static NewRouteActivity instance = null;
	private AppsLoadingDialog loadingbar;
	private String fileName0 = null;// 作为照片文件名称
	/**
	 * Written only by message 3 in mhand; a non-empty value makes a successful create upload this
	 * file as the cover.
	 */
	private String img_path = null;// 照片文件地址
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newroute_layout);
		instance = this;
		ViewUtils.inject(this);
		mrd = new MyRouteDao(this);
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		httphelper = new HttpHandHelp3();
		loadingbar = new AppsLoadingDialog(this);
		// A create request that ends without a trip (failure or error reply) may be sent again.
		loadingbar.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if(rbi == null){
					btn_creat_route.setEnabled(true);
				}
			}
		});
		userid = AppsSessionCenter.getCurrentMemberId();
		scity = AppsSessionCenter.getLastLocalCity();
		array_imgpath = new ArrayList<String>();
		
		Intent it = getIntent();
		// A missing WhoFlag means ctype 0; "RDA2" copies one of the user's trips (journeyid, ctype
		// 2) and "LRD1" copies a line (lineid, ctype 1).
		if(!it.hasExtra("WhoFlag")){//从推荐线路中建立新的行程
			array_midpoints = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("MidPoints");
			scity = it.getStringExtra("SCITY");
			ctype = 0;
			// An empty midpoint list still creates a trip, only with a different tip text.
			if(array_midpoints.size() >0){
				tip_txt.setText("小游将为你初步建立一个行程。你可在新行程中进行编辑修改。");
				Log.d("nra", "选择的目的地："+array_midpoints.toString());
			}else{
				tip_txt.setText("不需要目的地？那就开始一个说走就走的旅行。");
			}
		}else{//从已有行程或线路中复制建立新行程
			String whoflag = it.getStringExtra("WhoFlag");
			if(whoflag.equals("RDA2")){//从自己行程页面跳转过来的
				journeyid = it.getStringExtra("JourneyId");
				rtitlr = it.getStringExtra("RTITLE");
				String picpath = it.getStringExtra("PICPATH");
					if(!AppsCommonUtil.stringIsEmpty(picpath)){
						 Picasso.with(instance).load(picpath).error(R.drawable.merchantbg2).placeholder(R.drawable.merchantbg2).into(showpic);
					}else{
						showpic.setImageResource(R.drawable.merchantbg2);
					}
				title_for_route.setText(rtitlr);
				ctype = 2;
				tip_txt.setText("你选择从已有行程中复制建立新行程。你可在新行程中进行编辑修改。");
			}else if(whoflag.equals("LRD1")){//从线路行程页面
				lineid = it.getStringExtra("RouteId");
				rtitlr = it.getStringExtra("RTITLE");
				String picpath = it.getStringExtra("PICPATH");
				if(!AppsCommonUtil.stringIsEmpty(picpath)){
					Picasso.with(instance).load(picpath).error(R.drawable.merchantbg2).placeholder(R.drawable.merchantbg2).into(showpic);
				}else{
					showpic.setImageResource(R.drawable.merchantbg2);
				}
				title_for_route.setText(rtitlr);
				ctype = 1;
				tip_txt.setText("你选择从已有线路中复制建立新行程。你可在新行程中进行编辑修改。");
				Log.d("nra", "收到的线路Id："+lineid);
			}
		}
		// Defaults to today's date; clear_btn can empty it, and then an empty start_time is sent.
		startime_route.setText(DateTimeUtil.getYYYYMMDD());
		startime_route.setOnClickListener(new MyOnClickListener());
		btn_creat_route.setOnClickListener(new MyOnClickListener());
		showpic.setOnClickListener(new MyOnClickListener());
		clear_btn.setOnClickListener(new MyOnClickListener());
	}

	private class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.showpic:// 照片
				intent = new Intent(NewRouteActivity.this, SelectPhotosActivity.class);// 打开相册列表选择照片
				intent.putExtra("WHO", "NRA");//New Route A
				intent.putExtra("SMODE", false);//单选模式
				startActivityForResult(intent, 11);
				break;
			
			
			case R.id.clear_btn:
				startime_route.setText("");
				break;
			
			case R.id.startime_route:
				intent = new Intent(NewRouteActivity.this, DateTimePickerActivity.class);
				intent.putExtra("WCODE", 1600);
				intent.putExtra("VSHOW", "VD");//仅显示日历界面
				startActivityForResult(intent, 1600);
				break;
			case R.id.btn_creat_route:
				start_time = startime_route.getText().toString().trim();
				rtitlr = title_for_route.getText().toString();
				if(AppsCommonUtil.stringIsEmpty(rtitlr)){
					AppsToast.toast(NewRouteActivity.this, Toast.LENGTH_SHORT, "别把标题忘了哦");
					return;
				}
				// Disabled before queuing so a second tap cannot send a duplicate request; only
				// the loading dialog's dismiss listener turns it back on, and only while rbi is
				// still null.
				btn_creat_route.setEnabled(false);
				// Copying a trip and copying a line use the same request; the one of journeyid and
				// lineid that the source did not set stays null.
				switch(ctype){
				case 0:
					singleThreadExecutor.execute(new CreatRouteThread());
					break;
				case 1:
					singleThreadExecutor.execute(new CreatRouteThread1());
					break;
				case 2:
					singleThreadExecutor.execute(new CreatRouteThread1());
					break;
				}
				break;
			}
		}

	}
	
	/**
	 * 从推荐线路中创建新行程
	 *
	 */
	private class CreatRouteThread implements Runnable {
		@Override
		public void run() {
			// Called on the executor thread; the loading dialog and mhand go along so the result
			// is posted back as message 1 or 0.
			httphelper.NewRoute(NewRouteActivity.this, "https://app.example/app_inf/module/journey/newJourney.do", mhand, userid, scity, array_midpoints, rtitlr, start_time, loadingbar);
		}
	}
	
	/**
	 * 从个人行程中根据行程id或线路id复制新行程
	 *
	 */
	private class CreatRouteThread1 implements Runnable {
		@Override
		public void run() {
			// Both ids are sent; only the one matching the source screen is non-null.
			httphelper.NewRoute1(NewRouteActivity.this, "https://app.example/app_inf/module/journey/newJourneyFrom.do", mhand, userid, rtitlr, start_time, journeyid,lineid, loadingbar);
		}
	}
	
	/**
	 * 处理此界面所有Task发来的请求
	 */
	private Handler mhand = new Handler() {
		// Created while the activity is constructed on the main thread, so every message,
		// including the ones posted from the executor, is handled on the UI thread.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) { // 处理 message msg.obj
			// Only a toast here; the button comes back through the dialog's dismiss listener
			// because rbi is still null.
			case 0:
				AppsToast.toast(NewRouteActivity.this, Toast.LENGTH_SHORT, "网络异常，请检查网络！");
				
				break;
			case 1:
				JSONObject jsonObject = (JSONObject) msg.obj;
				RouteBasicInfoParse routeParser = new RouteBasicInfoParse(jsonObject);
				// Setting rbi marks the trip as created, so a later dialog dismissal no longer
				// re-enables the button.
				rbi = routeParser.getTBasicRouteInfoDate();
				btn_creat_route.setEnabled(false);
				// PlanRouteActivity is finished only when PlanRouteTwoActivity is still open.
				if(PlanRouteTwoActivity.instance!=null){
					PlanRouteTwoActivity.instance.finish();
					if(PlanRouteActivity.instance!=null){
						PlanRouteActivity.instance.finish();
					}
					
				}
				// With a photo the detail screen is opened after the upload (message 1009);
				// without one it opens immediately.
				if(!AppsCommonUtil.stringIsEmpty(img_path)){
					array_imgpath.add(img_path);
					// The upload is linked to the new trip through rbi.journeyId, with type "1".
					ImageUpLoadTool imglt = new ImageUpLoadTool(NewRouteActivity.this, mhand, loadingbar, array_imgpath, userid, "1", rbi.journeyId+"", null);
					try {
						imglt.uploadFile();//调用图片上传
					} catch (Exception e) {
						e.printStackTrace();
						AppsToast.toast(NewRouteActivity.this, Toast.LENGTH_SHORT, "图片上传失败");
						// A failed upload still leads to the detail screen, so the trip stays
						// without a cover image.
						mhand.sendEmptyMessage(1009);
					}
				}else{
					intent = new Intent(NewRouteActivity.this, MyRouteDetailActivity.class);
					intent.putExtra("RouteId", rbi.journeyId+"");
					intent.putExtra("UserId", userid);
					startActivity(intent);
					finish();
				}
				
				break;
			// Relies on rbi having been set by message 1 or 2 beforehand.
			case 1009:
				Intent it = new Intent(NewRouteActivity.this, MyRouteDetailActivity.class);
				it.putExtra("RouteId", rbi.journeyId+"");
				it.putExtra("UserId", userid);
				startActivity(it);
				finish();
				break;
			
			case 2:
				// Same flow as message 1, but it also closes the detail screens the copy was
				// started from.
				JSONObject jsonObject1 = (JSONObject) msg.obj;
				RouteBasicInfoParse routeParser1 = new RouteBasicInfoParse(jsonObject1);
				rbi = routeParser1.getTBasicRouteInfoDate();
				btn_creat_route.setEnabled(false);
				//从行程或者从线路页面点击复制成功后 要销毁掉之前的页面
				if(LineRouteDetailActivity.instance!=null){
					LineRouteDetailActivity.instance.finish();
				}
				if(RouteDetailActivity.instance!=null){
					RouteDetailActivity.instance.finish();
				}
				if(GatherRouteDetailActivity.instance!=null){
					GatherRouteDetailActivity.instance.finish();
				}
				if(PlanRouteTwoActivity.instance!=null){
					PlanRouteTwoActivity.instance.finish();
					if(PlanRouteActivity.instance!=null){
						PlanRouteActivity.instance.finish();
					}
					
				}
				if(!AppsCommonUtil.stringIsEmpty(img_path)){
					array_imgpath.add(img_path);
					ImageUpLoadTool imglt = new ImageUpLoadTool(NewRouteActivity.this, mhand, loadingbar, array_imgpath, userid, "1", rbi.journeyId+"", null);
					try {
						imglt.uploadFile();//调用图片上传
					} catch (Exception e) {
						e.printStackTrace();
						AppsToast.toast(NewRouteActivity.this, Toast.LENGTH_SHORT, "图片上传失败");
						mhand.sendEmptyMessage(1009);
					}
				}else{
					intent = new Intent(NewRouteActivity.this, MyRouteDetailActivity.class);
					intent.putExtra("RouteId", rbi.journeyId+"");
					intent.putExtra("UserId", userid);
					startActivity(intent);
					finish();
				}
				
				break;
				
			case 3://选择图片返回
				img_path = (String) msg.obj;
				Picasso.with(instance).load("file:///"+img_path).into(showpic);
				break;
			
			
			}
		}

	};

	/**
	 * Stays null until the server reports a created trip; the dismiss listener and the detail
	 * launches depend on it.
	 */
	private RouteBasicInfo rbi;
	private MyRouteDao mrd;

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// shutdown lets an already queued request finish but accepts no new ones.
		singleThreadExecutor.shutdown();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("nra", "日期时间返回："+requestCode+"***"+resultCode);
		switch (requestCode) {
		
		// The camera wrote its picture to backupload.jpg in the temp directory, as requested in
		// case 11.
		case 100:// 拍照返回
			Log.d("nra", "2拍照返回");
			if (resultCode != RESULT_OK) {
				break;
			}
			Bitmap camorabitmap = BitmapFactory
					.decodeFile(AppsConfig.LOCAL_TEMPFILE + "backupload.jpg");// 获取照片
			if (camorabitmap != null) {
				// Both sides are divided by the returned factor; a factor of 2, for example, turns
				// 1920x2560 into 960x1280.
				int scale = ImageHelper.calculateInSampleSize(
						camorabitmap.getWidth(), camorabitmap.getHeight(),
						480, 800);
				Bitmap bitMap = ImageHelper.PicZoom(camorabitmap,
						camorabitmap.getWidth() / scale, camorabitmap.getHeight()
								/ scale);
				camorabitmap.recycle();
				long timeStamp = System.currentTimeMillis();
				// A millisecond timestamp keeps each saved photo from overwriting an earlier one;
				// camera files start with "h" and album files with "R".
				fileName0 = "h" + timeStamp + ".jpg";// 图片名称 时间格式 精确到毫秒
				// This local path reaches the img_path field only when mhand handles message 3.
				String img_path = AppsConfig.LOCAL_TEMPFILE + fileName0;
				try {
					ImageHelper.saveBitmapToFile(this, bitMap, img_path);
				} catch (IOException e) {
					e.printStackTrace();
					bitMap.recycle();
					// On a save failure no message is sent, so any previously chosen photo stays
					// in place.
					break;
					
				}
				bitMap.recycle();
				Log.d("nra", "拍照照片路径："+img_path);
				Message msg = new Message();
				msg.what = 3;
				msg.obj = img_path;
				mhand.sendMessage(msg);// 返回成功
			}
			break;
		
		case 11:
			// A null result (picker cancelled) leaves everything unchanged.
			if (data != null) {
				// Without PICPATH the album picker is taken as asking for the camera, so a capture
				// is started with request code 100.
				if (data.hasExtra("PICPATH")) {
					String selectpicpath = data.getStringExtra("PICPATH");
					// The picked image is re-saved under a new temp name, and that copy is what
					// gets previewed and uploaded.
					Bitmap bmp = ImageHelper.createImage2(this, selectpicpath);// 获取照片
					long timeStamp = System.currentTimeMillis();
					String picname = "R" + timeStamp + ".jpg";// 图片名称 时间格式 精确到毫秒
					String picpath = AppsConfig.LOCAL_TEMPFILE + picname;
					try {
						ImageHelper.saveBitmapToFile(this, bmp, picpath);
					} catch (IOException e) {
						e.printStackTrace();
						if (!bmp.isRecycled()) {
							bmp.recycle();
						}
						break;
					}
					if (!bmp.isRecycled()) {// 判断此位图是否已经释放
						bmp.recycle();
					}
					Message message = Message.obtain();
					message.what = 3;
					message.obj = picpath;
					mhand.sendMessage(message);
				} else {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					Uri imageUri = Uri.fromFile(new File(
							AppsConfig.LOCAL_TEMPFILE, "backupload.jpg"));
					intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					startActivityForResult(intent, 100);// 拍照时保存的地址
				}
			}
			break;
		case 1600:// 设置旅行日期
			if(data != null){
				String datetime = data.getStringExtra("DateTime");
				// Longer values carry a "|" between date and time, which is shown as a space; a
				// plain date of up to 11 characters is shown unchanged.
				if(datetime.length()>11){
		  			String date_tmp = datetime.replace("|", " ");
		  			startime_route.setText(date_tmp.toString());
		  		}else{
		  			startime_route.setText(datetime.toString());
		  		}
			}
			break;
		
		}
	}

	/*************************** 返回按钮 ********************************************/
	public void back(View v) {
		finish();
	}
	
}
