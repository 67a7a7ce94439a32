/*
 * Lets the user write a new text-and-picture entry under a named column of a route, or edit an
 * existing one, then uploads it and stores the server's reply locally. onCreate picks new mode "N"
 * or edit mode "F" depending on whether a RouteContItem extra is present. Tapping the image opens
 * SelectPhotosActivity (request 6), which may lead on to the camera (request 3); a gallery pick
 * arrives as request 5. Each picture path is scaled down, saved as a timestamped JPEG and posted
 * to mhand for preview. The confirm button builds an ImageUpLoadTool, and mhand treats message
 * 1009 as the upload result, saving or updating the record through RouteContentDao, posting an
 * EventBus event and finishing.
 */
package mailing.leyouyuan.Activity;

import android.annotation.SuppressLint;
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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import mailing.leyouyuan.datebasetools.RouteContentDao;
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

import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class RouteCommentEditActivity extends Activity {
	         @ViewInject(R.id.column_d)
	         private EditText column_d;
	         @ViewInject(R.id.route_txt_d)
	         private EditText route_txt_d;
	         @ViewInject(R.id.route_img_d)
	         private ImageView route_img_d;
	         @ViewInject(R.id.sure_btn_d)
	         private Button sure_btn_d;
	         
	         /**
	          * Preview bitmap that mhand last decoded from a saved JPEG and showed in route_img_d.
	          */
	         private Bitmap bmp;
	         /**
	          * Recreated on every confirm and given mhand, so the upload reply can come back to
	          * it.
	          */
	         private ImageUpLoadTool datesend_help;
	         private RouteContentDao rcd;
	         /**
	          * cmark is sent with the upload and passed to updateRouteinto; it stays "0" in new
	          * mode and is recomputed on each edit-mode confirm.
	          */
	         private String routeid,imgpath="",cmark="0";
	         /**
	          * whataction is "N" for a new entry and "F" for editing. picpath stays empty until a
	          * picture has been saved, and the confirm step uses it to tell whether a new image
	          * was chosen. column_name_d keeps the original column name in edit mode so a rename
	          * can be detected.
	          */
	         private String fileName0="",whataction="N",picpath="",userid,column_name_d;
	         private DisplayImageOptions defaultOptions;
             private AppsLoadingDialog loadingdialog;
             private SelectPicPopupWindow menuWindow;
             /**
              * Read from the SortId extra, default 1, and set only in new mode.
              */
             private int sortid;
             
             /**
              * In edit mode rci is the whole column passed in, and ri_f is its entry at Index.
              * rci0 is the new entry built on confirm and completed from the server reply.
              */
             private RouteContItem rci=null;
             private Rcd_Item rci0=null,ri_f=null;
             
             protected void onCreate(Bundle savedInstanceState) {
            	 
	          super.onCreate(savedInstanceState);
	          setContentView(R.layout.routecomment_diaglog);
	          
	          // Caches in memory and on disk; RGB_565 uses 2 bytes per pixel instead of 4 for
	          // ARGB_8888; fades in over 200 ms.
	          defaultOptions = new DisplayImageOptions.Builder()
		       .cacheInMemory(true)
		       .imageScaleType(ImageScaleType.EXACTLY)
		       .resetViewBeforeLoading(false)
		       .displayer(new FadeInBitmapDisplayer(200))
		       .bitmapConfig(Bitmap.Config.RGB_565)
		       .cacheOnDisk(true)
		       .build();
              loadingdialog=new AppsLoadingDialog(RouteCommentEditActivity.this);
	          // Must follow setContentView, because it binds the @ViewInject fields to views of
	          // the layout just set; until then column_d and the others are null.
	          ViewUtils.inject(this);
	          userid=AppsSessionCenter.getCurrentMemberId();
	          Intent intent=this.getIntent();
	          routeid=intent.getStringExtra("RouteId");
	          Log.d("xwj", "RCEA接到行程ID："+routeid+"***默认栏目名："+column_name_d);
	          // Edit mode. Index defaults to 0, so the first entry is edited when it is absent; an
	          // index past the end of rcd_items throws in get.
	          if(intent.hasExtra("RouteContItem")){
	        	  int index=intent.getIntExtra("Index", 0);
	        	  whataction="F";
		          rci=(RouteContItem) intent.getSerializableExtra("RouteContItem");
		          column_name_d=rci.columnname;
		          column_d.setText(rci.columnname);
		          ri_f=rci.rcd_items.get(index);
		          ImageHelper.showImg(2,defaultOptions,ri_f.recimg,route_img_d);
		          route_txt_d.setText(ri_f.route_cont);
	        	  
	          }else{
	             // New mode: the column name comes as an extra and only fills the text field.
	             sortid=intent.getIntExtra("SortId", 1);
	             column_d.setText(intent.getStringExtra("ColumnName"));
	             whataction="N";
	          }
	          
	          rcd=new RouteContentDao(RouteCommentEditActivity.this);
	          // Both views share one listener class, which branches on the view id.
	          sure_btn_d.setOnClickListener(new MyOnClickListener());
	          route_img_d.setOnClickListener(new MyOnClickListener());
             }
             
              @Override
	          protected void onResume() {
	          super.onResume();
              // Paired with onPause so the analytics session follows the activity's visible time.
              MobclickAgent.onResume(this);
	         }

	          @Override
	          protected void onPause() {
	          super.onPause(); 
              MobclickAgent.onPause(this);
           }
             
             
             protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	          super.onActivityResult(requestCode, resultCode, data);
	          
	          // Result from the picker. If it returned PICPATH, that file is decoded to fit within
	          // 480x800 and copied. Otherwise the camera is started, writing to backupload.jpg,
	          // and its result comes back as request 3.
	          if(requestCode==6&&data!=null){//自定义选择
	            if (data.hasExtra("PICPATH")) {
	            	// This local imgpath shadows the field, so the field is not changed in this
	            	// branch.
	            	String imgpath=data.getStringExtra("PICPATH");
	            	 Log.d("xwj", "1图片地址路径："+imgpath);
				    Bitmap bmp=ImageHelper.decodeSamllBitmapFromFile(imgpath,480,800);
				    if(bmp==null){
				    	AppsToast.toast(RouteCommentEditActivity.this, Toast.LENGTH_SHORT, "图片无法读取");
				    	return;
				    }
				    long timestr0 = System.currentTimeMillis();
				    // The name is "h" plus the current milliseconds, so each saved picture gets a
				    // new file in the temp folder.
				    fileName0 = "h" + timestr0 + ".jpg";
				    imgpath = AppsConfig.LOCAL_TEMPFILE + fileName0;
				    try {
					    ImageHelper.saveBitmapToFile(RouteCommentEditActivity.this, bmp, imgpath);
				    } catch (IOException e) {
					      e.printStackTrace();
					      bmp.recycle();
					      AppsToast.toast(RouteCommentEditActivity.this, Toast.LENGTH_SHORT, "图片保存失败");
					      return;
				    }
	              // Safe to recycle here because mhand reloads the preview from the saved file,
	              // not from this bitmap.
	              bmp.recycle();
	              Message msg = new Message();
	              msg.what = 1;
	              msg.obj = imgpath;
	              picpath=imgpath;
	              mhand.sendMessage(msg);
                  
	            }else{
	        		Intent cameraIntent = new Intent(
	        				MediaStore.ACTION_IMAGE_CAPTURE);
	        		Uri imageUri = Uri.fromFile(new File(AppsConfig.LOCAL_TEMPFILE,"backupload.jpg"));
	        		// 指定照片保存路径
	        		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
	        		startActivityForResult(cameraIntent, 3);
	            }
	          
	          }else if(requestCode == 5 && resultCode == Activity.RESULT_OK&&data!=null) {
				// Gallery result: PhotoPath turns the returned intent into a file path, which is
				// then handled like the picker path above.
				String imgpath=PhotoPath.selectImage(this, data);
				Log.d("xwj", "2图片地址路径："+imgpath);
				Bitmap bmp=ImageHelper.decodeSamllBitmapFromFile(imgpath,480,800);
				if(bmp==null){
					AppsToast.toast(RouteCommentEditActivity.this, Toast.LENGTH_SHORT, "图片无法读取");
					return;
				}
				long timestr0 = System.currentTimeMillis();
				fileName0 = "h" + timestr0 + ".jpg";
				imgpath = AppsConfig.LOCAL_TEMPFILE + fileName0;
				try {
					ImageHelper.saveBitmapToFile(RouteCommentEditActivity.this, bmp, imgpath);
				} catch (IOException e) {
					e.printStackTrace();
					bmp.recycle();
					AppsToast.toast(RouteCommentEditActivity.this, Toast.LENGTH_SHORT, "图片保存失败");
					return;
				}
	            bmp.recycle();
	            Message msg = new Message();
	            msg.what = 1;
	            msg.obj = imgpath;
	            picpath=imgpath;
	            mhand.sendMessage(msg);
			} else if (requestCode == 3
					&& resultCode == Activity.RESULT_OK) {
				Log.d("xwj", "2拍照返回");

				// Camera result: the full-size photo is read back from the fixed file the camera
				// was told to write.
				Bitmap camorabitmap = BitmapFactory
						.decodeFile(AppsConfig.LOCAL_TEMPFILE+"backupload.jpg");
				if (camorabitmap != null) {
					// Both sides are divided by the same integer factor; for example, a factor of
					// 4 turns 3264x2448 into 816x612.
					int scale=ImageHelper.calculateInSampleSize(camorabitmap.getWidth(), camorabitmap.getHeight(), 480, 800);
					Bitmap bitMap = ImageHelper.PicZoom(camorabitmap, camorabitmap.getWidth() / scale,
							camorabitmap.getHeight() / scale);
					camorabitmap.recycle();
					long timestr0 = System.currentTimeMillis();
					fileName0 = "h" + timestr0 + ".jpg";
					// Unlike the other two branches, this assigns the imgpath field.
					imgpath = AppsConfig.LOCAL_TEMPFILE + fileName0;
					try {
						ImageHelper.saveBitmapToFile(RouteCommentEditActivity.this, bitMap, imgpath);
					} catch (IOException e) {
						e.printStackTrace();
						bitMap.recycle();
						AppsToast.toast(RouteCommentEditActivity.this, Toast.LENGTH_SHORT, "图片保存失败");
						return;
					}
					bitMap.recycle();
					Log.d("xwj", "拍照照片路径：" + imgpath);
					Message msg = new Message();
			        // Handled by mhand exactly like what 1.
			        msg.what = 2;
			        msg.obj = imgpath;
			        picpath=imgpath;
			        mhand.sendMessage(msg);
	
				} else {
					// If the photo can't be decoded, only a toast is shown and picpath keeps its
					// previous value.
					Toast.makeText(RouteCommentEditActivity.this.getApplicationContext(), "err****", Toast.LENGTH_LONG).show();
				}
			}

	  }
             
                
              
               private class MyOnClickListener implements View.OnClickListener {
	          @Override
	          public void onClick(View v) {
	        	  switch(v.getId()){
	        	  case R.id.route_img_d:
	        		  // The picker is opened with WHO "RCEA" and SMODE false, and its result
	        		  // returns as request 6.
	        		  Intent intent=new Intent(RouteCommentEditActivity.this,SelectPhotosActivity.class);
			          intent.putExtra("WHO", "RCEA");
			          intent.putExtra("SMODE", false);
			          startActivityForResult(intent, 6);
				      break;
	        	  case R.id.sure_btn_d:
	        		  // With no network, only a toast is shown and nothing is sent.
	        		  if(!Util.isNetworkConnected(RouteCommentEditActivity.this)){
	  						AppsToast.toast(RouteCommentEditActivity.this, Toast.LENGTH_SHORT, "木有可用滴网络，请检查！");
	  					}else{
		        		 if(column_d.getText().toString().length()==0){
		        			 AppsToast.toast(RouteCommentEditActivity.this, Toast.LENGTH_SHORT, "栏目名不可为空哦");
		        			 return;
		        		 }
		        		 String route_txt=route_txt_d.getText().toString();
		        		 
		        		   // Text or a picture is enough; the entry is rejected only when both are
		        		   // empty.
		        		   if(AppsCommonUtil.stringIsEmpty(route_txt)&&AppsCommonUtil.stringIsEmpty(picpath)){
 						    AppsToast.toast(RouteCommentEditActivity.this, Toast.LENGTH_SHORT, "内容不能为空哦！");
 						    return;
		        		}
		        		 
		        		 if(whataction.equals("N")){
		        			  // The button is dimmed to 60% and made unclickable until mhand
		        			  // handles 1009; the older-API branch passes 255*60/100 = 153.
		        			  if(Build.VERSION.SDK_INT<11){
	      	    	        	  sure_btn_d.setAlpha(255*60/100);
	      	    	          }else{
	      	    	        	sure_btn_d.setAlpha(0.6f);
	      	    	          }
	      	    	          sure_btn_d.setClickable(false); 
		        			 RouteContItem rci_t=new RouteContItem();
			        	     rci_t.rcd_items=new ArrayList<Rcd_Item>();
				             // Throws NumberFormatException if the RouteId extra is missing or not
				             // numeric.
				             rci_t.routeid=Integer.valueOf(routeid);
				             rci_t.columnname=column_d.getText().toString();
				             rci_t.sortid=sortid;
		        			 rci0=new Rcd_Item();
		        			 rci0.route_cont=route_txt_d.getText().toString();
				             rci0.recimg=picpath;
				             // Placeholder until the reply's recId is copied in by mhand.
				             rci0.recid=0;
				             rci0.rtitle=rci_t.columnname;
				             rci0.sortid=sortid;
			        		 // The record id argument is null here, while edit mode passes
			        		 // ri_f.recid.
			        		 datesend_help=new ImageUpLoadTool(RouteCommentEditActivity.this,mhand,rci0.recimg,userid,rci_t.routeid+"",null,rci0.rtitle,rci0.route_cont,sortid+"",cmark);
			        		 datesend_help.uploadRouteDate();
			        	 }
		        		 else{
		        			    if(Build.VERSION.SDK_INT<11){
			        	        	 sure_btn_d.setAlpha(255*60/100);
			        	          }else{
			        	        	sure_btn_d.setAlpha(0.6f);
			        	          }
			        	          sure_btn_d.setClickable(false); 
			        	          
			        	          // Edit mode writes the new text straight into the objects
			        	          // received from the intent.
			        	          rci.columnname=column_d.getText().toString();
			        	          ri_f.route_cont=route_txt_d.getText().toString();
			        	          
			        	           // cmark: "0" when the column name is unchanged, "1" otherwise
			        	           if(column_d.getText().toString().equals(column_name_d)){
			        	        	   cmark="0";
			        	           }else{
			        	        	   cmark="1";
			        	           }
			        	           // A length over 1 means a picture was saved in this session;
			        	           // otherwise null is sent for the image and ri_f.recimg keeps
			        	           // its old value.
			        	           if(picpath.length()>1){
				        		      ri_f.recimg=picpath;
				        		      datesend_help=new ImageUpLoadTool(RouteCommentEditActivity.this,mhand,ri_f.recimg,userid,routeid+"",ri_f.recid+"",
				        				                            rci.columnname,ri_f.route_cont,ri_f.sortid+"",cmark);
			        	           }else{
			        	        	   datesend_help=new ImageUpLoadTool(RouteCommentEditActivity.this,mhand,null,userid,routeid+"",ri_f.recid+"",
		        				                            rci.columnname,ri_f.route_cont,ri_f.sortid+"",cmark);
			        	           }
			        	           Log.d("xwj", "提交的参数："+ri_f.recid+"***"+routeid+"***"+ri_f.recimg+"****"+rci.columnname+"***"+ri_f.route_cont);
		        		   
		        		       // Dismissed when mhand handles 1009.
		        		       loadingdialog.show("请等我一下···");
		        			  datesend_help.uploadRouteDate();
		        		      
		        		 }
		        		 
		        			   
		        	        }
	        			  
	        		    
	        	        break;
	        		   	        	  
	        	       }
	        	  
	          }
	          
	          }
	          
	     /**
	      * Created during field setup on the UI thread, so its messages run there and may touch
	      * views. It handles 1 and 2 from onActivityResult and 1009 after an upload.
	      */
	     @SuppressLint("HandlerLeak") private Handler mhand = new Handler(){
		     @Override
	          public void handleMessage (Message msg){
		     super.handleMessage(msg);
	            switch (msg.what) {
	                 case 1:
	                	// The preview is decoded from the saved temp JPEG path carried in msg.obj.
	                	bmp=ImageHelper.createImage(RouteCommentEditActivity.this, (String)msg.obj);
	                	route_img_d.setImageBitmap(bmp);
	                	break;
	                 case 2:
	                 	bmp=ImageHelper.createImage(RouteCommentEditActivity.this, (String)msg.obj);
	                 	route_img_d.setImageBitmap(bmp);
	                 	break;
	                 case 1009:// upload result
		             	// Dismisses the dialog and restores the button before parsing, so a bad
		             	// reply still leaves the screen usable for another try.
		             	loadingdialog.dismiss();
		             	if(Build.VERSION.SDK_INT<11){
		             		sure_btn_d.setAlpha(255);
	    	          }else{
	    	        	sure_btn_d.setAlpha(1.0f);
	    	          }
	    	          sure_btn_d.setClickable(true);
	                    try {
							// The reply must have recId at the top level and a journeyDetail
							// object with sort, picurl, txt and subject. If any is missing, a
							// JSONException skips the save, the finish and the event.
							JSONObject jobj=new JSONObject((String)msg.obj);
							JSONObject jobj_d=jobj.getJSONObject("journeyDetail");
							 // This local sortid shadows the field and takes the server's sort
							 // value, which the EventBus event below carries.
							 int sortid=jobj_d.getInt("sort");
	                       if(whataction.equals("N")){
	                    	   
			                // New mode: the server's id and picture URL replace the placeholder 0
			                // and the local path before the entry is saved.
			                rci0.recid=jobj.getInt("recId");
							rci0.recimg=jobj_d.getString("picurl");
							rcd.saveRouteItemRecord(rci0, routeid);
							RouteCommentEditActivity.this.finish();
	                       }
	                       
	                       if(whataction.equals("F")){
	                    	   Log.d("xwj", "执行了更新");
	                           // Edit mode builds a fresh item from the reply rather than reusing
	                           // ri_f. cmark tells updateRouteinto whether the column was renamed.
	                           Rcd_Item rci_up=new Rcd_Item();
	                           rci_up.ishasvalue=true;
			                   rci_up.recid=jobj.getInt("recId");
			                   rci_up.recimg=jobj_d.getString("picurl");
			                   rci_up.route_cont=jobj_d.getString("txt");
			                   rci_up.rtitle=jobj_d.getString("subject");
			                   rci_up.sortid=sortid;
	                    	   rcd.updateRouteinto(rci_up,routeid,cmark);
	                    	
	                    	   RouteCommentEditActivity.this.finish();
	                       }
	                   
	                       // Still runs after finish(), which only schedules the activity's end.
	                       // Subscribers get code 109, "Update" and the sort value.
	                       EventBus.getDefault().post(new EventAction(109, "Update",sortid));

				          } catch (JSONException e) {
				      		  e.printStackTrace();
				          }
	                    break;
	                 }   
	            }
           };
          
         /**
          * Closes without saving; the View parameter lets it serve as a click handler.
          */
         public void back(View v){
        	 RouteCommentEditActivity.this.finish();
	    }
}
