/*
 * Lets the user edit a group's name, description, public flag and head image, sending each change
 * to the server and saving it to the local group database. onCreate fills the views from intent
 * extras and queues a fetch of the group on a single background thread. Later edits arrive through
 * onActivityResult or the switch click, and each one queues an update task on that same executor.
 * The Handler mhand is handed to the network and upload helpers and reacts to reply codes 0, 1, 7
 * and 1009 on the main thread. A new head image is picked or taken with the camera, cropped to
 * 240x240 under request 999, saved to a file and uploaded.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.quarevel.myphotos.SelectPhotosActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.datebasetools.MyGroupDao;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.defineView.SelectPicPopupWindow;
import mailing.leyouyuan.objects.GroupParse;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsDateUtil;
import mailing.leyouyuan.tools.AppsImageFactory;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp;
import mailing.leyouyuan.tools.ImageHelper;
import mailing.leyouyuan.tools.ImageUpLoadTool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改群資料页面
 * 
 * @function 群資料页面
 */
public class UpdateGroupInfoActivity extends Activity{
	@ViewInject(R.id.img_layout)
	private RelativeLayout img_layout;
	@ViewInject(R.id.head_image_ugia)
	private ImageView head_image_ugia;
	@ViewInject(R.id.groupn_text)
	private TextView groupn_text;
	@ViewInject(R.id.breif_text)
	private TextView breif_text;
	@ViewInject(R.id.switch_set)
	private RelativeLayout switch_set;
	@ViewInject(R.id.open_iv)
	private ImageView open_iv;
	@ViewInject(R.id.close_iv)
	private ImageView close_iv;
	
	private AppsLoadingDialog progressDialog;
	private HttpHandHelp httphelper = null;
	private ExecutorService singleThreadExecutor;
	private SelectPicPopupWindow picPopupWindow;
	
	private MyGroupDao mgd;
	
	private String userid = null;
	private String groupid;
	private String groupname = null;
	private String grouphead;
	private String desc_txt = null;
	private String ispublic =null;
	
