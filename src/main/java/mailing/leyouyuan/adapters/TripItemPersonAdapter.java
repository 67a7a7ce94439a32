/*
 * Binds a list of trip posts to list rows for one of two host screens, showing place, a relative
 * publish time, praise and comment counts, route or position text, a route map and photos. getView
 * inflates a row, fills a ViewHolder and attaches MyOnClickListener instances that capture the
 * row's TripListItem by position. A praise click asks SayGoodDao for the stored praise state, and
 * onSaygood then updates the button text, the local table and the host activity. The adapter keeps
 * its host in mcon or mcon1, and every navigation or callback uses whichever one is not null.
 */
package mailing.leyouyuan.adapters;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

import mailing.leyouyuan.Activity.CommentListActivity;
import mailing.leyouyuan.Activity.LookRouteDetail;
import mailing.leyouyuan.Activity.MyTravelActivity;
import mailing.leyouyuan.Activity.OnTheWayPersonActivity;
import mailing.leyouyuan.Activity.PicsLookActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.datebasetools.SayGoodDao;
import mailing.leyouyuan.defineView.NoScrollGridView;
import mailing.leyouyuan.objects.TripListItem;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.DateTimeUtil;
import mailing.leyouyuan.tools.ImageHelper;

public class TripItemPersonAdapter extends BaseAdapter {

	public LayoutInflater mInflater;
	private TripListItem trip;
	private ArrayList<TripListItem> array_item;
	private SayGoodDao sgdao;// 点赞数据表
	/**
	 * Set only by the OnTheWayPersonActivity constructor; when it is non-null, click handlers take
	 * its branch, which includes the login check.
	 */
	private OnTheWayPersonActivity mcon=null;
	/**
	 * Set only by the MyTravelActivity constructor and used whenever mcon is null.
	 */
	private MyTravelActivity mcon1=null;
	/**
	 * Overwritten by each getView call, so it holds only the holder of the row built last.
	 */
	private ViewHolder vh=null;
	/**
	 * Shared by all click handlers; each navigation builds a new Intent here before starting the
	 * activity.
	 */
	private Intent intent;
	private String userid;
	/**
	 * Built the same way in both constructors: empty or failing URIs show the noimg drawable,
	 * images are cached in memory but not on disk, fade in over 200 ms and decode as RGB_565 to
	 * halve memory per pixel.
	 */
	private DisplayImageOptions displayImageOptions;

	/**
	 * Used from MyTravelActivity; mcon stays null, so clicks skip the login check and go through
	 * mcon1.
	 */
	public TripItemPersonAdapter(MyTravelActivity mcon, ArrayList<TripListItem> array_item) {
		this.mcon1 = mcon;
		this.array_item=array_item;
		userid=AppsSessionCenter.getCurrentMemberId();
		mInflater = LayoutInflater.from(mcon);
		sgdao = new SayGoodDao(mcon);// 点赞的数据表
		// 图片缓存设置
				this.displayImageOptions = new DisplayImageOptions.Builder()
						.showImageForEmptyUri(R.drawable.noimg)
						.showImageOnFail(R.drawable.noimg)
						.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
						.cacheOnDisk(false)
						.displayer(new FadeInBitmapDisplayer(200))
						.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
/**
 * Used from OnTheWayPersonActivity; setup matches the other constructor except the host is kept in
 * mcon.
 */
public TripItemPersonAdapter(OnTheWayPersonActivity mcon, ArrayList<TripListItem> array_item) {
	this.mcon = mcon;
	this.array_item=array_item;
	userid=AppsSessionCenter.getCurrentMemberId();
	mInflater = LayoutInflater.from(mcon);
	sgdao = new SayGoodDao(mcon);// 点赞的数据表
	// 图片缓存设置
			this.displayImageOptions = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.noimg)
					.showImageOnFail(R.drawable.noimg)
					.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
					.cacheOnDisk(false)
					.displayer(new FadeInBitmapDisplayer(200))
					.bitmapConfig(Bitmap.Config.RGB_565).build();
}
	@Override
	public int getCount() {
		return array_item.size();
	}

	@Override
	public Object getItem(int position) {
		return array_item.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than trip data.
		return position;
	}
	
	//用于保存控件
		public class ViewHolder {

			/**
			 * Views are looked up once per inflated row and the holder is stored as the row's tag.
			 */
			RelativeLayout rlayout_itwa=null;//用途
			RelativeLayout rlayout_tpa1;// 道路部分
			RelativeLayout rlayout_tpa2;// 当前位置
			TextView contentp1;
			TextView contentp2;

