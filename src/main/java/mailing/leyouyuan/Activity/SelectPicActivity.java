/*
 * Lets the user pick photos from the device gallery and hands their file paths back to the calling
 * screen. onCreate reads all external images from MediaStore, keeps only those under a camera
 * folder, stamps each with its day string, and numbers them into sections so StickyGridAdapter can
 * group them under day headers. Taps toggle a photo's selection and update the selected lists and
 * the "已选N张" counter. The confirm button returns the selected paths under "PhotoList" with the
 * result code taken from the caller's "RECODE" extra. The cancel button closes the screen without
 * setting a result.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import mailing.leyouyuan.adapters.StickyGridAdapter;
import mailing.leyouyuan.objects.PhotoItem;

/**
 * 从相册里面取照片
 *
 */
public class SelectPicActivity extends Activity {

 
	/**
	 * Static, so it is shared by every instance and outlives any one screen. It first numbers
	 * sections in onCreate, then counts selected photos after onResume.
	 */
	private static int section = 0;
	private GridView mGridView;// 照片显示
	
	private Intent intent;
	private TextView numpic;
	/**
	 * Projection for the MediaStore query; the loop below reads only _ID, DATA and DATE_ADDED.
	 */
	private static final String[] STORE_IMAGES = {
        MediaStore.Images.Media.DISPLAY_NAME,//显示名字
        MediaStore.Images.Media.DATA,//路径
        MediaStore.Images.Media.LONGITUDE,
        MediaStore.Images.Media._ID,//id  
        MediaStore.Images.Media.BUCKET_ID,
        MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
        MediaStore.Images.Media.DATE_ADDED,
        MediaStore.Images.Media.SIZE //大小
    };
	
	/**
	 * Holds every camera photo in cursor order; grid positions index straight into this list.
	 */
	private ArrayList<PhotoItem> mGirdList = new ArrayList<PhotoItem>();// 显示列表
	private ArrayList<PhotoItem> mselectList = new ArrayList<PhotoItem>();// 选择的照片列表
	private Map<String, Integer> sectionMap = new HashMap<String, Integer>();// 存储section
	private Button btn_cancle; // 取消
	private Button btn_sure; // 确定
	private ArrayList<String> paths = new ArrayList<String>();//存放路径
	private ArrayList<String> ids = new ArrayList<String>();//存放ID
	private StickyGridAdapter adapter;

