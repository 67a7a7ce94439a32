/*
 * Shows the signed-in user's photo album in a grid, and lets the user add, upload and delete
 * photos. Saved photos come from JSON held by MyDetailInfo and carry their server id, while images
 * not yet uploaded are kept in the same list with p_id -1. Images chosen in the picker are
 * uploaded at once through ImageUpLoadTool; a camera shot is scaled, saved and added as a pending
 * item, and the confirm button uploads every pending item. Delete and refresh requests run on one
 * background thread and report back through myhand, whose user-info case saves the new data and
 * rebuilds the grid from it.
 */
package mailing.leyouyuan.Activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.quarevel.myphotos.SelectPhotosActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.constant.AppsConfig;
import mailing.leyouyuan.datebasetools.MyDetailInfo;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.defineView.NoScrollGridView;
import mailing.leyouyuan.objects.Photo;
import mailing.leyouyuan.objects.UserInfo;
import mailing.leyouyuan.objects.UserInfoParse;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp;
import mailing.leyouyuan.tools.ImageHelper;
import mailing.leyouyuan.tools.ImageUpLoadTool;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(11)
public class MyPhotoActivity extends Activity {
	/**
	 * Holds both kinds of entry: server photos with their id and local ones marked by p_id -1; the
	 * grid adapter shares this list by reference.
	 */
	private ArrayList<Photo> array_imgpath;

	@ViewInject(R.id.mpa_grid)
	private NoScrollGridView mpa_grid;

	@ViewInject(R.id.seekbar)
	private ProgressBar seekbar;

	@ViewInject(R.id.sure_mpa)
	private Button sure_btn;

	@ViewInject(R.id.addphoto)
	private ImageButton addphoto;

	private HttpHandHelp httphelper;

	private AppsLoadingDialog lodingdialog;

	private MyGridAdapter adapter;

	/**
	 * Request code for the photo picker, kept apart from the camera's 0X68 so onActivityResult can
	 * tell the two results apart.
	 */
	public final static int REQUEST_CODE_LOCAL = 0X0004;

	/**
	 * A single worker runs delete and refresh jobs one at a time, in the order they were queued.
	 */
	private ExecutorService singleThreadExecutor;

	private String userid;

	private MyDetailInfo myinfo;

	private String fileName = null;