			// 基本信息
			TextView linebrief;// 路况简述
			NoScrollGridView gridView;//图片墙
			ImageView img_iv2;//单张图片
			TextView scity;//城市
			TextView showtime;// 时间显示
			TextView weather;// 天气
			ImageView img_iv1;// 大图片道路地图
			Button saygoodnum;// 赞
			Button judgenum;// 评论
		}

		// 按钮事件类点赞
		private class MyOnClickListener implements View.OnClickListener {
			/**
			 * Taken from array_item when the listener is created, so a click acts on the trip at
			 * this position when the row was bound.
			 */
			TripListItem clickedTrip;// 被点击的对象
			/**
			 * Count view that onSaygood updates; the route listener passes null and its branch
			 * never reads it.
			 */
			TextView saygoodnum_tv;
			public MyOnClickListener(int pos,TextView saygoodnum_tv) {
				this.saygoodnum_tv=saygoodnum_tv;
				clickedTrip = array_item.get(pos);
			}

			@Override
			public void onClick(View v) {

				switch (v.getId()) {
				case R.id.saygoodnum:
					// Only the OnTheWayPersonActivity host enforces login through its islogin
					// flag; the MyTravelActivity branch goes straight to the action.
					if (mcon != null) {
						if(!mcon.islogin){
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "请先登录哦！");
							return;
						}
						// The stored state for this trip id decides the action in onSaygood: -1 or
						// 0 add a praise, 1 removes one.
						int recode = sgdao.isSaygood(clickedTrip.gid + "");
						Log.d("xwj", "点击了赞:" + clickedTrip.gid+ "***"+recode);
						onSaygood(recode,clickedTrip.praisenum, clickedTrip.gid,saygoodnum_tv);
					}else {
						int recode = sgdao.isSaygood(clickedTrip.gid + "");
						Log.d("xwj", "点击了赞:" + clickedTrip.gid+ "***"+recode);
						onSaygood(recode,clickedTrip.praisenum, clickedTrip.gid,saygoodnum_tv);
					}
					break;
				case R.id.judgenum:
					if (mcon != null) {
						if(!mcon.islogin){
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "请先登录哦！");
							return;
						}
						intent=new Intent(mcon,CommentListActivity.class);
						intent.putExtra("GID", clickedTrip.gid+"");
						// TYPE 2 tells CommentListActivity that GID is a trip id.
						intent.putExtra("TYPE", 2);//2,trip
						mcon.startActivity(intent);
					}else {
						intent=new Intent(mcon1,CommentListActivity.class);
						intent.putExtra("GID", clickedTrip.gid+"");
						intent.putExtra("TYPE", 2);//2,trip
						mcon1.startActivity(intent);
					}
					break;
				case R.id.rlayout_tpa1:// 点击查看行程
					if (mcon != null) {
						if(!mcon.islogin){
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "请先登录哦！");
							return;
						}
						Log.d("xwj", "你点击了查看行程");
						intent=new Intent(mcon,LookRouteDetail.class);
						// Route detail is looked up by the trip's routeid, not its gid.
						intent.putExtra("RouteId", clickedTrip.routeid+"");
						mcon.startActivity(intent);
					}else {
						Log.d("xwj", "你点击了查看行程");
						intent=new Intent(mcon1,LookRouteDetail.class);
						intent.putExtra("RouteId", clickedTrip.routeid+"");
						mcon1.startActivity(intent);
						
					}
				