	private int whorecode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.selectpic_layout);
		
		mGridView = (GridView) findViewById(R.id.asset_grid);
		btn_sure = (Button) findViewById(R.id.btn_sure);
		btn_cancle = (Button) findViewById(R.id.btn_cancle);
		numpic=(TextView) findViewById(R.id.numpic);
		
		btn_sure.setOnClickListener(new MyOnClickListener());
		btn_cancle.setOnClickListener(new MyOnClickListener());
		Cursor c=MediaStore.Images.Media.query(getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, STORE_IMAGES);
        // 只保留相机拍摄的照片
        while (c.moveToNext()) {  
        	int id=c.getInt(c.getColumnIndex(MediaStore.Images.Media._ID));
        	String path=c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA));
        	
        	// Plain substring match on the file path, so any path containing this segment is kept,
        	// whatever volume it sits on.
        	if(path.contains("/DCIM/Camera/")){
            	// DATE_ADDED is in seconds since the epoch; paserTimeToYM multiplies it by 1000
            	// before formatting.
            	long times=c.getLong(c.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
    		 PhotoItem pitem = new PhotoItem(id,path,paserTimeToYM(times));
    		mGirdList.add(pitem);
            	}
        	
		}  
        c.close();
        
        Log.d("xwj", "照片数量："+mGirdList.size());
		// 同一日期的照片归入同一个section
		ListIterator<PhotoItem> it = mGirdList.listIterator();
		// Sections are keyed by day string, not by position, so photos of one day share a number
		// even when not adjacent. Example: days A, A, B, A with the counter at 0 give sections 0,
		// 0, 1, 0.
		while (it.hasNext()) {
			PhotoItem mPitem = it.next();
			String ym = mPitem.getTime();
			if (!sectionMap.containsKey(ym)) {
				mPitem.setSection(section);
				sectionMap.put(ym, section);
				section++;
			} else {
				mPitem.setSection(sectionMap.get(ym));
			}
		}
		
		adapter = new StickyGridAdapter(this, mGirdList, mGridView);
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(gvItemClickListener);
		
		// Decides the result code on confirm; 2 is used when the caller passes no "RECODE".
		whorecode=getIntent().getIntExtra("RECODE", 2);
	}
	
	 @Override
	protected void onResume() {
		super.onResume();
		// The same static counter that numbered the sections in onCreate is set here to the
		// number of selected photos. From now on it counts selected photos, shown as "已选N张".
		// onResume runs after onCreate, so the section numbers are already assigned.
		section=mselectList.size();
		 MobclickAgent.onResume(this);	
	}
	 @Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);	
	}
	
	private AdapterView.OnItemClickListener gvItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			PhotoItem gridItem = mGirdList.get(position);
			if (gridItem.isSelect()) {
				gridItem.setSelect(false);
				// Removal is by value, so the path string and the decimal form of the photo ID
				// must match what was added; ID 42 is stored as "42".
				paths.remove(gridItem.getPath());
				ids.remove(String.valueOf(gridItem.getPhotoID()));
				mselectList.remove(gridItem);
				section=section-1;
				numpic.setText("已选"+section+"张");
			} else {
				gridItem.setSelect(true);
				ids.add(String.valueOf(gridItem.getPhotoID()));
				paths.add(gridItem.getPath());
				mselectList.add(gridItem);
				section=section+1;
				numpic.setText("已选"+section+"张");
			}
			adapter.notifyDataSetChanged();
		}
	};

	private class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_sure:
					Log.e("xwj",paths.toString());
					ArrayList<String> igpaths=new ArrayList<String>();
					// The returned list is built from mselectList, so paths come back in the order
					// the photos were tapped.
					for (int i = 0; i < mselectList.size(); i++) {
							PhotoItem item = mselectList.get(i);
							igpaths.add(item.getPath());
						}
	                    // The result code always equals whorecode. The target class in each Intent
	                    // is not launched; the Intent only carries "PhotoList" back to the
	                    // caller's onActivityResult. A code other than 2, 3, 4, 5 or 11 sets no
	                    // result and leaves the screen open.
	                    switch (whorecode) {
						case 2:
							intent=new Intent(SelectPicActivity.this,InTheWayActivity.class);
							intent.putExtra("PhotoList", igpaths);
							setResult(2, intent);
							finish();
							break;
						case 3://游记
							intent=new Intent(SelectPicActivity.this,EditTravelActivity.class);
							intent.putExtra("PhotoList", igpaths);
							setResult(3, intent);
							finish();
							break;
						case 4:
							intent=new Intent(SelectPicActivity.this,MyPhotoActivity.class);
							intent.putExtra("PhotoList", igpaths);
							setResult(4, intent);
							finish();
							break;
						case 5:
							intent=new Intent(SelectPicActivity.this,TaskSendInfoActivity.class);
							intent.putExtra("PhotoList", igpaths);
							setResult(5, intent);
							finish();
							break;
						case 11://旅行详情
							intent=new Intent(SelectPicActivity.this,MyRouteDetailActivity.class);
							intent.putExtra("PhotoList", igpaths);
							setResult(11, intent);
							finish();
							break;
						default:
							break;
					}
					
					break;
				case R.id.btn_cancle:
					finish();
					break;
			}
		}
	}
	
	 /**
	  * Turns a seconds-since-epoch value into a "yyyy年MM月dd日" day string, which onCreate uses as
	  * the section key. It also sets the process-wide default time zone and the user.timezone
	  * property to Asia/Shanghai. Example: 0 becomes 08:00 on the first day of 1970 in Shanghai,
	  * formatted as "1970年01月01日".
	  */
	 public static String paserTimeToYM(long time) {
 	   
	        //设置系统环境
	        System.setProperty("user.timezone", "Asia/Shanghai");
	        TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");
	        TimeZone.setDefault(tz);
	 
	        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINESE);
	        String times = format.format(new Date(time * 1000L));
	 
	        return times;

	    }
	 
	 @Override
	protected void onDestroy() {
		// Drops the photo lists and the section map so this screen's data is released once it is
		// destroyed.
		super.onDestroy();
		if(mGirdList!=null){
			mGirdList.clear();
			mGirdList=null;
		}
		if(mselectList!=null){
			mselectList.clear();
			mselectList=null;
		}
		if(sectionMap!=null){
			sectionMap.clear();
			sectionMap=null;
		}
	}
}
