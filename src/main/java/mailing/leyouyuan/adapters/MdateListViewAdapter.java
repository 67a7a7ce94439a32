/*
 * Turns a list of trip records into list rows, one layout per record_type: a title header, text
 * with optional pictures, a single picture, a voice clip, or an expense entry. The adapter is
 * built for either an InTheWayActivity or a RouteLiveActivity host; the other host field stays
 * null, and every click path checks itwa first to pick where to send the action. Tapping a picture
 * opens PicsLookActivity with a PHOTOS string array and POS 0, while voice and more-button taps
 * call playVoice or showPopMenu on the host with the row position. Record times are turned into
 * short labels by getShowDateTime.
 */
package mailing.leyouyuan.adapters;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

import mailing.leyouyuan.Activity.InTheWayActivity;
import mailing.leyouyuan.Activity.PicsLookActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.Activity.RouteLiveActivity;
import mailing.leyouyuan.defineView.NoScrollGridView;
import mailing.leyouyuan.objects.Travels;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.DateTimeUtil;

@SuppressLint("ViewHolder")
public class MdateListViewAdapter extends BaseAdapter {
	/**
	 * Only one of itwa and rla is set, by whichever constructor ran; a null itwa is also what
	 * hides the more button and turns off its menu.
	 */
	private InTheWayActivity itwa=null;
	private RouteLiveActivity rla=null;
	private LayoutInflater mInflater;
	/**
	 * Shared by all rows and replaced on every picture tap, so it only holds the most recent
	 * Intent.
	 */
	private Intent intent;
	/**
	 * The caller's list itself is kept, not a copy, so changes the caller makes to it show here
	 * once the list view redraws.
	 */
	private ArrayList<Travels> travelist;
	private DisplayImageOptions displayImageOptions;
	
