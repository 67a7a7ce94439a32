/*
 * Shows one AtlasRecord in a scrollable detail page. newInstance stores the record in the
 * fragment's arguments, onCreate reads it back, onCreateView looks up the title, text, image,
 * progress bar and scroll views, and onActivityCreated fills them. The image is fetched through
 * the shared Universal Image Loader singleton, and its listener toggles the progress bar and turns
 * a failure type into a toast. The view lookups must run before onActivityCreated and
 * initScrollViewToTop, which both use those fields.
 */
package mailing.leyouyuan.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.objects.AtlasRecord;

public class GoodRecordDetailFragment extends Fragment {
	private TextView title_grf=null;
	private ImageView bmp_grf=null;
	private TextView txt_grf=null;
	private ProgressBar loading_grf; 
	private ScrollView scrollv=null;
	private AtlasRecord obj_record=null;
	
	public static GoodRecordDetailFragment newInstance(AtlasRecord atlasr_date,Context mcon){
		GoodRecordDetailFragment fv=new GoodRecordDetailFragment();
		Bundle args=new Bundle();
		// The record goes into the argument Bundle, so it must be Serializable. It is read back
		// under the same "AtlasRecord" key in onCreate, and the arguments survive the system
		// recreating the fragment.
		args.putSerializable("AtlasRecord", atlasr_date);
		fv.setArguments(args);
		return fv;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments the record is left null.
		obj_record=(AtlasRecord)(getArguments()!=null?getArguments().get("AtlasRecord"):null);
			
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.goodrecordlayout_item, container,false);
		title_grf=(TextView)v.findViewById(R.id.title_grf);
		bmp_grf=(ImageView)v.findViewById(R.id.bmp_grf);
		loading_grf=(ProgressBar)v.findViewById(R.id.loading_grf);
		txt_grf=(TextView)v.findViewById(R.id.txt_grf);
		scrollv=(ScrollView)v.findViewById(R.id.scrollv_grd);
		return v;
	}
   @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Runs after onCreateView, so the views found there are already set.
		title_grf.setText(obj_record.title_r);
		txt_grf.setText(obj_record.record);
		LoadRecordImg(obj_record.img_record,bmp_grf,loading_grf);
	}
	
	/**再次滑动到ScrollView的顶部**/
	public void initScrollViewToTop(){
		 
		// Scrolls back to the top with animation. It needs onCreateView to have run first so that
		// scrollv is set.
		scrollv.smoothScrollTo(0, 0);	
	}
	/*圖片加載*/
	public void LoadRecordImg(String imgpath,ImageView imgv,final ProgressBar pbar)
	{
		
		// RGB_565 stores two bytes per pixel instead of four for ARGB_8888, so a 1000 by 1000
		// image takes about 2 MB instead of 4 MB. Caching in memory and on disk lets a repeat
		// display of the same path skip the download.
		DisplayImageOptions imgoptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)//内存缓存
		.cacheOnDisk(true)//磁盘缓存
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		// The listener keeps pbar as a final parameter. onLoadingStarted shows it, and both the
		// failure and completion callbacks hide it again.
		ImageLoader.getInstance().displayImage(imgpath, imgv, imgoptions,new SimpleImageLoadingListener(){
			public void onLoadingStarted(String imageUri, View view) {//开始加载图片
				pbar.setVisibility(View.VISIBLE);
				
			}
			public void 	onLoadingFailed(String imageUri, View view, FailReason failReason){
				String message = null;
			    // Each FailReason type maps to its own short message, which is shown as a toast
			    // through the host activity.
			    switch (failReason.getType()) {
			            case IO_ERROR:
			                message = "下载错误";
			                break;
			            case DECODING_ERROR:
			                message = "图片无法显示";
			                break;
			            case NETWORK_DENIED:
			                message = "网络有问题，无法下载";
			                break;
			            case OUT_OF_MEMORY:
			                message = "图片太大无法显示";
			                break;
			            case UNKNOWN:
			                message = "未知的错误";
			                break;
			        }
			        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
			 	pbar.setVisibility(View.GONE);
			}
			public void 	onLoadingComplete(String imageUri, View view, Bitmap loadedImage){//加载完成
				
				pbar.setVisibility(View.GONE);
			}});
		
		
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancel only this fragment's image task; other screens keep loading through the shared
		// loader.
		if(bmp_grf!=null){
			ImageLoader.getInstance().cancelDisplayTask(bmp_grf);
		}
	}

	private class MyClickListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v) {
			switch(v.getId())
			{
			
			}
		
		}
		
	}
}