	/**
	 * Built with the no-argument Handler constructor while the activity is created on the main
	 * thread, so handleMessage runs there and may change views.
	 */
	private Handler mhand = new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch (msg.what) {
	            case 0:
	            	// The local database is written only after the server reply, using whatever
	            	// groupname and desc_txt hold when this message is handled.
	            	mgd.updateGroupInfo(groupname, desc_txt, groupid);
	            	AppsToast.toast(UpdateGroupInfoActivity.this,Toast.LENGTH_SHORT,"更新成功");
	            	finish();
	                break;
	            case 1:
	            	AppsToast.toast(UpdateGroupInfoActivity.this,Toast.LENGTH_SHORT,"网络异常，请稍后重试！");
	                break;
	            case 7:
	                JSONObject jobj = (JSONObject) msg.obj;
	                GroupParse gparse = new GroupParse(jobj);
	                GroupParse.GroupInfos gpinfo = gparse.getGroupInfo();
	                // Only the exact string "1" counts as public; any other value shows the closed
	                // icon. ispublic is kept as the text "true" or "false", which
	                // UpdateGroupInfoThread sends.
	                if(gpinfo.is_public.equals("1")){
	                	open_iv.setVisibility(View.VISIBLE);
	    				close_iv.setVisibility(View.GONE);
	    				ispublic = "true";
	                }else{
	                	open_iv.setVisibility(View.GONE);
	    				close_iv.setVisibility(View.VISIBLE);
	    				ispublic = "false";
	                }
	            	break;  
	            case 1009: //上传图片成功之後
					try {
						// Here msg.obj is a raw response string, unlike case 7 where it is already
						// a JSONObject. A parse failure is only logged and shows no toast.
						JSONObject jb = new JSONObject((String) msg.obj);
						if(jb.getString("respcode").equals("0")){
							String userimg = jb.getString("viewurl");
							mgd.updateGroupImg(userimg, groupid);
							ImageHelper.showUserHeadimg(userimg,head_image_ugia);
						}else{
							AppsToast.toast(UpdateGroupInfoActivity.this,Toast.LENGTH_SHORT,"网络异常，请检查网络！");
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
		setContentView(R.layout.updategroupinfo_layout);
		
		mgd = new MyGroupDao(this);
		httphelper = HttpHandHelp.getInstance(this);
		// With a single thread, queued tasks run one at a time in the order they were submitted,
		// so an update never runs before the initial fetch.
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		progressDialog = new AppsLoadingDialog(this);
		userid = AppsSessionCenter.getCurrentMemberId();
		
		// Must run before the listeners are attached, because the @ViewInject fields stay null
		// until inject fills them.
		ViewUtils.inject(this);
		
		img_layout.setOnClickListener(new MyOnClickListener());
		groupn_text.setOnClickListener(new MyOnClickListener());
		breif_text.setOnClickListener(new MyOnClickListener());
		switch_set.setOnClickListener(new MyOnClickListener());
		
		Intent intent = getIntent();
		if(intent.hasExtra("GroupId")){
			groupid = intent.getStringExtra("GroupId");
			// Only groupid is read by the fetch task, so it may be queued before the other extras
			// are read. ispublic stays null until the case 7 reply sets it.
			singleThreadExecutor.execute(new getGroupInfoByIdThread());
			
			groupname = intent.getStringExtra("GroupName");
			desc_txt = intent.getStringExtra("DESC");
			groupn_text.setText(groupname);
			breif_text.setText(desc_txt);
			grouphead = intent.getStringExtra("HeadImg");
			// With no head image URL, the bundled group icon is shown instead.
			if(!AppsCommonUtil.stringIsEmpty(grouphead)){
				ImageHelper.showUserHeadimg(grouphead,head_image_ugia);
			}else{
				head_image_ugia.setImageResource(R.drawable.group_icon);
			}
		}
	}
	
	protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
	}
	
	protected void onPause() {
       super.onPause();
       MobclickAgent.onPause(this);
   }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// shutdown lets tasks already queued finish but accepts no new ones.
		singleThreadExecutor.shutdown();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 14: //头像处理
			// When the result from SelectPhotosActivity holds a PICPATH extra, that file is
			// cropped. When the extra is absent, the camera is launched instead; a null result
			// does nothing.
			if(data != null){
				if(data.hasExtra("PICPATH")){
					String selectpicpath = data.getStringExtra("PICPATH");
					Uri uri = Uri.fromFile(new File(selectpicpath));
					Intent intent = new Intent();

			        // Asks the system crop activity for a square 240x240 image. Because of
			        // return-data it sends back a Bitmap in the "data" extra, which case 999
			        // reads.
			        intent.setAction("com.android.camera.action.CROP"); 
			        
			        intent.putExtra("crop", "true");  
	                
	                intent.setDataAndType(uri, "image/*");  
	                intent.putExtra("aspectX", 1);  
	                intent.putExtra("aspectY", 1);  
	                intent.putExtra("outputX", 240);  
	                intent.putExtra("outputY", 240);  
	                intent.putExtra("scale", true);  
	                intent.putExtra("scaleUpIfNeeded", false);  
	                
	                intent.putExtra("return-data", true);   
	               
	                startActivityForResult(intent, 999);
				}else{
					doTakePhoto(240,240);
				}
			}
			break;
        case 300://修改群名称
        	if(data != null){
        		// Each field edit sends the full set of name, description and ispublic, so the
        		// field not being edited is sent with its current value.
        		groupname = data.getStringExtra("GNAME");
				singleThreadExecutor.execute(new UpdateGroupInfoThread());
        	}
        	break;
        case 301://修改群资料
        	if(data != null){
        		desc_txt = data.getStringExtra("GINTRO");
        		singleThreadExecutor.execute(new UpdateGroupInfoThread());
        	}
			break;
        	
        case 888://take
        	// selectFilePath was set by doTakePhoto before the camera started. resultCode is not
        	// checked, so the file may not exist and decodeFile may return null.
        	if(!AppsCommonUtil.stringIsEmpty(selectFilePath)){
				BitmapFactory.Options options = null;
				Bitmap bitmap = BitmapFactory.decodeFile(selectFilePath,options);
				// When optionType is 3, the image skips cropping: it is broadcast and uploaded as
				// is. Any other value sends it to the crop step. optionType is then reset to 0.
				if(optionType ==3){
					Intent mIntent = new Intent("RECEIVE_PHOTO_RESULT");
					mIntent.putExtra("selectFilePath", selectFilePath);
					mIntent.putExtra("optionType", optionType);
					sendBroadcast(mIntent);
					
					didSelectImage(bitmap, selectFilePath);
				}else{
					Uri uri = Uri.fromFile(new File(selectFilePath));
					Intent intent = new Intent();

			        intent.setAction("com.android.camera.action.CROP"); 
			        
			        intent.putExtra("crop", "true");  
	                
	                intent.setDataAndType(uri, "image/*");  
	                intent.putExtra("aspectX", 1);  
	                intent.putExtra("aspectY", 1);  
	                intent.putExtra("outputX", 240);  
	                intent.putExtra("outputY", 240);  
	                intent.putExtra("scale", true);  
	                intent.putExtra("scaleUpIfNeeded", false);  
	                
	                intent.putExtra("return-data", true);   
	               
	                startActivityForResult(intent, 999);
				}
				
				optionType = 0;
				if (bitmap!=null) {
					bitmap.recycle();
					System.gc();
				}
			}
        	break;
        case 999://图片返回处理
			if(data != null){
				Bitmap bitmap = data.getParcelableExtra("data");  
				if(bitmap!=null){
					// The cropped bitmap is saved under a timestamp file name, and that path
					// replaces selectFilePath and is what gets uploaded. Because the bitmap is
					// recycled and set to null first, didSelectImage receives null, and it never
					// reads that argument.
					selectFilePath = AppsImageFactory.getInstance().saveBitmap(UpdateGroupInfoActivity.this, bitmap, AppsDateUtil.timeStampString()+".jpg");
					optionType = 0;
					if (bitmap!=null) {
						bitmap.recycle();
						bitmap = null;
						System.gc();
					}
					didSelectImage(bitmap, selectFilePath);
				}
			}
			break;
		}
	}
	
	//获取群信息
    private class getGroupInfoByIdThread implements Runnable{
		@Override
		public void run() {
			httphelper.getGroupInfoById(UpdateGroupInfoActivity.this, mhand, null, groupid);
		}
	}
    
	//更新群信息
	private class UpdateGroupInfoThread implements Runnable{
		@Override
		public void run() {
			// Fields are read when the task runs on the worker thread, so the values sent are
			// those current at that moment, not at submission.
			httphelper.updateGroupInfo(UpdateGroupInfoActivity.this, userid, groupid, groupname, desc_txt, ispublic, mhand, progressDialog);
		}
	}
	
	protected int optionType = 0;
	private String selectFilePath = "";
	/**
	 * Set by doTakePhoto(int,int), but the crop requests in onActivityResult always use a fixed
	 * 240x240 size.
	 */
	int width = 1;
	int height = 1;
	
	/**
	 * 本地图片
	 */
	public void doSelectPhoto() {
		Intent intent = ImageHelper.getImageClipIntent(null);
		startActivityForResult(intent, 777);
	}

	/**
	 * Uses request code 776 on API 19 and above and 777 below it.
	 */
	public void doSelectPhoto(int width,int height) {

		Intent intent = ImageHelper.getImageClipIntent(null,width,height);
		if(Build.VERSION.SDK_INT>=19){
			startActivityForResult(intent, 776);
		}else{
			startActivityForResult(intent, 777);
		}
	}

	/**
	 * 拍照
	 */
	public void doTakePhoto() {
		try {
			String file = AppsImageFactory.getInstance().getSDCardStoragePath(this, getPackageName()+"/cachedImages");
			// The file name has a resolution of one second, so two captures within the same second
			// share the same path.
			file = file+"/"+AppsDateUtil.getStringFromDate(new Date(), "yyyyMMddHHmmss")+".jpg";
			selectFilePath = file; 
			File mCurrentPhotoFile = new File(file);
			Intent intent = ImageHelper.getTakePickIntent(mCurrentPhotoFile);
			startActivityForResult(intent, 888);

		} catch (Exception ex) {
			ex.printStackTrace();

		}
	}

	public void doTakePhoto(int width,int height) {

		this.width = width;
		this.height = height;

		try {
			String file = AppsImageFactory.getInstance().getSDCardStoragePath(this, getPackageName()+"/cachedImages");
			file = file+"/"+AppsDateUtil.getStringFromDate(new Date(), "yyyyMMddHHmmss")+".jpg";
			selectFilePath = file; 
			File mCurrentPhotoFile = new File(file);
			Intent intent = ImageHelper.getTakePickIntent(mCurrentPhotoFile);
			startActivityForResult(intent, 888);

		} catch (Exception ex) {
			ex.printStackTrace();

		}
	}
	
	public void didSelectImage(Bitmap bitmap, String localPath) {
		//上传服务器
		ImageUpLoadTool imgUploader = new ImageUpLoadTool(this, mhand, localPath, groupid, "14");
		try {
			imgUploader.uploadGroupHeadImg();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
	
	/**
	 * 关闭
	 */
	public void back(View view) {
		finish();
	}
	
	/**
	 * 点击事件(btn | RelativeLayout)
	 */
	private class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
				case R.id.img_layout:
					intent.setClass(UpdateGroupInfoActivity.this,SelectPhotosActivity.class);
					intent.putExtra("WHO", "UGIA");
					intent.putExtra("SMODE", false);
					// The selector's result comes back under request 14, where a PICPATH extra
					// decides between cropping the picked file and taking a photo.
					startActivityForResult(intent, 14);
					break;
				case R.id.groupn_text:
					intent.setClass(UpdateGroupInfoActivity.this, UserInfoAmendDialog.class);
					intent.putExtra("WHO", "GROUPNAME");
					// RECODE matches the request code, so the edited name comes back in case 300
					// under the "GNAME" extra.
					intent.putExtra("RECODE", 300);
					startActivityForResult(intent, 300);
					break;
				case R.id.breif_text:
					intent.setClass(UpdateGroupInfoActivity.this, UserInfoAmendDialog.class);
					intent.putExtra("WHO", "GROUPINTRO");
					intent.putExtra("RECODE", 301);
					startActivityForResult(intent, 301);
					break;
				case R.id.switch_set:
					// The new state is worked out from which icon is visible, not from ispublic.
					// The icons flip before the server answers, and a failure reply (code 1) only
					// shows a toast without flipping them back.
					if(open_iv.getVisibility() == View.VISIBLE){
						open_iv.setVisibility(View.GONE);
						close_iv.setVisibility(View.VISIBLE);
						ispublic = "false";
						singleThreadExecutor.execute(new UpdateGroupInfoThread());
					}else{
						open_iv.setVisibility(View.VISIBLE);
						close_iv.setVisibility(View.GONE);
						ispublic = "true";
						singleThreadExecutor.execute(new UpdateGroupInfoThread());
					}
					break;
			}
		}
	}
}