					break;
				}
			}

		}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call builds fresh views and listeners instead of
		// reusing a recycled row.
		convertView = mInflater.inflate(R.layout.tripitem_person_layout, null);
		vh=new ViewHolder();
		vh.rlayout_itwa = (RelativeLayout) convertView.findViewById(R.id.rlayout_itwa);// 用途
		vh.rlayout_tpa1 = (RelativeLayout) convertView.findViewById(R.id.rlayout_tpa1);// 道路规划
		vh.rlayout_tpa2 = (RelativeLayout) convertView.findViewById(R.id.rlayout_tpa2);// 当前位置

		vh.contentp1 = (TextView)convertView.findViewById(R.id.contentp1);// 道路规划
		vh.contentp2 = (TextView)convertView.findViewById(R.id.contentp2);
		vh.linebrief = (TextView) convertView.findViewById(R.id.linebrief);
		vh.gridView=(NoScrollGridView)convertView.findViewById(R.id.gridView);
		vh.img_iv2 = (ImageView) convertView.findViewById(R.id.img_iv2);
		vh.scity = (TextView) convertView.findViewById(R.id.scity);
		vh.showtime = (TextView) convertView.findViewById(R.id.showtime);
		vh.weather = (TextView) convertView.findViewById(R.id.weather);
		vh.img_iv1 = (ImageView) convertView.findViewById(R.id.img_iv1);

		vh.saygoodnum = (Button) convertView.findViewById(R.id.saygoodnum);
		vh.judgenum = (Button) convertView.findViewById(R.id.judgenum);
		
		convertView.setTag(vh);// 将viewholder存储在view中
		
		 // The comment listener also gets the praise view, but its branch does not use it.
		 vh.rlayout_tpa1.setOnClickListener(new MyOnClickListener(position,null));// 查看行程
		 vh.saygoodnum.setOnClickListener(new MyOnClickListener(position,vh.saygoodnum));// 点赞
		 vh.judgenum.setOnClickListener(new MyOnClickListener(position,vh.saygoodnum));// 评论
		 
		trip=(TripListItem)getItem(position);
		
		vh.rlayout_itwa.setVisibility(View.VISIBLE);
		
		// Prefer the specific place name and fall back to the city when place is empty.
		if(!AppsCommonUtil.stringIsEmpty(trip.place)){vh.scity.setText(trip.place);//地名
		}else {
			vh.scity.setText(trip.city);//城市
		}
	//填写时间
		String strdata=trip.pubtime.substring(0, 16);
		// pubtime is read as fixed-width text laid out like yyyy-MM-dd HH:mm and needs at least 16
		// characters; characters 2-3 give a two-digit year to compare with DateTimeUtil.getYY().
		int byy=Integer.valueOf(strdata.substring(2, 4));
		int bmm=Integer.valueOf(strdata.substring(5, 7));
		int bdd=Integer.valueOf(strdata.substring(8, 10));
		int bhh=Integer.valueOf(strdata.substring(11, 13));
		int bmm1=Integer.valueOf(strdata.substring(14, 16));
		
		// The five checks are mutually exclusive, so one sets the text: same hour gives minutes,
		// e.g. posted at minute 20 and now minute 45 shows 25分钟前; same day but another hour gives
		// hours, e.g. 9 to 14 shows 5小时前; same year shows month-day; another year adds the
		// two-digit year.
		if(byy==DateTimeUtil.getYY()&&bmm==DateTimeUtil.getMM()&&bdd==DateTimeUtil.getDD()&&bhh==DateTimeUtil.getHH()){
			vh.showtime.setText((DateTimeUtil.getMm()-bmm1)+"分钟前");
		} 
		if(byy==DateTimeUtil.getYY()&&bmm==DateTimeUtil.getMM()&&bdd==DateTimeUtil.getDD()&&bhh!=DateTimeUtil.getHH()){
			vh.showtime.setText((DateTimeUtil.getHH()-bhh)+"小时前");
		}
		if(byy==DateTimeUtil.getYY()&&bmm==DateTimeUtil.getMM()&&bdd!=DateTimeUtil.getDD()){
			vh.showtime.setText(bmm+"-"+bdd);
		} 
		if(byy==DateTimeUtil.getYY()&&bmm!=DateTimeUtil.getMM()){
			vh.showtime.setText(bmm+"-"+bdd);
		}
		if(byy!=DateTimeUtil.getYY()){
			vh.showtime.setText(byy+"-"+bmm+"-"+bdd);
		}
		
		vh.saygoodnum.setText(trip.praisenum+"");
		vh.judgenum.setText(trip.judgenum+"");
		// 数据赋值
	//填写用途
		if(trip.type==5){//在路上
			vh.rlayout_tpa1.setVisibility(View.VISIBLE);
			vh.rlayout_tpa2.setVisibility(View.GONE);
			if(!AppsCommonUtil.stringIsEmpty(trip.txt)){
				vh.contentp1.setText(trip.txt);
			}
		}else {//显示当前位置
			vh.rlayout_tpa1.setVisibility(View.GONE);
			vh.rlayout_tpa2.setVisibility(View.VISIBLE);
			// Unlike contentp1, the position text view is hidden when the text is empty.
			if(!AppsCommonUtil.stringIsEmpty(trip.txt)){
				vh.contentp2.setText(trip.txt);
			}else {  vh.contentp2.setVisibility(View.GONE);	}
		}
			
		
	
		if (!AppsCommonUtil.stringIsEmpty(trip.linebrief)) {
			vh.linebrief.setText(trip.linebrief);
		} else {
			vh.linebrief.setVisibility(View.GONE);// 路况简述
		}
		
		// 行程图
			if (!AppsCommonUtil.stringIsEmpty(trip.routeimg)) {
				// A route map replaces the photo grid, but the photo block below may set the grid
				// visibility again.
				vh.gridView.setVisibility(View.GONE);
				vh.img_iv1.setVisibility(View.VISIBLE);
				ImageHelper.showImg(1,displayImageOptions, trip.routeimg, vh.img_iv1);
			} else {
				vh.gridView.setVisibility(View.VISIBLE);
				vh.img_iv1.setVisibility(View.GONE);
			}
			
			//图片加载
			
			if (!AppsCommonUtil.stringIsEmpty(trip.picurls_s)) {
				Log.d("xwj", "图片地址集："+trip.picurls_s);
				// Both URL lists arrive as bracketed comma-separated strings; stripping brackets
				// and splitting gives full-size URLs here and thumbnails in imgpath_s, e.g.
				// "[a,b]" becomes {a, b}.
				final String[] imgpath=trip.picurls.replace("[", "").replace("]","").toString().trim().split(",");//原图集合
				final String[] imgpath_s=trip.picurls_s.replace("[", "").replace("]","").toString().trim().split(",");
				// A single entry longer than one character is shown full-size; an empty list
				// splits into one empty string, which matches neither branch, so no photo view is
				// set up.
				if(imgpath.length==1&&imgpath[0].length()>1){//只有一张图
					vh.img_iv2.setVisibility(View.VISIBLE);
					vh.gridView.setVisibility(View.GONE);
					ImageLoader.getInstance()
					.displayImage(imgpath[0], vh.img_iv2, displayImageOptions);
					vh.img_iv2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(mcon!=null){
							intent = new Intent(mcon,
									PicsLookActivity.class);
							// PicsLookActivity gets the full-size URL array and opens at index 0.
							intent.putExtra("PHOTOS", imgpath);
							intent.putExtra("POS", 0);
							mcon.startActivity(intent);
							}else {
							intent = new Intent(mcon1,
									PicsLookActivity.class);
							intent.putExtra("PHOTOS", imgpath);
							intent.putExtra("POS", 0);
							mcon1.startActivity(intent);
							}
						}
					});
					
				}else if(imgpath.length>1){//多张图，要网格布局
				
					// Two or more images use the grid, with thumbnails and full-size URLs matched
					// by index and the grid adapter bound to whichever host is set.
					vh.img_iv2.setVisibility(View.GONE);
					vh.gridView.setVisibility(View.VISIBLE);
					ArrayList<String> picurls=new ArrayList<String>();
					ArrayList<String> picurls_big=new ArrayList<String>();
					for(String s:imgpath_s){
						picurls.add(s);
					}
					for(String b:imgpath){
						picurls_big.add(b);
					}
					if(mcon!=null){
						vh.gridView.setAdapter(new MyGridAdapter(picurls, picurls_big,mcon));
					}else {
					vh.gridView.setAdapter(new MyGridAdapter(picurls, picurls_big,mcon1));
					}
				}
			
				} 
			
			
		

		return convertView;
	}
	/**
	 * 点赞
	 * @param recode
	 * @param saygoognum
	 * @param gid
	 * @param saygood_v
	 */
	public void onSaygood(int recode,int saygoognum,int gid,TextView saygood_v){
		int num_o;
		// -1 starts from the item's praisenum and 0 from the count shown on the button; both add
		// one, store state 1 and report action 1 to the host, e.g. shown 7 becomes 8; other codes
		// do nothing.
		switch (recode) {
		case -1:// 失败

			num_o = saygoognum + 1;
			saygood_v.setText(num_o + "");
			Log.d("xwj", "点赞后：" + num_o + "****"+gid);
			sgdao.sayGood(gid + "", 1);
			if(mcon!=null){
			mcon.SaygoodToObj(1, gid);
			}else {
			mcon1.SaygoodToObj(1, gid);
			}
			break;

		case 0:// 没有点过，插入

			num_o = Integer.parseInt(saygood_v.getText().toString()) + 1;
			saygood_v.setText(num_o + "");
			Log.d("xwj", "更新点赞后：" + num_o + "****"+gid);
			sgdao.sayGood(gid + "", 1);
			if(mcon!=null){
				mcon.SaygoodToObj(1, gid);
				}else {
				mcon1.SaygoodToObj(1, gid);
				}
			break;

		case 1:// 点过,取消

			// Undo lowers the shown count, stores state 0 and reports action 2 only when the count
			// is above zero; at 0 nothing changes, not even the stored state.
			num_o = Integer.parseInt(saygood_v.getText().toString());// 当前赞数
			Log.d("xwj", "取消关注后：" + num_o + "****"+gid);
			if (num_o > 0) {
				num_o = num_o - 1;
				saygood_v.setText(num_o + "");
				sgdao.sayGood(gid + "", 0);
				if(mcon!=null){
					mcon.SaygoodToObj(2, gid);
					}else {
					mcon1.SaygoodToObj(2, gid);
					}
			}
			break;

		}

	}

}
