/*
 * Lets a user edit a merchant's details and photo, starting from the Merchant passed in the
 * launching intent under "MC". Photo selection goes through SelectPhotosActivity and, when it
 * returns no path, the camera. Either way the image is saved to a temp file and handed to mhand as
 * message 1, which shows it and uploads it. mhand then handles the JSON reply as message 1009. The
 * save button copies the edited fields into member strings, and a single background thread sends
 * them with UpdateMerchantInfo; mhand is also passed so it can handle message 2. Those strings are
 * written on the UI thread and read by the worker.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.quarevel.myphotos.SelectPhotosActivity;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.Activity.TagListDialogFragment.TheTagsListener;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.constant.AppsConfig;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.objects.Merchant;
import mailing.leyouyuan.objects.TagMenu;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp6;
import mailing.leyouyuan.tools.ImageHelper;
import mailing.leyouyuan.tools.ImageUpLoadTool;
import mailing.leyouyuan.tools.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class CooperationEditInfoActivity extends FragmentActivity {

	/**
	 * These views are filled by ViewUtils.inject in onCreate and are null before it runs.
	 */
	@ViewInject(R.id.rlayout_pic)
	private RelativeLayout rlayout_pic;
	@ViewInject(R.id.rlayout_name)
	private RelativeLayout rlayout_name;
	@ViewInject(R.id.rlayout_phone)
	private RelativeLayout rlayout_phone;
	@ViewInject(R.id.rlayout_intro)
	private RelativeLayout rlayout_intro;
	@ViewInject(R.id.rlayout_tags)
	private RelativeLayout rlayout_tags;
	@ViewInject(R.id.rlayout_more)
	private RelativeLayout rlayout_more;
	@ViewInject(R.id.rlayout_cost)
	private RelativeLayout rlayout_cost;
	@ViewInject(R.id.rlayout_coupon)
	private RelativeLayout rlayout_coupon;
	
	@ViewInject(R.id.showpic)
	private ImageView showpic;
	@ViewInject(R.id.shopname_tv)
	private TextView shopname_tv;
	@ViewInject(R.id.intro_tv)
	private EditText intro_tv;
	@ViewInject(R.id.shopphone_tv)
	private EditText shopphone_tv;
	@ViewInject(R.id.tags_tv)
	private TextView tags_tv;
	@ViewInject(R.id.cost_tv)
	private EditText cost_tv;
	@ViewInject(R.id.coupon_tv)
	private EditText coupon_tv;
	@ViewInject(R.id.sure_cea)
	private Button sure_cea;
	/**
	 * Used only as the member id for the photo upload.
	 */
	private String userid = null;
	private Intent intent = null;
	private String fileName0 = null;
	/**
	 * Path of the most recent local photo file, set both by camera handling and by message 1.
	 */
	private String img_path = null;
	public Activity instanse;
	private Merchant mc = null;
	private HttpHandHelp6 httphelp6 = null;
	/**
	 * The strings from here to phone are what the save button sends; each stays null until a
	 * non-empty value is typed.
	 */
	private String mctxt = null;
	private String avgprice = null;
	private String discount = null;
	private String tags_str = null;
	private String tagids = null;
	private String phone = null;
	private boolean isamend = false;
	private AppsLoadingDialog loadingbar;
	/**
	 * Runs the update requests one at a time, in the order the save button was pressed.
	 */
	private ExecutorService singleThreadExecutor;
	private ArrayList<String> array_imgpath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editcooperationinfo_layout);
		instanse = this;
		// Injection looks up ids in the layout, so it must follow setContentView and come before
		// the listener lines that use the injected views.
		ViewUtils.inject(this);
		userid = AppsSessionCenter.getCurrentMemberId();
		loadingbar = new AppsLoadingDialog(this);
		httphelp6 = HttpHandHelp6.getInstance_2(instanse);
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		array_imgpath = new ArrayList<String>();
		rlayout_pic.setOnClickListener(new MyOnClickListener());
		rlayout_name.setOnClickListener(new MyOnClickListener());
		rlayout_intro.setOnClickListener(new MyOnClickListener());
		rlayout_tags.setOnClickListener(new MyOnClickListener());
		rlayout_cost.setOnClickListener(new MyOnClickListener());
		rlayout_coupon.setOnClickListener(new MyOnClickListener());
		sure_cea.setOnClickListener(new MyOnClickListener());
		rlayout_more.setOnClickListener(new MyOnClickListener());
		// setMerChantData dereferences mc without a check, so the launching intent must carry a
		// Merchant under "MC".
		mc = (Merchant) getIntent().getSerializableExtra("MC");
		setMerChantData(mc);
	}

	/**
	 * Empty merchant fields keep the layout's text or show a hint, so hints are never read back as
	 * values on save.
	 */
	private void setMerChantData(Merchant mc) {
		if (!AppsCommonUtil.stringIsEmpty(mc.picurl_s)) {
			Picasso.with(instanse).load(mc.picurl_s)
					.error(R.drawable.merchantbg2)
					.placeholder(R.drawable.merchantbg2).into(showpic);
		} else {
			showpic.setImageResource(R.drawable.merchantbg2);
		}
		shopname_tv.setText(mc.shopname);
		if (!AppsCommonUtil.stringIsEmpty(mc.shopphone)) {
			shopphone_tv.setText(mc.shopphone);
		}
		if (!AppsCommonUtil.stringIsEmpty(mc.txt)) {
			intro_tv.setText(mc.txt);
		}else{
			// This placeholder is only a hint in the EditText, so saving without editing sends no
			// intro.
			intro_tv.setHint("商家什么都没有写哦");
		}
		if (!AppsCommonUtil.stringIsEmpty(mc.tags)) {
			tags_tv.setText(mc.tags);
		}
		if (!AppsCommonUtil.stringIsEmpty(mc.avgprice)) {
			// The price is shown with a "¥" prefix; an empty price shows "¥0", which the save
			// button turns back into "0".
			cost_tv.setText("¥" + mc.avgprice);
		}else{
			cost_tv.setText("¥" + "0");
		}
		if (!AppsCommonUtil.stringIsEmpty(mc.discount)) {
			coupon_tv.setText(mc.discount);
		}else{
			coupon_tv.setHint("暂无优惠");
		}
	}

	private class MyOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Each clickable row dispatches on its view id; rows without a case do nothing.
			switch (v.getId()) {
			case R.id.rlayout_pic:
				// 照片
				intent = new Intent(CooperationEditInfoActivity.this,
						SelectPhotosActivity.class);
				intent.putExtra("WHO", "CEA");
				intent.putExtra("SMODE", false);
				// Request code 10 is matched in onActivityResult, which handles both a picked path
				// and a camera fallback.
				startActivityForResult(intent, 10);
				break;
			case R.id.rlayout_tags:
				// 标签
				showTagsFragemnt();
				break;
			case R.id.rlayout_more:
				// 更多
				Intent intent = new Intent(CooperationEditInfoActivity.this,
						MerchantCommentActivity.class);
				intent.putExtra("MCGID", mc.u_gid + "");
				startActivity(intent);
				break;
			case R.id.sure_cea:
				// Each field is copied only when non-empty, so clearing a field leaves the value
				// sent last time, or null, in place.
				String tempstr = shopphone_tv.getText().toString();
				if (!AppsCommonUtil.stringIsEmpty(tempstr)) {
					phone = tempstr;
				}
				tempstr = intro_tv.getText().toString();
				if (!AppsCommonUtil.stringIsEmpty(tempstr)) {
					mctxt = tempstr;
				}
				// For example "¥25" becomes "25", while "25" typed without the sign is kept as it
				// is.
				tempstr = cost_tv.getText().toString();
				if(!AppsCommonUtil.stringIsEmpty(tempstr)){
					// 去掉价格前的"¥"
					avgprice = tempstr.startsWith("¥") ? tempstr.substring(1) : tempstr;
				}
				tempstr = coupon_tv.getText().toString();
				if(!AppsCommonUtil.stringIsEmpty(tempstr)){
					discount = tempstr;
				}
				// The update is queued only with a network connection; otherwise the user sees a
				// toast and nothing is sent.
				if (Util.isNetworkConnected(instanse)) {
					singleThreadExecutor.execute(new UpdateMerchantInfoThread());
				} else {
					AppsToast.toast(instanse, Toast.LENGTH_SHORT,
							"没有可用网络，请检查");
				}
			default:
				break;
			}

		}

	}

	/**
	 * Runs on the executor thread and reads the field values as they stood when the save button
	 * queued it.
	 */
	private class UpdateMerchantInfoThread implements Runnable {

		@Override
		public void run() {
			httphelp6.UpdateMerchantInfo(instanse, 2, mhand, mc.u_gid + "",
					tagids, mctxt, avgprice, discount, phone, loadingbar);
		}

	}

	/**
	 * Shows the tag picker dialog; its callback rewrites the tag text and tagids only when at
	 * least one tag was chosen.
	 */
	private void showTagsFragemnt() {
		TheTagsListener thetagListener = new TheTagsListener() {
			@Override
			public void returnTagDate(ArrayList<TagMenu> tagsdate) {
				Log.d("xwjd", "标签个数有：" + tagsdate.size());
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < tagsdate.size(); i++) {
					sb.append(tagsdate.get(i).tagname + "--");
				}
				// For tags named A and B with ids 3 and 7, the dropped trailing separator gives
				// "A--B" and "3,7".
				if (tagsdate.size() > 0) {
					tags_str = sb.toString().substring(0,
							sb.toString().length() - 2);
					tags_tv.setText(tags_str);
					isamend = true;
					StringBuffer sb1 = new StringBuffer();
					for (int i = 0; i < tagsdate.size(); i++) {
						sb1.append(tagsdate.get(i).tagid + ",");
					}
					tagids = sb1.toString().substring(0,
							sb1.toString().length() - 1);
					Log.d("xwj", "选择了标签id：" + tagids);
				}
			}
		};
		DialogFragment fragment = new TagListDialogFragment(thetagListener,
				"CEA");
		fragment.show(getSupportFragmentManager(), "dialog");
	}

	/**
	 * Created with no looper argument while the activity is being built, so its messages run on
	 * the UI thread.
	 */
	private Handler mhand = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Shows the saved file at once, then uploads a one-item list with the merchant's
				// u_gid; an exception is reported with a toast.
				img_path = (String) msg.obj;
				Picasso.with(instanse).load("file:///" + img_path)
						.into(showpic);
				//上传这张图片
				if(!AppsCommonUtil.stringIsEmpty(img_path)){
					// A fresh list holds only this path, so the uploader gets just the new photo.
					array_imgpath = new ArrayList<String>();
					array_imgpath.add(img_path);
					ImageUpLoadTool imgUpLoader1 = new ImageUpLoadTool(
							CooperationEditInfoActivity.this, mhand, loadingbar, array_imgpath,
							userid, "18", mc.u_gid + "", null);
					try {
						imgUpLoader1.uploadFile();
					} catch (Exception e) {
						e.printStackTrace();
						AppsToast.toast(instanse, Toast.LENGTH_SHORT, "图片上传失败");
					}
				}
				break;
			case 2:
				// Writes back the strings sent on save; the price is set without the "¥" prefix.
				if (!AppsCommonUtil.stringIsEmpty(mctxt)) {
					intro_tv.setText(mctxt);
				}
				if (!AppsCommonUtil.stringIsEmpty(avgprice)) {
					cost_tv.setText(avgprice);
				}
				if (!AppsCommonUtil.stringIsEmpty(discount)) {
					coupon_tv.setText(discount);
				}
				break;
			case 1009:
				// Parses a JSON string reply; only respcode "0" gives a success toast and loads
				// the returned viewurl into the picture, and a parse error is only printed.
				String strdate = (String) msg.obj;
				JSONObject jobj;
				try {
					jobj = new JSONObject(strdate);
					if (jobj.getString("respcode").equals("0")) {
						AppsToast.toast(CooperationEditInfoActivity.this, Toast.LENGTH_SHORT,
								"上传成功！");
						String imgpath_s = jobj.getString("viewurl");
						jobj.getString("topurl");
						Picasso.with(instanse).load(imgpath_s)
						.error(R.drawable.merchantbg2).placeholder(R.drawable.merchantbg2).into(showpic);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	/**
	 * Both branches save a new bitmap as a uniquely named jpg in the temp directory and post its
	 * path to mhand as message 1.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("xwj", "返回的请求码：" + requestCode + "***" + resultCode);
		switch (requestCode) {
		case 10:
			if (data != null) {
				// A picked photo is decoded, saved as "R<millis>.jpg" and recycled; on a save
				// error the break leaves the switch without posting.
				if (data.hasExtra("PICPATH")) {
					String selectpicpath = data.getStringExtra("PICPATH");
					Bitmap bmp = ImageHelper.createImage2(this, selectpicpath);
					String picname = "R" + System.currentTimeMillis() + ".jpg";
					String picpath = AppsConfig.LOCAL_TEMPFILE + picname;
					try {
						ImageHelper.saveBitmapToFile(this, bmp, picpath);
					} catch (IOException e) {
						e.printStackTrace();
						if (!bmp.isRecycled()) {
							bmp.recycle();
						}
						AppsToast.toast(instanse, Toast.LENGTH_SHORT, "图片保存失败");
						break;
					}
					if (!bmp.isRecycled()) {
						bmp.recycle();
					}
					Message localMessage2 = Message.obtain();
					localMessage2.what = 1;
					localMessage2.obj = picpath;
					mhand.sendMessage(localMessage2);
					break;
				} else {
					// Without PICPATH the camera is asked to write to a fixed backupload.jpg,
					// which request code 100 then reads back.
					Intent cameraIntent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					Uri imageUri = Uri.fromFile(new File(
							AppsConfig.LOCAL_TEMPFILE, "backupload.jpg"));
					cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					startActivityForResult(cameraIntent, 100);
				}
			}
			break;
		case 100:
			Log.d("xwj", "2拍照返回");
			// A cancelled or failed capture is ignored, and a file that does not decode posts
			// nothing.
			if (resultCode != RESULT_OK) {
				break;
			}
			Bitmap camorabitmap = BitmapFactory
					.decodeFile(AppsConfig.LOCAL_TEMPFILE + "backupload.jpg");
			if (camorabitmap != null) {
				// Both sides are divided by the returned factor: with a factor of 2, a 1920x1080
				// shot is zoomed to 960x540 before saving as "h<millis>.jpg".
				int scale = ImageHelper.calculateInSampleSize(
						camorabitmap.getWidth(), camorabitmap.getHeight(), 480,
						800);
				Bitmap bitMap = ImageHelper.PicZoom(camorabitmap,
						camorabitmap.getWidth() / scale,
						camorabitmap.getHeight() / scale);
				camorabitmap.recycle();
				long timestr0 = System.currentTimeMillis();
				fileName0 = "h" + timestr0 + ".jpg";
				img_path = AppsConfig.LOCAL_TEMPFILE + fileName0;
				try {
					ImageHelper.saveBitmapToFile(this, bitMap, img_path);
				} catch (IOException e) {
					e.printStackTrace();
					bitMap.recycle();
					AppsToast.toast(instanse, Toast.LENGTH_SHORT, "图片保存失败");
					break;
				}
				bitMap.recycle();
				Log.d("xwj", "拍照照片路径：" + img_path);
				Message msg = new Message();
				msg.what = 1;
				msg.obj = img_path;
				mhand.sendMessage(msg);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * shutdown lets an update already queued finish but refuses new ones.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (array_imgpath != null) {
			array_imgpath.clear();
			array_imgpath = null;
		}
		singleThreadExecutor.shutdown();
	}

	/**
	 * Closes CooperationRegisterActivity through its static instance when one is set, then closes
	 * this screen too.
	 */
	public void back(View view) {
		if(CooperationRegisterActivity.instance!=null){
			CooperationRegisterActivity.instance.finish();
		}
		finish();
	}
}