	@SuppressWarnings("deprecation")
	public MdateListViewAdapter(InTheWayActivity itwa,ArrayList<Travels > travelist) {
		this.itwa = itwa;
		mInflater = LayoutInflater.from(itwa);
		this.travelist=travelist;
		
		
	    // Uses the same noimg drawable for a missing URI, a failed load and while loading, keeps
	    // images in memory and on disk, fades them in over 200 ms and decodes them as RGB_565.
	    displayImageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.noimg)
				.showImageOnFail(R.drawable.noimg)
				.showImageOnLoading(R.drawable.noimg)
				.resetViewBeforeLoading(false)
				.imageScaleType(ImageScaleType.EXACTLY)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(200))
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	
	@SuppressWarnings("deprecation")
	public MdateListViewAdapter(RouteLiveActivity rla,ArrayList<Travels > travelist) {
		this.rla = rla;
		mInflater = LayoutInflater.from(rla);
		this.travelist=travelist;
		
		
	    displayImageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.noimg)
				.showImageOnFail(R.drawable.noimg)
				.showImageOnLoading(R.drawable.noimg)
				.resetViewBeforeLoading(false)
				.imageScaleType(ImageScaleType.EXACTLY)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(200))
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	
	/**
	 * Row count and position lookups go straight to travelist, so getItemId is just the index.
	 */
	public int getCount() {
		return travelist.size();
	}

	public Object getItem(int position) {
		return travelist.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View cv, ViewGroup parent) {
		// A new row is inflated on every call and cv is ignored, so visibility set for one record
		// never carries over to another row.
		View view = mInflater.inflate(R.layout.mdatelist_vlayout, null);
            ViewHolder vh= new ViewHolder();
            
            vh.rlayout_itwa = (RelativeLayout)view.findViewById(R.id.rlayout_itwa);
            vh.scity = (TextView) view.findViewById(R.id.scity);
            vh.showtime = (TextView) view.findViewById(R.id.showtime);
            vh.weather = (TextView) view.findViewById(R.id.weather);
            vh.showfrom = (TextView) view.findViewById(R.id.showfrom);
            
            vh.rlayout_timeandplace = (RelativeLayout)view.findViewById(R.id.rlayout_timeandplace);
            vh.place1 = (TextView) view.findViewById(R.id.place1);
            vh.showtime1 = (TextView) view.findViewById(R.id.showtime1);
            
            vh.rlayout_itwa0 = (RelativeLayout)view.findViewById(R.id.rlayout_itwa0);
            vh.content = (TextView) view.findViewById(R.id.content);
            vh.gridView = (NoScrollGridView) view.findViewById(R.id.gridView);
            vh.img_iv1 = (ImageView) view.findViewById(R.id.img_iv1);
            
            vh.voice_display_voice_layout = (LinearLayout) view.findViewById(R.id.voice_display_voice_layout);
            vh.voice_progressbar = (ProgressBar) view.findViewById(R.id.voice_progressbar);
            vh.voice_t = (ImageView) view.findViewById(R.id.voice_t);
            
            view.setTag(vh);
            // The listener holds this row's voice icon and progress bar, so the host's playVoice
            // can update the row that was tapped.
            vh.voice_t.setOnClickListener(new MyClickListener(position,vh.voice_t,vh.voice_progressbar));
            vh.imore_btn = (Button)view.findViewById(R.id.imore_btn);
            // The more button only needs the position, so the view arguments are null.
            vh.imore_btn.setOnClickListener(new MyClickListener(position,null,null));
            
           
            final Travels travel=travelist.get(position);
            Log.d("xwj", "travel对象有："+travel.record_type+"***"+travel.filepath_local+"****"+travel.filepaths);
            
            // The switch below sets the more button back to VISIBLE for types 1 to 4, so it is the
            // check after the switch that hides it for RouteLiveActivity.
            if(itwa==null){
            	vh.imore_btn.setVisibility(View.GONE);
            }
            switch (travel.record_type) {
            	case 0://标题
            		vh.imore_btn.setVisibility(View.GONE);
            		vh.rlayout_itwa.setVisibility(View.VISIBLE);
            		vh.voice_display_voice_layout.setVisibility(View.GONE);
                    vh.rlayout_timeandplace.setVisibility(View.GONE);
                    vh.rlayout_itwa0.setVisibility(View.GONE);
                    vh.scity.setText(travel.scity);
                    vh.showtime.setText(getShowDateTime(travel.recordtime));
                    vh.weather.setText(travel.weather);
					break;
				case 1://文本
					vh.imore_btn.setVisibility(View.VISIBLE);
					vh.rlayout_itwa.setVisibility(View.GONE);
            		vh.voice_display_voice_layout.setVisibility(View.GONE);
                    vh.rlayout_itwa0.setVisibility(View.VISIBLE);
                    vh.rlayout_timeandplace.setVisibility(View.VISIBLE);
					// The "shared from" line is shown only when showname is non-empty and fromid
					// is neither null nor "0"; otherwise its space is kept but left blank.
					if(!AppsCommonUtil.stringIsEmpty(travel.showname) && travel.fromid != null && !travel.fromid.equals("0")){
						vh.showfrom.setText("来自 "+travel.showname+"的分享");
					}else{
						vh.showfrom.setVisibility(View.INVISIBLE);
					}
					if(!AppsCommonUtil.stringIsEmpty(travel.place))
						vh.place1.setText(travel.place);
					else {
						vh.place1.setText(travel.scity);
					}
					vh.showtime1.setText(getShowDateTime(travel.recordtime));
					if(!AppsCommonUtil.stringIsEmpty(travel.text_txt))
						vh.content.setText(travel.text_txt);
					else {
						vh.content.setVisibility(View.GONE);
					}
					// imgpath decides between one ImageView and the grid, and imgpath_s is passed
					// to MyGridAdapter as the first list next to it. Example: filepath_local
					// "a,b", addedimgpath "c" and imgpaths_s "s1,s2" give imgpath [a,b,c] and
					// imgpath_s [s1,s2,c].
					ArrayList<String> imgpath=new ArrayList<String>();
					ArrayList<String> imgpath_s=new ArrayList<String>();
					
					if (!AppsCommonUtil.stringIsEmpty(travel.filepath_local)) { //本地文件存在
						if(travel.filepath_local.contains(",")){
							String[] imgpath_t1=travel.filepath_local.split(",");
							for (int i = 0; i < imgpath_t1.length; i++) {
								imgpath.add(imgpath_t1[i]);
							}
							if (!AppsCommonUtil.stringIsEmpty(travel.addedimgpath)) {
								if (travel.addedimgpath.contains(",")) {
									String[] imgpath_t2=travel.addedimgpath.split(",");
									for (int i = 0; i < imgpath_t2.length; i++) {
										imgpath.add(imgpath_t2[i]);
									}
								}else {
									imgpath.add(travel.addedimgpath);
								}
							}
							if (!AppsCommonUtil.stringIsEmpty(travel.imgpaths_s) && !AppsCommonUtil.stringIsEmpty(travel.imgpaths_s)) {
								if (travel.imgpaths_s.contains(",")) {
									String[] imgpath_t5=travel.imgpaths_s.split(",");
									for (int i = 0; i < imgpath_t5.length; i++) {
										imgpath_s.add(imgpath_t5[i]);
									}
								}else {
									imgpath_s.add(travel.imgpaths_s);
								}
							}
							if (!AppsCommonUtil.stringIsEmpty(travel.addedimgpath)) {
								for (String added : travel.addedimgpath.split(",")) {
									imgpath_s.add(added);
								}
							}
						}else {
							// A single local path goes into imgpath, with imgpaths_s as its
							// partner, and any added paths are appended to both lists in the same
							// order.
							imgpath.add(travel.filepath_local);
							imgpath_s.add(travel.imgpaths_s);
							if (!AppsCommonUtil.stringIsEmpty(travel.addedimgpath)) {
								if (travel.addedimgpath.contains(",")) {
									String[] imgpath_t3=travel.addedimgpath.split(",");
									for (int i = 0; i < imgpath_t3.length; i++) {
										imgpath.add(imgpath_t3[i]);
										imgpath_s.add(imgpath_t3[i]);
									}
								}else {
									imgpath.add(travel.addedimgpath);
									imgpath_s.add(travel.addedimgpath);
								}
							}
						}
						
					}else {//本地文件不存在
						// With no local file, recid -1 takes the pictures from addedimgpath for
						// both lists, while recid above 0 with a non-empty imgpaths_s takes
						// imgpath from filepaths and imgpath_s from imgpaths_s.
						if (!AppsCommonUtil.stringIsEmpty(travel.addedimgpath) && travel.recid == -1) {
							if (travel.addedimgpath.contains(",")) {
								String[] imgpath_t3=travel.addedimgpath.split(",");
								for (int i = 0; i < imgpath_t3.length; i++) {
									imgpath.add(imgpath_t3[i]);
									imgpath_s.add(imgpath_t3[i]);
								}
							}else {
								imgpath.add(travel.addedimgpath);
								imgpath_s.add(travel.addedimgpath);
							}
							
						}else if (!AppsCommonUtil.stringIsEmpty(travel.imgpaths_s)&& travel.recid > 0){//加载的服务器中图片
							Log.d("xwj", "图片地址集："+travel.imgpaths_s);
							if (!AppsCommonUtil.stringIsEmpty(travel.filepaths)) {
								if (travel.filepaths.contains(",")) {
									String[] imgpath_t4=travel.filepaths.split(",");
									for (int i = 0; i < imgpath_t4.length; i++) {
										imgpath.add(imgpath_t4[i]);
									}
								}else {
									imgpath.add(travel.filepaths);
								}
							}
							
							if (!AppsCommonUtil.stringIsEmpty(travel.imgpaths_s)) {
								if (travel.imgpaths_s.contains(",")) {
									String[] imgpath_t5=travel.imgpaths_s.split(",");
									for (int i = 0; i < imgpath_t5.length; i++) {
										imgpath_s.add(imgpath_t5[i]);
									}
								}else {
									imgpath_s.add(travel.imgpaths_s);
								}
							}
						}
					}
					Log.d("xwj", "我有我有有图片：" + imgpath.size()); 
					// Exactly one path shows the single ImageView and more than one fills the
					// grid; with no paths neither branch runs.
					if (imgpath != null && imgpath.size() == 1) {
							vh.img_iv1.setVisibility(View.VISIBLE);
							if(!imgpath.get(0).contains("http"))
								ImageLoader.getInstance().displayImage("file://"+imgpath.get(0).trim(), vh.img_iv1,displayImageOptions);
							else
								ImageLoader.getInstance().displayImage(imgpath.get(0).trim(), vh.img_iv1,displayImageOptions);
							vh.img_iv1.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// The viewer is given the full filepaths when recid > 0,
									// otherwise filepath_local, or addedimgpath when that is empty.
									// It is not given the merged imgpath
									// list, and it always opens at index 0.
									if(itwa!=null){
										intent = new Intent(itwa, PicsLookActivity.class);
										String[] imgpicurl; 
										if(travel.recid>0){
											if(travel.filepaths.contains(","))
												imgpicurl=travel.filepaths.split(",");
											else
												imgpicurl=new String[]{travel.filepaths};
										}else{
											String localpaths=AppsCommonUtil.stringIsEmpty(travel.filepath_local)?travel.addedimgpath:travel.filepath_local;
											if(localpaths.contains(","))
												imgpicurl=localpaths.split(",");
											else
												imgpicurl=new String[]{localpaths};
										}
										
										intent.putExtra("PHOTOS", imgpicurl);
										intent.putExtra("POS", 0);
										itwa.startActivity(intent);
									}else{
										// Splitting a string that has no comma gives a one-element
										// array, so this matches the result of the contains check
										// in the itwa branch.
										intent = new Intent(rla, PicsLookActivity.class);
										String[] imgpicurl; 
										if(travel.recid>0){
											imgpicurl=travel.filepaths.split(",");
										}else{
											imgpicurl=(AppsCommonUtil.stringIsEmpty(travel.filepath_local)?travel.addedimgpath:travel.filepath_local).split(",");
										}
										intent.putExtra("PHOTOS", imgpicurl);
										intent.putExtra("POS", 0);
										rla.startActivity(intent);
									}
									
								}
							});
					}else if (imgpath.size()>1) {
						Log.d("xwj", "adapter有图片："+imgpath_s.size()+"***"+imgpath.get(0));
						// 将适配器设置给GRIDVIEW控件
						vh.gridView.setVisibility(View.VISIBLE);
						if(itwa!=null)
							vh.gridView.setAdapter(new MyGridAdapter(imgpath_s,imgpath,itwa));
						else
							vh.gridView.setAdapter(new MyGridAdapter(imgpath_s,imgpath,rla));
					}
					break;
				case 2://图片
					vh.imore_btn.setVisibility(View.VISIBLE);
					vh.rlayout_itwa.setVisibility(View.GONE);
            		vh.voice_display_voice_layout.setVisibility(View.GONE);
                    vh.rlayout_itwa0.setVisibility(View.VISIBLE);
                    vh.rlayout_timeandplace.setVisibility(View.VISIBLE);
					if(!AppsCommonUtil.stringIsEmpty(travel.place))
						vh.place1.setText(travel.place);
					else{
						vh.place1.setText(travel.scity);
						
					}
					vh.showtime1.setText(getShowDateTime(travel.recordtime));
					vh.img_iv1.setVisibility(View.VISIBLE);
					if (travel.recid>0&&travel.filepaths!=null) {
						// Brackets are removed and the whole string is trimmed before splitting,
						// so "[a,b]" becomes {a,b} and only a is shown. This call passes no
						// DisplayImageOptions, so ImageLoader's defaults apply here.
						String imgpath2[]=travel.filepaths.replace("[", "").replace("]", "").toString().trim().split(",");
						ImageLoader.getInstance().displayImage(imgpath2[0], vh.img_iv1);
					}else if(travel.filepath_local!=null){
						String imgpath2[]=travel.filepath_local.replace("[", "").replace("]", "").toString().trim().split(",");
						Log.d("xwj", "本地记录图片"+imgpath2[0]);
						ImageLoader.getInstance().displayImage("file://"+imgpath2[0], vh.img_iv1);
					}

					vh.img_iv1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The same array is rebuilt at tap time; if recid is 0 or less and
							// filepath_local is null, it stays null and a toast is shown instead
							// of opening the viewer.
							String imgpicurl[]=null; 
							if (travel.recid>0&&travel.filepaths!=null) {
								imgpicurl=travel.filepaths.replace("[", "").replace("]", "").toString().trim().split(",");
							}else if(travel.filepath_local!=null){
								imgpicurl=travel.filepath_local.replace("[", "").replace("]", "").toString().trim().split(",");
							}
							if (imgpicurl!=null) {
								if(itwa!=null){
									intent = new Intent(itwa, PicsLookActivity.class);
									intent.putExtra("PHOTOS", imgpicurl);
									intent.putExtra("POS", 0);
									itwa.startActivity(intent);
								}else{
									intent = new Intent(rla, PicsLookActivity.class);
									intent.putExtra("PHOTOS", imgpicurl);
									intent.putExtra("POS", 0);
									rla.startActivity(intent);
								}
							}else{
								if(itwa!=null)
									AppsToast.toast(itwa, Toast.LENGTH_SHORT, "木有发现图片");
								else
									AppsToast.toast(rla, Toast.LENGTH_SHORT, "木有发现图片");
							}
						}
					});
					break;
				case 3://语音
					vh.imore_btn.setVisibility(View.VISIBLE);
					vh.rlayout_itwa.setVisibility(View.GONE);
					vh.rlayout_itwa0.setVisibility(View.GONE);
                    vh.rlayout_timeandplace.setVisibility(View.VISIBLE);
            		vh.voice_display_voice_layout.setVisibility(View.VISIBLE);
            		// Every voice row starts at zero progress, and only the host's playVoice moves
            		// the bar, through the listener bound to voice_t.
            		vh.voice_progressbar.setProgress(0);
					if(!AppsCommonUtil.stringIsEmpty(travel.place))
						vh.place1.setText(travel.place);
					else
						vh.place1.setText(travel.scity);
					vh.showtime1.setText(getShowDateTime(travel.recordtime));
					break;
				case 4://费用
					vh.imore_btn.setVisibility(View.VISIBLE);
					vh.rlayout_itwa.setVisibility(View.GONE);
            		vh.rlayout_itwa0.setVisibility(View.VISIBLE);
            		vh.voice_display_voice_layout.setVisibility(View.GONE);
                    vh.rlayout_timeandplace.setVisibility(View.VISIBLE);
                    if(!AppsCommonUtil.stringIsEmpty(travel.text_txt))
                        vh.content.setText(travel.text_txt);
                    else {
                        vh.content.setVisibility(View.GONE);
                    }
					// Expense rows always show a fixed label in the place slot and never use place
					// or scity.
					vh.place1.setText("费用");
					vh.showtime1.setText(getShowDateTime(travel.recordtime));
					break;
				// Any other record_type leaves every section as the layout inflated it.
				default:
					break;
			}
		// Runs after the switch so the more button stays hidden for RouteLiveActivity whatever
		// record type set it visible.
		if(itwa==null){
			vh.imore_btn.setVisibility(View.GONE);
		}
		return view;
	}
	
	/**
	 * 切换数据
	 */
	public void rePlaceItem(Travels paramTravels,int paramInt){
		// paramInt must be between 0 and size()-1, or ArrayList.set throws
		// IndexOutOfBoundsException. The list view is not refreshed here, so the caller has to
		// notify the adapter.
		travelist.set(paramInt, paramTravels);
	}
	
	/**
	 * strdata must not be null and is expected to look like "yyyy-MM-dd HH:mm", since anything of
	 * 10 characters or fewer returns "". The checks run in order and a later match overwrites an
	 * earlier one.
	 */
	private String getShowDateTime(String strdata){
		String showtime=strdata.split(" ")[0];
		Log.d("xwj", "时间："+showtime);
		if(strdata.length()>10){
			// The year is the last two digits, as in "2015" → 15, so it matches only if
			// DateTimeUtil.getYY() returns the same two-digit form. Example with today 2015-03-10:
			// "2015-03-09 ..." gives "昨天", the 10th gives "今天", and the 8th or earlier gives
			// "3月8日". A day in another month of the same year matches none of the checks and stays
			// "2015-03-09", and any other year gives "15年3月9日".
			int year =Integer.valueOf(showtime.split("-")[0].substring(2,4));
			int month=Integer.valueOf(showtime.split("-")[1]);
			int day  =Integer.valueOf(showtime.split("-")[2]);
			// Takes the current month's digits as text, giving a second form to
			// compare against the parsed month.
			String curmoth=String.valueOf(DateTimeUtil.getMM()).trim();
			if(year==DateTimeUtil.getYY()&&(month==DateTimeUtil.getMM()||curmoth.equals(String.valueOf(month)))&&(day+1)==DateTimeUtil.getDD()){
				showtime="昨天";
			}
			Log.d("xwj", "时间："+month+"***"+curmoth);
			if(year==DateTimeUtil.getYY()&&(month==DateTimeUtil.getMM()||curmoth.equals(String.valueOf(month)))&&(day)==DateTimeUtil.getDD()){
				showtime="今天";
			}
			if(year==DateTimeUtil.getYY()&&month==DateTimeUtil.getMM()&&((day+2)<DateTimeUtil.getDD()||(day+2)==DateTimeUtil.getDD())){
				showtime=month+"月"+day+"日";
			}
			
			if(year!=DateTimeUtil.getYY()){
				showtime=year+"年"+month+"月"+day+"日";
			}
		}else {
			showtime="";
		}
		return showtime;
	}
	
	/**
	 * Stored as each row's tag, but getView reads the views straight from its own local holder.
	 */
	class ViewHolder {
        RelativeLayout rlayout_itwa = null;
        TextView scity = null;
        TextView showtime = null;
        TextView weather = null;
        TextView showfrom;
        
        RelativeLayout rlayout_timeandplace;
        TextView place1;
        TextView showtime1;
        
        RelativeLayout rlayout_itwa0;
        TextView content;
        NoScrollGridView gridView;
        ImageView img_iv1 = null;
        
        LinearLayout voice_display_voice_layout;
        ProgressBar voice_progressbar;
        ImageView voice_t = null;
        
        Button imore_btn;
    }
	/**
	 * Chooses its action from the id of the clicked view. The more button opens the host menu only
	 * under InTheWayActivity and otherwise just logs the position.
	 */
	class MyClickListener implements OnClickListener {
		int position;
		ImageView voiceimg; 
		ProgressBar voice_pbar;
		public MyClickListener(int position,ImageView voiceimg,ProgressBar voice_pbar) {
			this.position=position;
            this.voiceimg=voiceimg;
            this.voice_pbar=voice_pbar;
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.voice_t://播放语音
					if(itwa!=null)
						itwa.playVoice(position,voiceimg,voice_pbar);
					else
						rla.playVoice(position,voiceimg,voice_pbar);
					break;
				case R.id.imore_btn://弹出选项
					if(itwa!=null)
						itwa.showPopMenu(null, position);
					Log.d("xwj", "1准备删除："+position);
					break;
				default:
					break;
			}
		}
	}
}
