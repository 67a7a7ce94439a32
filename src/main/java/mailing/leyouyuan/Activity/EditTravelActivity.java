/*
 * Lets the user write or edit one travel record (text, photos, time and place) and saves it to the
 * local database, then may start a background upload. onCreate picks "add" or "fix" mode from the
 * launching intent and fills the fields either from a passed record or from the last known session
 * location. Photos from the picker or camera come back through onActivityResult and are handed to
 * myhand, which rebuilds the comma-joined path strings and the photo grid. Place text can come
 * from the location broadcast, a reverse geocode of a gallery photo's coordinates, or the search
 * screen. RecordHandle saves the record, posts an update event and finishes the screen.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.quarevel.myphotos.SelectPhotosActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mailing.leyouyuan.adapters.MyGridAdapter;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.constant.AppsConfig;
import mailing.leyouyuan.datebasetools.InTheWayRecordDao;
import mailing.leyouyuan.objects.EventAction;
import mailing.leyouyuan.objects.Travels;
import mailing.leyouyuan.servers.LocationServer;
import mailing.leyouyuan.servers.UpDateInTheWayServer;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.DateTimeUtil;
import mailing.leyouyuan.tools.ImageUpLoadTool;
import mailing.leyouyuan.tools.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class EditTravelActivity extends Activity implements OnGetGeoCoderResultListener{

	/**
	 * Request code 0 is not used in the shown code; the camera is launched with code 100 instead.
	 */
	public static final int REQUEST_CODE_CAMERA = 0;
	/**
	 * Request code for the photo picker; its result either holds a photo list or asks for the
	 * camera.
	 */
	public static final int REQUEST_CODE_LOCAL = 3;
	private InTheWayRecordDao itwrD;
	/**
	 * lat and lont are kept as strings and passed unchanged into the saved record; they come from
	 * the session, the location broadcast, the edited record or a photo's media columns.
	 */
	private String userid,lat,lont,showusername;
	@ViewInject(R.id.timetxt) private TextView timetxt;
	@ViewInject(R.id.gpstxt) private TextView gpstxt;
	@ViewInject(R.id.tip_picnum) private TextView tip_picnum;
	@ViewInject(R.id.photo_grid) private GridView photo_grid;
	@ViewInject(R.id.addimgbtn) private ImageButton addimgbtn;
	@ViewInject(R.id.edit_record) private EditText edit_record;
	@ViewInject(R.id.surebtn_eta) private Button surebtn_eta;
	@ViewInject(R.id.istravel_flag) private CheckBox istravel_flag;
	@ViewInject(R.id.ispub_flag) private CheckBox ispub_flag;
	private MyGridAdapter gridadapter;
	/**
	 * Each flag is 1 when its box is checked and 0 otherwise, and both go into the saved record.
	 */
	private int istravel=1,ispub=1;
	private String curtime,recdate,routeid;
	/**
	 * Backs the photo grid; each handler update clears it and refills it from imgpaths_temp, so it
	 * always mirrors that string.
	 */
	private ArrayList<String> filepaths;
	private Intent intent=null;
	private ImageUpLoadTool iutool;
	/**
	 * Comma-joined paths of photos added on this screen; in fix mode the first addition is seeded
	 * with the record's existing addedimgpath.
	 */
	private String addimg_temp="";
	/**
	 * Either "add" for a new record or "fix" when an existing Travels was passed in; it picks the
	 * save path in RecordHandle and the merge rules in myhand.
	 */
	private String actionflag;
	private Travels trs0=null;
	/**
	 * Comma-joined paths of every photo now shown, old and new; a length of 0 or 1 is treated as
	 * empty by the add-mode checks.
	 */
	private String imgpaths_temp="",scity=null;
	private String place="";
	private GeoCoder mSearch = null;
	private String fileName0=null,img_path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edittravel);
    	// The receiver is registered before LocationServer starts so the first location broadcast
    	// is not missed; priority 5 orders it among receivers of an ordered broadcast.
    	IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME); 
        myIntentFilter.setPriority(5);
        registerReceiver(mBroadcastReceiver, myIntentFilter);
        Intent serviceIntent = new Intent(EditTravelActivity.this,LocationServer.class);
        // The service gets 30 under "mTime"; the receiver stops the service again after its first
        // broadcast.
        serviceIntent.putExtra("mTime", 30);
        startService(serviceIntent);
        
		    if(getIntent().hasExtra("RouteId")){
		    	routeid=getIntent().getStringExtra("RouteId");
		    	Log.d("xwj","当前行程Id："+routeid);
		    }
		    // initView must run first: it injects the views and creates filepaths, which the fix
		    // branch below fills.
		    initView();
		    Bundle bd=getIntent().getBundleExtra("myBd");
		    // A record passed under "Travel" in the "myBd" bundle switches the screen to edit
		    // mode.
		    if(bd!=null&&bd.containsKey("Travel")){
		    	actionflag="fix";
		    	trs0=(Travels) bd.get("Travel");
		    	scity=trs0.scity;
		    	place=trs0.place;
		    	lat=trs0.lat;
		    	lont=trs0.lont;
		    	Log.d("xwj","记录对象有图片吗："+trs0.filepaths+"***"+trs0.recid+"***"+trs0.routeid);
		    	if(!AppsCommonUtil.stringIsEmpty(trs0.place)){
		    		gpstxt.setText(trs0.place);
		    	}else
		    	{
		    		gpstxt.setText(trs0.scity);
		    	}
		    	
		    	recdate=trs0.recordtime;
		    	// Only a time string longer than 11 characters is shown, trimmed to 16 characters
		    	// so seconds are dropped.
		    	if(trs0.recordtime.length()>11){
		    	    timetxt.setText(trs0.recordtime.subSequence(0, 16));
		    	}
		    	edit_record.setText(trs0.text_txt);
		    	// A positive recid marks a record already on the server, so its server paths in
		    	// filepaths are shown; recid -1 marks a local-only record, so filepath_local is
		    	// used. Either way any addedimgpath is appended after a comma.
		    	if(trs0.recid>0){
		    		if(!AppsCommonUtil.stringIsEmpty(trs0.filepaths)){
		    			if(!AppsCommonUtil.stringIsEmpty(trs0.addedimgpath)){
		    				imgpaths_temp=trs0.filepaths.subSequence(0, trs0.filepaths.length()).toString().trim()+","+trs0.addedimgpath;
		    			}else
		    			{
		    				imgpaths_temp=trs0.filepaths.subSequence(0, trs0.filepaths.length()).toString().trim();
		    			}

		    		
				}
		    	}else if(trs0.recid==-1){
		    		if(!AppsCommonUtil.stringIsEmpty(trs0.filepath_local)){
		    			if(!AppsCommonUtil.stringIsEmpty(trs0.addedimgpath)){
		    				imgpaths_temp=trs0.filepath_local.subSequence(0, trs0.filepath_local.length()).toString().trim()+","+trs0.addedimgpath;
		    			}else
		    			{
		    				imgpaths_temp=trs0.filepath_local.subSequence(0, trs0.filepath_local.length()).toString().trim();
		    			}

		    		
				}else
				{
					if(!AppsCommonUtil.stringIsEmpty(trs0.addedimgpath)){
						imgpaths_temp=trs0.addedimgpath.subSequence(0, trs0.addedimgpath.length()).toString().trim();
					}	
				}
		    	}
		    	
				// For example "a.jpg,b.jpg" splits into two entries and the label reports two
				// pictures.
				if(!AppsCommonUtil.stringIsEmpty(imgpaths_temp)){
				    String[] real_path=imgpaths_temp.split(",");
				    for(String picpath:real_path){
				    	filepaths.add(picpath);
				    	Log.d("xwj","原图片地址："+picpath);
				    }
				    tip_picnum.setText("已选"+filepaths.size()+"张图片");
				}else
				{
					tip_picnum.setText("已选0张图片");
				}
		    	gridadapter = new MyGridAdapter(filepaths, null, (EditTravelActivity.this));
			    photo_grid.setVisibility(View.VISIBLE);
			    photo_grid.setAdapter(gridadapter);
		    }else
		    {
			    actionflag="add";
			    // The last session location is expected as "lat,lon"; index 0 is the latitude and
			    // index 1 the longitude.
			    String latlont_str=AppsSessionCenter.getLastLatLot();
				scity=AppsSessionCenter.getLastLocalCity();
				lat=latlont_str.trim().split(",")[0];
				lont=latlont_str.trim().split(",")[1];
		    	recdate=DateTimeUtil.getYYMMDDHHmmss();
		    	timetxt.setText(recdate.subSequence(0, 16));
		    	// place starts empty here, so the city is shown unless place was set earlier.
		    	if(place.length()>0){
		    		gpstxt.setText(place);
		    	}else
		    	{
		    		gpstxt.setText(scity);
		    	}
		    	
			}
			
		
	}
	  @Override
	  protected void onResume() {
			super.onResume();
			// Session tracking for the analytics library is paired with onPause.
			MobclickAgent.onResume(this);
		}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
		
	
	  // Reads the shooting time and location of a gallery photo and starts a reverse geocode
	  private void getLatLontOfPhoto(String photo_path)
	  {
		  // The photo's media row is found by matching its file path in the DATA column; its
		  // latitude and longitude columns give the coordinates, while the time is read from the
		  // file's EXIF data.
		  String[] STORE_IMAGES = { 
		            MediaStore.Images.Media.DATA, 
		            MediaStore.Images.Media._ID, 
		            MediaStore.Images.Media.LATITUDE, 
		            MediaStore.Images.Media.LONGITUDE, 
		            MediaStore.Images.Media.DATE_MODIFIED,
		    };
		    final Cursor cursor = getContentResolver().query(
		    		MediaStore.Images.Media.EXTERNAL_CONTENT_URI, STORE_IMAGES, 
		    		MediaStore.Images.Media.DATA+" = ?", new String[]{photo_path}, null );
		    // If no row matches, lat, lont and recdate keep their earlier values.
		    while( cursor.moveToNext() ) {
		            cursor.getColumnIndex(STORE_IMAGES[1]);
		            String path=cursor.getString(cursor.getColumnIndex(STORE_IMAGES[0]));
				      try 
				      {
							ExifInterface exif = new ExifInterface(path);
							recdate=exif.getAttribute(ExifInterface.TAG_DATETIME);
							if(recdate!=null){
								Log.d("xwj", "***照片时间："+recdate);
								// EXIF time has the form "yyyy:MM:dd HH:mm:ss"; the date part's
								// colons become dashes, giving "yyyy-MM-dd HH:mm:ss", which the
								// screen shows trimmed to 16 characters.
								recdate=(recdate.substring(0,10).replace(":","-").replace(" ", ""))+ " "+ recdate.substring(11);
							}else
							{
								recdate=DateTimeUtil.getYYMMDDHHmmss();
							}
							
						} catch (IOException e) {
							e.printStackTrace();
						}
		            lat=cursor.getString(cursor.getColumnIndex(STORE_IMAGES[2]));
		            lont=cursor.getString(cursor.getColumnIndex(STORE_IMAGES[3]));
		    }
			cursor.close();
			Log.d("xwj","照片经纬度："+lat+"***"+lont+"***时间："+recdate);
			// curtime is set to the time of this call, separate from the photo time kept in
			// recdate.
			curtime=DateTimeUtil.getYYMMDDHHmmss();
			timetxt.setText(recdate.subSequence(0, 16));
			// Only a photo with coordinates triggers a lookup; the answer arrives later in
			// onGetReverseGeoCodeResult.
			if (lat!=null) {
				LatLng ptCenter = new LatLng(Double.valueOf(lat), Double.valueOf(lont));
				mSearch.reverseGeoCode(new ReverseGeoCodeOption()
						.location(ptCenter));
			}
	  }
	private void initView() {				
		// Field injection must happen before any listener is set, because the view fields are null
		// until then.
		ViewUtils.inject(EditTravelActivity.this);
		timetxt.setOnClickListener(new MyOnClickListener());
		gpstxt.setOnClickListener(new MyOnClickListener());
		surebtn_eta.setOnClickListener(new MyOnClickListener());
		addimgbtn.setOnClickListener(new MyOnClickListener());	
		istravel_flag.setOnCheckedChangeListener(new isTravelCheckedListener());
		ispub_flag.setOnCheckedChangeListener(new isPubCheckedListener());
		// Checking both boxes fires their listeners, so istravel and ispub start at 1.
		istravel_flag.setChecked(true);
		ispub_flag.setChecked(true);
		userid=AppsSessionCenter.getCurrentMemberId();
		filepaths=new ArrayList<String>();
		itwrD=new InTheWayRecordDao(EditTravelActivity.this);
		showusername=MyApplication.getUserName0();
		// The geocoder reports back to this activity, which handles reverse-geocode results.
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(EditTravelActivity.this);
	}
	
	
	/**
	 * Builds a Travels from the current fields and saves it. In add mode a new row is inserted; in
	 * fix mode the existing row is updated. Upload only starts when the network is up and the
	 * session's auto-update-in-wifi setting is off; otherwise the row is only stored. Both modes
	 * then post EventAction(200,"Update") and close the screen.
	 */
	private void RecordHandle(String text){
		if(actionflag.equals("add")){
			// A new record needs either text or at least one added photo; with neither, a toast is
			// shown and nothing is saved.
			if(AppsCommonUtil.stringIsEmpty(text)&&addimg_temp.length()<=0){
				AppsToast.toast(EditTravelActivity.this, Toast.LENGTH_SHORT, "请填写内容哦！");
			}else
			{
				// The second argument is -1, the same recid value onCreate treats as a local-only
				// record.
				Travels tra_d1=new Travels(0, -1, routeid, showusername, userid, scity, place, null, text, recdate, curtime, lat, lont, 0, ispub, istravel, 1, null, null, null, addimg_temp, null,null,null);
    			if(Util.isNetworkConnected(this)){
    				if(AppsSessionCenter.getAutoDateInWifi()){
    					long _id=itwrD.saveTravelRecord(tra_d1);
        				// The row id returned by the database is stored on the object and, in the
        				// branch below, passed to the upload service as "R_id".
        				tra_d1._id=(int)_id;
    				}else
    				{
    					long _id=itwrD.saveTravelRecord(tra_d1);
    					tra_d1._id=(int)_id;
    					Intent serviceIntent = new Intent(EditTravelActivity.this,UpDateInTheWayServer.class);
    					serviceIntent.putExtra("RouteId", routeid);
    					serviceIntent.putExtra("R_id", tra_d1._id+"");
    					startService(serviceIntent);
    				}
    			}else
    			{
    				itwrD.saveTravelRecord(tra_d1);
    			}
    			EventBus.getDefault().post(new EventAction(200,"Update"));
    			EditTravelActivity.this.finish();
			}
		}else
		{
			// The edited record keeps its row id, recid, route and server paths from trs0, while
			// text, time, place and flags come from this screen.
			Travels tra_d2=new Travels(trs0._id, trs0.recid, trs0.routeid, showusername, userid, scity, place, null, text, recdate, curtime, lat, lont, 0, ispub, istravel, 1, trs0.filepaths, trs0.imgpaths_s, null, trs0.filepath_local, null, addimg_temp,null);
			if(Util.isNetworkConnected(this)){
				if(AppsSessionCenter.getAutoDateInWifi()){
					itwrD.upDateRecord(tra_d2);
				}else
				{
					itwrD.upDateRecord(tra_d2);
					// The upload service is not started a second time while one is already
					// running; the user is told to sync by hand instead.
					if(!isServiceWork(EditTravelActivity.this,"mailing.leyouyuan.servers.UpDateInTheWayServer")){
						Intent serviceIntent = new Intent(EditTravelActivity.this,UpDateInTheWayServer.class);
						serviceIntent.putExtra("RouteId", tra_d2.routeid);
						serviceIntent.putExtra("R_id", tra_d2._id+"");
						startService(serviceIntent);
					}else
					{
						AppsToast.showToast(EditTravelActivity.this,
								"服务繁忙，请稍后手动同步", Toast.LENGTH_SHORT);
					}
					
				}
			}else
			{
				itwrD.upDateRecord(tra_d2);
			}
			
			EventBus.getDefault().post(new EventAction(200,"Update"));
			EditTravelActivity.this.finish();
		}
		
	}		
	   /**
	    * Scans at most 100 running services and returns true when one has the given class name; an
	    * empty list returns false.
	    */
	   public boolean isServiceWork(Context mContext, String serviceName) {  
	        boolean isWork = false;  
	        ActivityManager myAM = (ActivityManager) mContext  
	                .getSystemService(Context.ACTIVITY_SERVICE);  
	        List<ActivityManager.RunningServiceInfo> myList = myAM.getRunningServices(100);
	        if (myList.size() <= 0) {  
	            return false;  
	        }  
	        for (int i = 0; i < myList.size(); i++) {  
	            String mName = myList.get(i).service.getClassName().toString();  
	            if (mName.equals(serviceName)) {  
	                isWork = true;  
	                break;  
	            }  
	        }  
	        return isWork;  
	    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("xwj","返回的请求码："+requestCode+"***"+resultCode);
		if (requestCode==REQUEST_CODE_LOCAL) {
			if(data != null){
				// The picker's "FCODE" extra asks this screen to open the camera, whose result
				// returns under request code 100.
				if(data.hasExtra("FCODE")){
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					
					startActivityForResult(intent, 100);
				  }
				else{
					ArrayList<String> photolist = (ArrayList<String>) data.getSerializableExtra("PhotoList");								
					if (photolist.size()>0) {
						// The picked paths are joined with commas and handled as message 2, so
						// they merge into the same path strings as before.
						String photoimgs=TextUtils.join(",", photolist);
					    Log.d("xwj","收到的照片集"+photolist.size()+"***"+photoimgs);
					    Message localMessage2=Message.obtain();
						localMessage2.what=2;
						localMessage2.obj=photoimgs;
						myhand.sendMessage(localMessage2);
					}
				  }
			}
		}else if (requestCode==100) {
			if(data != null){
				  // A returned Uri is looked up for its file path; without one, the thumbnail
				  // bitmap in the "data" extra is written to a new file named from the current
				  // milliseconds.
				  if (data.getData() != null) {
			          Cursor cursor = getContentResolver().query(data.getData(), null, null, null, null);  
				      if (cursor.moveToFirst()) {  
				          img_path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));  
				      }  
				      cursor.close();  
			      } else{
					    Bitmap photo = null;  
					    try {
							photo = (Bitmap) (data.getExtras() == null ? null : data.getExtras().get("data"));  
							if (photo == null) {
								// No Uri and no bitmap means there is no photo, so nothing is
								// posted.
								return;
							}
							 long timestr0=System.currentTimeMillis();
						     fileName0=("h"+timestr0+".jpg");
						     img_path=AppsConfig.LOCAL_FILE+fileName0;
						     saveBitmapToFile(photo, img_path);  
						} catch (IOException e) {
							e.printStackTrace();
							return;
						}
						
				  }
					  Log.d("xwj","照片地址："+img_path);
					  Message localMessage2=Message.obtain();
					  localMessage2.what=0;
					  localMessage2.obj=img_path;
					  myhand.sendMessage(localMessage2);
			}
		}else if (requestCode==1400) {
			if (data!=null) {
				// The picker returns a "yyyy-MM-dd HH:mm..." style string of at least 16
				// characters, which is shown trimmed.
				recdate=data.getStringExtra("DateTime").toString();
				timetxt.setText(recdate.subSequence(0, 16));
			}
            
		}else if (requestCode==10) {
			if (data!=null) {
				String placename=data.getStringExtra("Name");
				// Only the label changes here; the click on the save button copies this label into
				// place.
				gpstxt.setText(placename);
			}
		}
		
	}
	/**
	 * Writes the bitmap PNG-compressed to the given path, creating missing parent folders first.
	 * The path must contain a separator, because lastIndexOf returns -1 otherwise and substring
	 * then throws. The stream is closed in finally even if writing fails.
	 */
	public static void saveBitmapToFile(Bitmap bitmap, String _file)  
		    throws IOException {  
		    BufferedOutputStream os = null;  
		    try {  
		    	File file = new File(_file);  
		        int end = _file.lastIndexOf(File.separator);  
		        String _filePath = _file.substring(0, end);  
		        File filePath = new File(_filePath);  
		        if (!filePath.exists()) {  
		            filePath.mkdirs();  
		        }  
		        file.createNewFile();  
		        os = new BufferedOutputStream(new FileOutputStream(file)); 
		        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);    
		    } finally {  
		        if (os != null) {  
		            try {  
		                os.close();  
		            } catch (IOException e) {  
		                Log.e("xwj", e.getMessage(), e);  
		            }  
		        }  
		    }  
		}  
	// 0: camera photo, 2: photos picked from the gallery, 4/5: sync results from the server
	private Handler myhand=new Handler(){
		// Cases 0 and 2 both append the new path or paths to imgpaths_temp and addimg_temp, then
		// rebuild filepaths and the grid from imgpaths_temp; case 2 also reads the time and place
		// of a gallery photo.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				filepaths.clear();
				// In fix mode addimg_temp collects only new photos; on the first addition the
				// record's stored addedimgpath is put in front, so "a" plus new "b" gives "a,b".
				if (actionflag.equals("fix")) {
					if(AppsCommonUtil.stringIsEmpty(trs0.addedimgpath)){
					    if (!AppsCommonUtil.stringIsEmpty(addimg_temp)) {
						   addimg_temp=addimg_temp+","+msg.obj;
				     	}else{
						   addimg_temp=(String) msg.obj;
				     	}
					}else
					{
						if (!AppsCommonUtil.stringIsEmpty(addimg_temp)) {
							   addimg_temp=addimg_temp+","+msg.obj;
					     	}else{
							   addimg_temp=trs0.addedimgpath+","+msg.obj;
					    }
					}
					if (imgpaths_temp.length()>1) {
						imgpaths_temp=imgpaths_temp+","+msg.obj;
						String realPath[]=imgpaths_temp.split(",");
						for (String picpath:realPath) {
							filepaths.add(picpath);
							}
					}else
					{
						imgpaths_temp=(String) msg.obj;
					    filepaths.add((String) msg.obj);	
					}
				}else
				{
					// In add mode every shown photo is new, so addimg_temp is simply kept equal to
					// imgpaths_temp.
					if (imgpaths_temp.length()>1) {
						imgpaths_temp=imgpaths_temp+","+msg.obj;
						addimg_temp=imgpaths_temp;
						String realPath[]=imgpaths_temp.replace(" ", "").split(",");
						Log.d("xwj","1选择的图片："+imgpaths_temp);
						for (String picpath:realPath) {
							filepaths.add(picpath);
							}
					}else
					{
						imgpaths_temp=(String) msg.obj;
						addimg_temp=imgpaths_temp;
						filepaths.add((String) msg.obj);
						Log.d("xwj","2选择的图片："+imgpaths_temp);
					}
					
					 
				}
				if((filepaths!=null)&&(filepaths.size()>0)){		
					tip_picnum.setText("已选"+filepaths.size()+"张图片");
					// More than 8 photos only shows a suggestion; nothing is removed.
					if(filepaths.size()>8){
						AppsToast.toast(EditTravelActivity.this, Toast.LENGTH_SHORT, "建议最多9张图片哦！");
					 }
					 gridadapter = new MyGridAdapter(filepaths, null, (EditTravelActivity.this));
					 photo_grid.setVisibility(View.VISIBLE);
					 photo_grid.setAdapter(gridadapter);
					 }
				else
				 {
						
						tip_picnum.setText("已选0张图片");
			     }
			     break;
			case 2:
				filepaths.clear();
				// Same merge rules as case 0, but msg.obj may already hold several comma-joined
				// paths.
				if (actionflag.equals("fix")) {
					if (AppsCommonUtil.stringIsEmpty(trs0.addedimgpath)) {
						if (!AppsCommonUtil.stringIsEmpty(addimg_temp)) {
							   addimg_temp=addimg_temp+","+msg.obj;
					     }else{
							   addimg_temp=(String) msg.obj;
					     }
					}else
					{
						if (!AppsCommonUtil.stringIsEmpty(addimg_temp)) {
							   addimg_temp=addimg_temp+","+msg.obj;
					     }else{
							   addimg_temp=trs0.addedimgpath+","+msg.obj;
					    }
					}
					if (!AppsCommonUtil.stringIsEmpty(imgpaths_temp)) {
						imgpaths_temp=imgpaths_temp+","+msg.obj;
						Log.d("xwj","照片集中的数据："+imgpaths_temp);
						String realPath[]=imgpaths_temp.replace(" ", "").trim().split(",");
						for (String picpath:realPath) {
							filepaths.add(picpath);
							}
					}else
					{
						imgpaths_temp=(String) msg.obj;
						Log.d("xwj","照片集中的数据："+imgpaths_temp);
						String realPath[]=imgpaths_temp.replace(" ", "").trim().split(",");
						// The photo time and place are only read when the record had no photos,
						// using the first picked photo.
						getLatLontOfPhoto(realPath[0]);
						for (String picpath:realPath) {
							filepaths.add(picpath);
							}
					}
				}else
				{
					if (imgpaths_temp.length()>1) {
						imgpaths_temp=imgpaths_temp+","+msg.obj;
						addimg_temp=imgpaths_temp;
						String realPath[]=imgpaths_temp.replace(" ", "").split(",");
						// In add mode realPath[0] is the first photo ever picked on this screen,
						// so time and place keep following that photo, not the newest one.
						getLatLontOfPhoto(realPath[0]);
						for (String picpath:realPath) {
							filepaths.add(picpath);
							}
					}else
					{
						imgpaths_temp=(String) msg.obj;
						addimg_temp=imgpaths_temp;
						String realPath[]=imgpaths_temp.replace(" ", "").split(",");
						getLatLontOfPhoto(realPath[0]);
						for (String picpath:realPath) {
							filepaths.add(picpath);
							Log.d("xwj","选择的图片："+picpath);
							}
					}
					
				}
				if((filepaths!=null)&&(filepaths.size()>0)){		
					tip_picnum.setText("已选"+filepaths.size()+"张图片");
					if(filepaths.size()>8){
						AppsToast.toast(EditTravelActivity.this, Toast.LENGTH_SHORT, "建议最多9张图片哦！");
					 }
					 gridadapter = new MyGridAdapter(filepaths, null, (EditTravelActivity.this));
					 photo_grid.setVisibility(View.VISIBLE);
					 photo_grid.setAdapter(gridadapter);
					 }
				else
				 {
						
						tip_picnum.setText("已选0张图片");
			     }
				break;
			case 4:
				{
					// arg1 holds the local row id and obj a JSON reply; the row is reloaded, given
					// the server fields and written back.
					int recordId=msg.arg1;
					Travels record=itwrD.getRecordDateById(recordId);
					JSONObject jobj;
					try {
						jobj = new JSONObject((String)msg.obj);
						// Type 1 records take photo URLs from "pUrl" and "psUrl", an optional
						// "recdate", and have addedimgpath cleared; any other type takes a voice
						// URL from "vUrl". A missing key throws JSONException, which skips the
						// update.
						if(record.record_type==1){
							String filepaths_net=jobj.getString("pUrl");
							String imgpaths_s_net=jobj.getString("psUrl");
							record.recid=jobj.getInt("recId");
							if (jobj.has("recdate")) {
								record.recordtime=jobj.getString("recdate");
							}
							record.filepaths=filepaths_net;
							record.imgpaths_s=imgpaths_s_net;
							record.addedimgpath="";
						}else
						{
							record.recid=jobj.getInt("recId");
							String voicepath_net=jobj.getString("vUrl");
							record.voicepath=voicepath_net;
						}
						itwrD.upDateRecord(record);
						Log.d("xwj","4数据同步返回更新："+record.recid+"***天气："+record.weather);
					} catch (JSONException e) {
						e.printStackTrace();
					}	
				}
				break;
			case 5:
				{
					// Handles the reply the same way as case 4.
					int recordId=msg.arg1;
					Travels record=itwrD.getRecordDateById(recordId);
					JSONObject jobj_add;
					try {
						jobj_add = new JSONObject((String)msg.obj);
						if(record.record_type==1){
							String filepaths_net=jobj_add.getString("pUrl");
							String imgpaths_s_net=jobj_add.getString("psUrl");
							record.recid=jobj_add.getInt("recId");
							if (jobj_add.has("recdate")) {
								record.recordtime=jobj_add.getString("recdate");
							}
							record.filepaths=filepaths_net;
							record.imgpaths_s=imgpaths_s_net;
							record.addedimgpath="";
						}else
						{
							record.recid=jobj_add.getInt("recId");
							String voicepath_net=jobj_add.getString("vUrl");
							record.voicepath=voicepath_net;
						}
						itwrD.upDateRecord(record);
						Log.d("xwj","5数据同步返回更新："+record.recid+"***天气："+record.weather);
					} catch (JSONException e) {
						e.printStackTrace();
					}	
				}
				break;

			default:
				break;
			}
		}
		

	};
		@Override
		public void onGetGeoCodeResult(GeoCodeResult arg0) {
			
		}
		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
	        // On failure the place and city keep their earlier values and only a toast is shown.
	        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
	            Toast.makeText(EditTravelActivity.this, "地址获取失败，将使用默认地址", Toast.LENGTH_LONG).show();
	            return;
	        }
			// The province, city and district markers in the address become commas; an address
			// "A省B市C区D路" gives [A, B, C, D路], so place becomes "BD路" and the city "B". With only
			// two or three parts, only the city at index 1 is set.
			String address_temp[]=result.getAddress().replace("省", ",").replace("市", ",").replace("区", ",").trim().split(",");
			Log.d("xwj","照片地址："+result.getAddress().replace("省", ",").replace("市", ",").replace("区", ",").trim()+"****"+result.getAddressDetail());
			if (address_temp.length>3) {
				place=(address_temp[1]+address_temp[3]);
				scity=address_temp[1];
				gpstxt.setText(place);
				
			}else if (address_temp.length>1)
			{
				scity=address_temp[1];
				gpstxt.setText(scity);
			}
		     
		}
			
		@Override
		protected void onDestroy() {
			// The receiver must be unregistered here, because it was registered in onCreate and
			// would otherwise outlive the activity.
			unregisterReceiver(mBroadcastReceiver);
			mBroadcastReceiver = null;
			if (mSearch != null) {
				// The geocoder is released so no late result reaches this finished screen.
				mSearch.destroy();
			}
			if (addimg_temp!=null) {
				addimg_temp=null;
			}
			if (filepaths!=null) {
				filepaths.clear();
				filepaths = null;
			}
			if (imgpaths_temp!=null) {
				imgpaths_temp=null;
			}
			if (trs0!=null) {
				trs0=null;
			}
			System.gc();
			super.onDestroy();
		}
		private class MyOnClickListener implements View.OnClickListener{

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.surebtn_eta:
						String text_txt=EditTravelActivity.this.edit_record.getText().toString();
						// The saved place is whatever the label shows at that moment, whether it
						// came from the broadcast, the geocoder or the search screen.
						place=gpstxt.getText().toString();
						Log.d("xwj","文本内容和记录地："+text_txt+"****"+place);
						RecordHandle(text_txt);
						
						break;
					case R.id.addimgbtn:
					    intent=new Intent(EditTravelActivity.this, SelectPhotosActivity.class);
			            // "WHO" and "SMODE" are passed to the picker; its answer returns under
			            // REQUEST_CODE_LOCAL.
			            intent.putExtra("WHO", "ETA");
			            intent.putExtra("SMODE", true);
				        startActivityForResult(intent, REQUEST_CODE_LOCAL);
						break;
					case R.id.timetxt:
						// The picker gets its own request code as "WCODE", and its result returns
						// under the same code 1400.
						intent=new Intent(EditTravelActivity.this, DateTimePickerActivity.class);
						intent.putExtra("WCODE", 1400);
						intent.putExtra("VSHOW", "DT");
				    	startActivityForResult(intent, 1400);
						
						break;
					case R.id.gpstxt:
						intent=new Intent(EditTravelActivity.this, SearchActivity.class);
						intent.putExtra("Type", "ETA");
				    	startActivityForResult(intent, 10);
						break;
					default:
						break;
				}
			}
		}
		
		
		private class isTravelCheckedListener implements CompoundButton.OnCheckedChangeListener{
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(buttonView.isChecked()){
					istravel=1;
				}else
				{
					istravel=0;
				}
				Log.d("xwj", "是否在游记中显示："+istravel);
			}
			
		}
		private class isPubCheckedListener implements CompoundButton.OnCheckedChangeListener{
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(buttonView.isChecked()){
					ispub=1;
				}else
				{
					ispub=0;
				}
			}
			
		}
			/**
			 * Closes the screen without saving anything.
			 */
			public void back(View view){
				EditTravelActivity.this.finish();
			}
		private final String ACTION_NAME="SendLocation";
		private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver(){
		    @Override
		    public void onReceive(Context context, Intent intent) {
		        // The location string is comma-separated and needs at least five fields: index 0
		        // is the city, 2 and 3 are latitude and longitude, and 4 is the label shown. A
		        // missing or shorter string only shows a toast.
		        if (intent.getAction().equals(ACTION_NAME)) {
		        	String mylocal=intent.getStringExtra("mylocal");
		        	String data[]=mylocal==null?new String[0]:mylocal.split(",");
		        	if(data.length>4){
		        		lat=data[2];
		        		lont=data[3];
		        		scity=data[0];
		        		gpstxt.setText(data[4]);
		        	}else
		        	{
		        		Toast.makeText(EditTravelActivity.this, "无法获取到您的位置信息！", Toast.LENGTH_SHORT).show();
		        	}
		        }
				// The location service is stopped after any broadcast, so the screen takes one
				// location at most.
				Intent stopIntent = new Intent(EditTravelActivity.this,LocationServer.class);
				EditTravelActivity.this.stopService(stopIntent);
		        // Aborting stops the ordered broadcast from reaching lower-priority receivers.
		        abortBroadcast();
				
		    }

		};
		
		
}