	private String img_path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.myphotos_layout);
		ViewUtils.inject(this);
		myinfo = new MyDetailInfo(this);
		httphelper = new HttpHandHelp();
		lodingdialog = new AppsLoadingDialog(MyPhotoActivity.this);
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		userid = AppsSessionCenter.getCurrentMemberId();
		sure_btn.setOnClickListener(new MyOnClickListener());
		// A long press on a grid cell opens the delete menu; onContextItemSelected reads the cell
		// position from the AdapterContextMenuInfo this grid supplies.
		registerForContextMenu(mpa_grid);
		mpa_grid.setOnItemClickListener(new MyOnItemClickListener());
		addphoto.setOnClickListener(new MyOnClickListener());

		array_imgpath = new ArrayList<Photo>();
		array_imgpath = getMyPhotos();
		adapter = new MyGridAdapter(array_imgpath);
		mpa_grid.setAdapter(adapter);
		// Hidden until a camera shot adds a pending item through message 1.
		sure_btn.setVisibility(View.GONE);

		Intent intent = getIntent();
		// With FCODE set to TAKEPHOTO the camera opens at once, and its result arrives in
		// onActivityResult under 0x68.
		if (intent.hasExtra("FCODE")) {
			String code = intent.getStringExtra("FCODE");
			if (code.equals("TAKEPHOTO")) {
				Intent cameraIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				Uri imageUri = Uri.fromFile(new File(
						AppsConfig.LOCAL_TEMPFILE, "backupload.jpg"));
				// 指定照片保存路径，backupload.jpg为一个临时文件，每次拍照后这个图片都会被替换
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				startActivityForResult(cameraIntent, 0X68);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Upload from the picker disables the button, so it is enabled again here.
		sure_btn.setClickable(true);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater mi = new MenuInflater(this);
		mi.inflate(R.menu.delete_item, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterContextMenuInfo menuInfo = (AdapterContextMenuInfo) item
				.getMenuInfo();
		Log.d("xwj", "你长按了：" + menuInfo.position);
		// The position indexes array_imgpath directly, because the adapter maps cell positions one
		// to one onto that list.
		int pos = menuInfo.position;
		switch (item.getItemId()) {
		case R.id.delete_item_id:
			Photo pt_d = array_imgpath.get(pos);
			// A pending local image only leaves the list. A saved photo is deleted on the worker
			// thread, which is given lodingdialog and myhand, so the grid changes only once a
			// handler message comes back.
			if (pt_d.p_id == -1) {// 说明是本地图片
				array_imgpath.remove(pos);
				adapter.notifyDataSetChanged();
			} else {
				lodingdialog.show();
				singleThreadExecutor.execute(new DeletePhotoThread(pt_d.p_id
						+ ""));
			}
			break;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("xwj", "返回的请求码：" + requestCode + "***" + resultCode);
		switch (requestCode) {
		case REQUEST_CODE_LOCAL:
			if (data != null) {
				@SuppressWarnings("unchecked")
				ArrayList<String> photolist = (ArrayList<String>) data
						.getSerializableExtra("PhotoList");
				if (photolist.size() > 0) {
					ArrayList<Photo> array_pts = new ArrayList<Photo>();
					for (int n = 0; n < photolist.size(); n++) {
						Photo pt = new Photo();
						pt.picurl = photolist.get(n);
						// Each picked path becomes a pending Photo, the same form the confirm
						// button collects, so both routes feed ImageUpLoadTool alike.
						pt.p_id = -1;
						array_pts.add(pt);
					}
					// Disabled while the upload runs; onResume enables it again.
					sure_btn.setClickable(false);
					if (array_pts.size() > 0) {
						seekbar.setVisibility(View.VISIBLE);
						seekbar.setProgress(0);
						// The tool receives the progress bar and myhand, so progress and
						// completion reach the UI through them.
						ImageUpLoadTool imgUpLoader = new ImageUpLoadTool(
								this, seekbar, myhand, array_pts, userid);
						try {
							imgUpLoader.uploadPhotos();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			break;
		case 0x68:
			Log.d("xwj", "2拍照返回");
			Bitmap camorabitmap = BitmapFactory
					.decodeFile(AppsConfig.LOCAL_TEMPFILE + "backupload.jpg");
			if (resultCode == RESULT_OK && camorabitmap != null) {
				// Both sides are divided by one factor, which keeps the aspect ratio. If the
				// helper returns 4 for a 1920x3200 shot, the saved copy is 480x800.
				int scale = ImageHelper.calculateInSampleSize(
						camorabitmap.getWidth(), camorabitmap.getHeight(), 480,
						800);
				Bitmap bitMap = ImageHelper.PicZoom(camorabitmap,
						camorabitmap.getWidth() / scale,
						camorabitmap.getHeight() / scale);
				// The full-size decode is freed as soon as the scaled copy exists.
				camorabitmap.recycle();
				long timestamp = System.currentTimeMillis();
				// A timestamped name gives every shot its own file, while the camera keeps
				// overwriting the same temp file.
				fileName = "h" + timestamp + ".jpg";
				img_path = AppsConfig.LOCAL_TEMPFILE + fileName;
				try {
					ImageHelper.saveBitmapToFile(this, bitMap, img_path);
				} catch (IOException e) {
					e.printStackTrace();
					// If the save fails, no message is sent, so no entry points at a missing file.
					break;
				}
				// The path goes through myhand as message 1, which adds the pending entry and
				// shows the confirm button.
				Message message = Message.obtain();
				message.what = 1;
				message.obj = img_path;
				myhand.sendMessage(message);
			}
			break;
		}
	}

	// 获取我的相册信息
	private ArrayList<Photo> getMyPhotos() {
		// Returns an empty list when nothing is stored. If one element fails to parse, the
		// exception ends the loop and the photos read before it are still returned.
		ArrayList<Photo> array_photo = new ArrayList<Photo>();
		String myphotos = myinfo.getMyPhotos();
		try {
			if (myphotos != null) {
				JSONArray jarray = new JSONArray(myphotos);
				for (int i = 0; i < jarray.length(); i++) {
					JSONObject jobj = jarray.getJSONObject(i);
					Photo pt = new Photo();
					// Every element must have id, picurl, picurl_s and cdate; a missing key throws
					// JSONException.
					pt.p_id = jobj.getInt("id");
					pt.picurl = jobj.getString("picurl");
					pt.picurl_s = jobj.getString("picurl_s");
					pt.cdate = jobj.getString("cdate");
					array_photo.add(pt);
				}
				return array_photo;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return array_photo;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (array_imgpath != null) {
			array_imgpath.clear();
			array_imgpath = null;
		}
		// shutdown lets queued jobs finish but refuses new ones; the handler checks isShutdown
		// before it queues a refresh.
		if (!singleThreadExecutor.isShutdown()) {
			singleThreadExecutor.shutdown();
		}
		myinfo.closeDataBase();
	};

	/**
	 * Public and taking a View, the form the XML onClick attribute calls.
	 */
	public void back(View view) {
		this.finish();
	}

	private Handler myhand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Codes 1009 and 5 both queue a user-info fetch, unless the activity has already shut
			// the executor; 1009 also shows the upload toast.
			case 1009:
				if (!singleThreadExecutor.isShutdown()) {
					singleThreadExecutor.execute(new GetUserInfoThread());
				}
				AppsToast.toast(MyPhotoActivity.this, Toast.LENGTH_SHORT, "上传成功！");
				break;
			case 5:
				if (!singleThreadExecutor.isShutdown()) {
					singleThreadExecutor.execute(new GetUserInfoThread());
				}
				break;
			// The fetched user data is saved, then the grid is rebuilt only from the stored
			// photos, so pending local items are dropped. The dialog is dismissed even when
			// parsing fails.
			case 3:// 这里是获取用户信息的情况
				try {
					JSONObject jobj = new JSONObject(msg.obj.toString());
					UserInfoParse up = new UserInfoParse(jobj);
					Log.d("xwj", "获得的用户信息：" + jobj.toString());
					UserInfo uinfo = up.getUserData();
					myinfo.updateHasPhotoAccountInto(uinfo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				lodingdialog.dismiss();
				array_imgpath = getMyPhotos();
				adapter = new MyGridAdapter(array_imgpath);
				mpa_grid.setAdapter(adapter);
				seekbar.setVisibility(View.GONE);
				sure_btn.setVisibility(View.GONE);
				break;
			// Sent by the camera branch of onActivityResult with the saved file's path.
			case 1:
				String imgpath = (String) msg.obj;
				Photo pt = new Photo();
				pt.picurl = imgpath;
				pt.p_id = -1;
				array_imgpath.add(pt);

				if (adapter == null) {
					adapter = new MyGridAdapter(array_imgpath);
					mpa_grid.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				sure_btn.setVisibility(View.VISIBLE);
				break;
			}
		}
	};

	private class DeletePhotoThread implements Runnable {
		private String recid;

		public DeletePhotoThread(String recid) {
			this.recid = recid;
		}

		@Override
		public void run() {
			httphelper
					.deletePhotoFromWebService(MyPhotoActivity.this,
							"https://app.example/app_inf/module/user/delPhotoAlbum.do", myhand, lodingdialog,
							userid, recid);
		}

	}

	// 获取该用户的最新信息
	private class GetUserInfoThread implements Runnable {
		@Override
		public void run() {
			httphelper.getUserDetailInfo(MyPhotoActivity.this,
					"https://app.example/app_inf/module/login/findUserInfo.do", myhand, null, userid,
					"getUserInfo");
		}
	}

	private class MyOnItemClickListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long id) {
			if (array_imgpath.size() > 0) {
				Intent intent = new Intent(MyPhotoActivity.this,
						PicsLookActivity.class);
				intent.putExtra("POS", pos);
				intent.putExtra("MyPHOTOS", array_imgpath);
				startActivity(intent);
			}
		}
	}

	private class MyOnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.sure_mpa:
				// Only entries with p_id -1 are collected, so photos already saved are never
				// uploaded again.
				sure_btn.setVisibility(View.GONE);
				if (array_imgpath.size() > 0) {
					ArrayList<Photo> array_temp = new ArrayList<Photo>();
					for (int m = 0; m < array_imgpath.size(); m++) {
						Photo pt_t = array_imgpath.get(m);
						if (pt_t.p_id == -1) {
							array_temp.add(pt_t);
						}
					}
					if (array_temp.size() > 0) {
						seekbar.setVisibility(View.VISIBLE);
						seekbar.setProgress(0);
						ImageUpLoadTool imgUpLoader = new ImageUpLoadTool(
								MyPhotoActivity.this, seekbar, myhand,
								array_temp, userid);
						try {
							imgUpLoader.uploadPhotos();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				break;
			case R.id.addphoto:
				Intent intent = new Intent(MyPhotoActivity.this,
						SelectPhotosActivity.class);
				intent.putExtra("WHO", "MPA");
				intent.putExtra("SMODE", true);
				startActivityForResult(intent, REQUEST_CODE_LOCAL);
				break;

			}
		}
	}

	public class MyGridAdapter extends BaseAdapter {
		private ArrayList<Photo> array_photo;
		private BitmapUtils bu;
		private BitmapDisplayConfig bdcofig;

		/**
		 * Each adapter builds its own BitmapUtils with three loader threads and both memory and
		 * disk caching, and shows stub and error drawables while loading or on failure.
		 */
		public MyGridAdapter(ArrayList<Photo> array_photo) {
			this.array_photo = array_photo;
			bu = new BitmapUtils(MyPhotoActivity.this);
			bu.configThreadPoolSize(3);
			bu.configMemoryCacheEnabled(true);
			bu.configDiskCacheEnabled(true);
			bdcofig = new BitmapDisplayConfig();
			bdcofig.setLoadingDrawable(getResources().getDrawable(
					R.drawable.ic_stub));
			bdcofig.setLoadFailedDrawable(getResources().getDrawable(
					R.drawable.ic_error));
			bdcofig.setShowOriginal(false);
		}

		@Override
		public int getCount() {
			return array_photo.size() > 0 ? array_photo.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns null for an empty list instead of indexing into it.
			return array_photo.size() > 0 ? array_photo.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates a cell only when no recycled view is offered, and keeps its ImageView in a
			// tag for reuse.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(MyPhotoActivity.this)
						.inflate(R.layout.item_photo2, null);
				holder.photo_view = (ImageView) convertView
						.findViewById(R.id.showimg_item2);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Photo pt = array_photo.get(position);
			if (pt.p_id == -1) {// 本地图片
				bu.display(holder.photo_view, "file://" + pt.picurl, bdcofig);
				if (Build.VERSION.SDK_INT < 11) {
					holder.photo_view.setAlpha(85);
				} else {
					holder.photo_view.setAlpha(0.3f);
				}
			} else {
				bu.display(holder.photo_view, pt.picurl, bdcofig);
				if (Build.VERSION.SDK_INT < 11) {
					holder.photo_view.setAlpha(255);
				} else {
					holder.photo_view.setAlpha(1.0f);
				}
			}
			return convertView;
		}

		private class ViewHolder {
			ImageView photo_view;
		}
	}
}
