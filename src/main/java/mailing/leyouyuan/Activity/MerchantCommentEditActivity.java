/*
 * A screen for adding or editing one text-and-photo entry under a named column of a merchant page.
 * onCreate picks the mode: if the intent carries a RouteContItem, the screen edits one of its
 * entries; otherwise it adds a new one. The photo is picked from SelectPhotosActivity or taken
 * with the camera, shrunk and saved as a timestamped temp JPEG whose path goes into picpath. On
 * submit, the column name, text and optional picture path go to ImageUpLoadTool together with
 * mhand. Handler message 1009 restores the button, posts an update event with sortid and closes
 * the screen.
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
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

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

import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.constant.AppsConfig;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.defineView.SelectPicPopupWindow;
import mailing.leyouyuan.objects.EventAction;
import mailing.leyouyuan.objects.Rcd_Item;
import mailing.leyouyuan.objects.RouteContItem;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.ImageHelper;
import mailing.leyouyuan.tools.ImageUpLoadTool;
import mailing.leyouyuan.tools.PhotoPath;
import mailing.leyouyuan.tools.Util;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MerchantCommentEditActivity extends Activity {

	/**
	 * Merchant id taken from the "MCGID" extra; add mode parses it with Integer.valueOf, so it
	 * must be a numeric string there or that call throws.
	 */
	private String mcgid = null;
	private String userid = null;
	/**
	 * Column-rename flag sent with every upload: "0" if the column name is unchanged from
	 * column_name_d, "1" otherwise; only edit mode recomputes it.
	 */
	private String cmark = "0";
	private String fileName0 = "";
	private String imgpath = "";
	/**
	 * Path of the newly saved picture; it stays empty until a pick or photo has been saved, and
	 * the submit checks rely on that.
	 */
	private String picpath = "";
	/**
	 * Column name as it was when edit mode opened, used to work out cmark; add mode never sets it,
	 * so it stays null there.
	 */
	private String column_name_d;
	/**
	 * Mode flag: "N" adds a new entry, "F" updates the entry loaded from the intent.
	 */
	private String whataction = "N";
	/**
	 * Order key of the entry: taken from the edited entry, or from the "SortId" extra in add mode.
	 * It is also the value sent with the update event.
	 */
	private int sortid;

	private DisplayImageOptions defaultOptions;

	private SelectPicPopupWindow menuWindow;
	private RouteContItem rci = null;
	private Rcd_Item rci0 = null;
	/**
	 * The entry being edited; the submit writes the new text and picture into it before uploading.
	 */
	private Rcd_Item ri_f = null;
	private AppsLoadingDialog loadingdialog;

	// 网络传输帮助工具类
	private ImageUpLoadTool datesend_help;

	// 照片bitmap
	private Bitmap bmp;
	@ViewInject(value = R.id.title_rcea_sub)
	private TextView title_rcea_sub;// title
	@ViewInject(value = R.id.sure_btn_d)
	private Button sure_btn_d;// 提交按钮
	@ViewInject(value = R.id.column_d)
	private EditText column_d;// 栏目
	@ViewInject(value = R.id.route_txt_d)
	private EditText route_txt_d;// 内容
	@ViewInject(value = R.id.route_img_d)
	private ImageView route_img_d;// 照片
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.routecomment_diaglog);
		// Memory and disk caching with a 200 ms fade-in, RGB_565 to halve bitmap memory; used only
		// to show the existing entry picture in edit mode.
		defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.resetViewBeforeLoading(false).displayer(new FadeInBitmapDisplayer(200))
				.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).build();
		loadingdialog = new AppsLoadingDialog(this);// 提交进度条

		// Must run before any annotated view field is used; the title and form fields below would
		// be null otherwise.
		ViewUtils.inject(this);// 注解注入视图
		// title
		title_rcea_sub.setText("商家栏目");
		userid = AppsSessionCenter.getCurrentMemberId();
		
		Intent intent = getIntent();
		mcgid = intent.getStringExtra("MCGID");
		

		Log.d("xwj",
				"MCEA接到商家ID：" + mcgid
						+"***默认栏目名：" + column_name_d);
		
		if (intent.hasExtra("RouteContItem")) {// 获取更新数据
			// Position of the entry inside rci.rcd_items; it defaults to 0, so a missing "Index"
			// edits the first entry.
			int index = intent.getIntExtra("Index", 0);
			
			whataction = "F";

			rci = (RouteContItem) intent.getSerializableExtra("RouteContItem");
			// Keeps the original name so a later submit can tell whether the column was renamed.
			column_name_d = rci.columnname;
			column_d.setText(rci.columnname);
			ri_f = rci.rcd_items.get(index);
			sortid = ri_f.sortid;
			ImageHelper.showImg(2, defaultOptions, ri_f.recimg, route_img_d);
			route_txt_d.setText(ri_f.route_cont);

		} else {
			// The SortId extra is used only in add mode. It defaults to 1 and is also sent with the update event after
			// a successful upload.
			sortid = intent.getIntExtra("SortId", 1);
			 column_d.setText(intent.getStringExtra("ColumnName"));
			whataction = "N";
		}

		sure_btn_d.setOnClickListener(new MyOnClickListener());
		route_img_d.setOnClickListener(new MyOnClickListener());
	}

	/**
	 * Runs on the main thread, so the image view and button can be touched here. The same handler
	 * is given to ImageUpLoadTool.
	 */
	private Handler mhand = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Cases 1 (picked picture) and 2 (camera photo) do the same thing: reload the saved
			// temp file named in msg.obj and show it.
			case 1:// 加载选中的图片
				bmp = ImageHelper.createImage(MerchantCommentEditActivity.this, (String) msg.obj);
				route_img_d.setImageBitmap(bmp);
				break;
			case 2:// 加载拍照的图片
				bmp = ImageHelper.createImage(MerchantCommentEditActivity.this, (String) msg.obj);
				route_img_d.setImageBitmap(bmp);
				break;
			// Only case that ends the screen: re-enable submit, tell listeners to refresh the
			// column with sortid, then finish.
			case 1009:// 更新商家评论详情页面之前UI
				// 提交完成,可以再次提交
				loadingdialog.dismiss();
				// Below API 11 the alpha is given on a 0–255 scale, otherwise 0–1; 255 and 1.0
				// both mean fully opaque.
				if (Build.VERSION.SDK_INT < 11) {
					sure_btn_d.setAlpha(255.0f);
				} else {
					sure_btn_d.setAlpha(1.0f);
				}
				sure_btn_d.setClickable(true);
				
				// 更新列表
				EventBus.getDefault().post(new EventAction(110, "Update",sortid));
				finish();
				break;

			default:
				break;
			}
		};

	};

	/**
	 * 按钮监听器
	 * 
	 */
	private class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The same listener instance type serves both the submit button and the picture view,
			// told apart by view id.
			switch (v.getId()) {
			// 点击提交
			case R.id.sure_btn_d:
				if (!Util.isNetworkConnected(MerchantCommentEditActivity.this)) {
					AppsToast.toast(MerchantCommentEditActivity.this, Toast.LENGTH_SHORT,
							"木有可用滴网络，请检查！");
					return;

				}
				// A blank column name stops the submit; spaces alone still count as a name.
				if (column_d.getText().toString().length() == 0) {
					AppsToast.toast(MerchantCommentEditActivity.this, Toast.LENGTH_SHORT,
							"栏目名不可为空哦");
					break;
				}
				String route_txt = route_txt_d.getText().toString();
				// An entry needs text or a new picture; it is rejected only when both are empty.
				if (AppsCommonUtil.stringIsEmpty(route_txt) && AppsCommonUtil.stringIsEmpty(picpath)) {
					AppsToast.toast(MerchantCommentEditActivity.this, Toast.LENGTH_SHORT,
							"内容不能为空哦！");
					break;
				}
				

				if (whataction.equals("N")) {

					// Dims the button to 60% (153 = 0.6 × 255) and blocks clicks so the same entry
					// cannot be sent twice while uploading.
					if (Build.VERSION.SDK_INT < 11) {
						sure_btn_d.setAlpha(153.f);
					} else {
						sure_btn_d.setAlpha(0.6f);
					}
					sure_btn_d.setClickable(false);// 设置按钮不可点击

					RouteContItem rci_t = new RouteContItem();
					rci_t.rcd_items = new ArrayList<Rcd_Item>();
					// Only rci_t.columnname and sortid feed the upload; the rest of rci_t is built
					// but not passed on.
					rci_t.routeid = Integer.valueOf(mcgid);
					rci_t.columnname = column_d.getText().toString();
					rci_t.sortid = sortid;

					// New entries go up with recid 0 locally and a null record id to
					// ImageUpLoadTool, which marks them as new rather than an update.
					rci0 = new Rcd_Item();
					rci0.route_cont = route_txt_d.getText().toString();

					rci0.recimg = picpath;
					rci0.recid = 0;
					rci0.rtitle = rci_t.columnname;
					rci0.sortid = sortid;

					datesend_help = new ImageUpLoadTool(
							MerchantCommentEditActivity.this, mhand, rci0.recimg,
							userid, mcgid, null, rci0.rtitle, rci0.route_cont,
							sortid + "", cmark, "MCEA");
					datesend_help.uploadMerchantMoreInfoDate();// 上传
					
					
					
				} else {
					if (Build.VERSION.SDK_INT < 11) {
						sure_btn_d.setAlpha(153.f);
					} else {
						sure_btn_d.setAlpha(0.6f);
					}
					sure_btn_d.setClickable(false);// 设置按钮不可点击

					rci.columnname = column_d.getText().toString(); 
					ri_f.route_cont = route_txt_d.getText().toString();
					// 栏目名未修改时cmark为0，否则为1
					if (column_d.getText().toString().equals(column_name_d)) {
						cmark = "0";
					} else {
						cmark = "1";
					}
					// picpath is "" until a new picture is saved, so length 0 means keep the old
					// image. A null image path is then passed so only the text and column go up.
					if (picpath.length() > 1) {
						ri_f.recimg = picpath;// 图片地址
						datesend_help = new ImageUpLoadTool(
								MerchantCommentEditActivity.this, mhand,
								ri_f.recimg, userid, mcgid, ri_f.recid + "",
								rci.columnname, ri_f.route_cont, ri_f.sortid
										+ "", cmark, "MCEA");
					} else {
						datesend_help = new ImageUpLoadTool(
								MerchantCommentEditActivity.this, mhand, null,
								userid, mcgid, ri_f.recid + "", rci.columnname,
								ri_f.route_cont, ri_f.sortid + "", cmark, "MCEA");
					}
					Log.d("xwj",
							"提交的参数：" + ri_f.recid + "***" + mcgid + "***"
									+ ri_f.recimg + "****" + rci.columnname
									+ "***" + ri_f.route_cont);
					// Unlike add mode, the edit path shows the progress dialog; message 1009
					// dismisses it.
					loadingdialog.show("mcea请等我一下···");
					datesend_help.uploadMerchantMoreInfoDate();

				}

				break;
			// 换图
			case R.id.route_img_d:
				// Request code 6; the result arrives in onActivityResult either with a "PICPATH"
				// extra or without it, which then opens the camera.
				Intent intent = new Intent(MerchantCommentEditActivity.this,
						SelectPhotosActivity.class);
				intent.putExtra("WHO", "RCEA");
				intent.putExtra("SMODE", false);
				startActivityForResult(intent, 6);
				
				break;
			default:
				break;

			}
		}
	}

	/**
	 * Umeng page statistics; onResume and onPause must stay paired for session timing.
	 */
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is not checked for request 6; any returned intent is handled.
		if (requestCode == 6 && data != null) {// 从选图页面返回
			if (data.hasExtra("PICPATH")) {
				String imgpath = data.getStringExtra("PICPATH");// 选中的图片路径
				Log.d("xwj", "1图片地址路径：" + imgpath);
				// Decodes a copy scaled for a 480×800 target; null means the file could not be
				// read, and nothing changes.
				Bitmap bmp = ImageHelper.decodeSamllBitmapFromFile(imgpath, 480,800);
				if(bmp==null){
					AppsToast.toast(MerchantCommentEditActivity.this, Toast.LENGTH_SHORT, "图片无法读取");
					return;
				}
				// Saves the scaled copy under a millisecond-stamped name such as "h<millis>.jpg",
				// so the original gallery file is never uploaded or changed.
				final long timestr0 = System.currentTimeMillis();
				fileName0 = "h" + timestr0 + ".jpg";
				imgpath = AppsConfig.LOCAL_TEMPFILE + fileName0;
				try {
					ImageHelper.saveBitmapToFile(MerchantCommentEditActivity.this, bmp,
							imgpath);
				} catch (IOException e) {
					e.printStackTrace();
					bmp.recycle();
					return;
				}
				bmp.recycle();
				Message msg = new Message();
				msg.what = 1;
				msg.obj = imgpath;
				// picpath is set only after the save succeeds, so a failed write leaves the
				// previous picture selection in place.
				picpath = imgpath;
				mhand.sendMessage(msg);
			} else {
				// 启动系统拍照组件
				Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
				Uri imageUri = Uri.fromFile(new File(AppsConfig.LOCAL_TEMPFILE,
						"backupload.jpg"));
				cameraIntent.putExtra("output", imageUri);
				startActivityForResult(cameraIntent, 3);
			}

		} else if (requestCode == 5 && resultCode == RESULT_OK			&& null != data) {
			// Request 5 resolves a gallery content result to a file path and then follows the same
			// scale, save and show steps as request 6.
			String imgpath = PhotoPath.selectImage(MerchantCommentEditActivity.this,
					data);
			Log.d("xwj", "2图片地址路径：" + imgpath);
			Bitmap bmp = ImageHelper.decodeSamllBitmapFromFile(imgpath, 480,
					800);
			if(bmp==null){
				AppsToast.toast(MerchantCommentEditActivity.this, Toast.LENGTH_SHORT, "图片无法读取");
				return;
			}
			final long timestr0 = System.currentTimeMillis();
			fileName0 = "h" + timestr0 + ".jpg";
			imgpath = AppsConfig.LOCAL_TEMPFILE + fileName0;
			try {
				ImageHelper.saveBitmapToFile(MerchantCommentEditActivity.this, bmp,
						imgpath);
			} catch (IOException e) {
				e.printStackTrace();
				bmp.recycle();
				return;
			}
			bmp.recycle();

			Message msg = new Message();
			msg.what = 1;
			msg.obj = imgpath;
			picpath = imgpath;
			mhand.sendMessage(msg);

		} else if (requestCode == 3
				&& resultCode == RESULT_OK) {
			// The camera image is decoded at full size from the fixed output file before being
			// shrunk.
			Log.d("xwj", "2拍照返回");
			Bitmap camorabitmap = BitmapFactory.decodeFile(AppsConfig.LOCAL_TEMPFILE
					+ "backupload.jpg");
			if (camorabitmap != null) {
				// Dividing both sides by the sample factor keeps the aspect ratio, e.g. a
				// 1920×2560 photo with scale 4 becomes 480×640.
				int scale = ImageHelper.calculateInSampleSize(
						camorabitmap.getWidth(), camorabitmap.getHeight(), 480,
						800);
				Bitmap bitMap = ImageHelper.PicZoom(camorabitmap,
						camorabitmap.getWidth() / scale,
						camorabitmap.getHeight() / scale);
				camorabitmap.recycle();
				final long timestr0 = System.currentTimeMillis();
				fileName0 = "h" + timestr0 + ".jpg";
				imgpath = AppsConfig.LOCAL_TEMPFILE + fileName0;
				try {
					ImageHelper.saveBitmapToFile(MerchantCommentEditActivity.this,
							bitMap, imgpath);
				} catch (IOException e) {
					e.printStackTrace();
					bitMap.recycle();
					return;
				}
				bitMap.recycle();
				Log.d("xwj", "拍照照片路径：" + imgpath);
				Message msg = new Message();
				msg.what = 2;
				msg.obj = imgpath;
				picpath = imgpath;
				mhand.sendMessage(msg);

			} else {
				// Shown when the camera file is missing or cannot be decoded; picpath is left
				// unchanged.
				Toast.makeText(getApplicationContext(), "err****",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * 返回
	 * 
	 * @param v
	 */
	public void back(View v) {
		// Closes without uploading and without posting the update event, so the calling list is
		// not refreshed.
		finish();
	}
	
}
