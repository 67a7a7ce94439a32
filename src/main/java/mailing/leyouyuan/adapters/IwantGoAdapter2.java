/*
 * Builds one row per MyWish: the poster's name and destination, an optional picture, the text, a
 * relative publish time, like and comment counts, and an apply or delete button that depends on
 * who owns the wish. Every getView call attaches new MyOnClickListener instances, each holding its
 * row's position and the wish at that position. Clicks either open other screens from whichever
 * host is set or pass apply, delete and like actions back to that host. Like state has two sides:
 * the local SayGoodDao record, read when a row is bound and again on each like click, and the
 * host's sayGoodAction, which onSaygood calls after it updates that record and the visible count.
 */
package mailing.leyouyuan.adapters;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

import mailing.leyouyuan.Activity.CommentListActivity;
import mailing.leyouyuan.Activity.FilterResultActivity;
import mailing.leyouyuan.Activity.IWantGoActivity;
import mailing.leyouyuan.Activity.MyFriendOfImActivity;
import mailing.leyouyuan.Activity.PicsLookActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.Activity.SearchForWantgoActivity;
import mailing.leyouyuan.Activity.UserDataActivity;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.datebasetools.SayGoodDao;
import mailing.leyouyuan.objects.MyWish;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.DateTimeUtil;
import mailing.leyouyuan.tools.ImageHelper;
import mailing.leyouyuan.ui.WantToGoFragment;

/**
 * List adapter for wish rows, shared by four hosts. The constructor used sets exactly one of
 * mcon, mcon1, mcon2 and mcon3. Every host call checks mcon first, then mcon1, then mcon3, and
 * otherwise falls to mcon2. IWantGoActivity (mcon3) has no apply action, and its delete also
 * removes the wish on the server.
 */
public class IwantGoAdapter2 extends BaseAdapter{
	private WantToGoFragment mcon = null;
	private SearchForWantgoActivity mcon1 = null;
	private FilterResultActivity mcon2 = null;
	private IWantGoActivity mcon3 = null;
	private ArrayList<MyWish> array_mws = null;
	private DisplayImageOptions defaultOptions = null;
	/**
	 * Read once, when the adapter is built. onClick compares it with the wish owner to pick a
	 * profile screen, while getView asks AppsSessionCenter for the current id again on every bind.
	 */
	private String userid;//用户id
	private LayoutInflater inflater;
	private SayGoodDao sgdao;
	/**
	 * Only the profile branch of onClick assigns this field; the other branches build a local
	 * Intent.
	 */
	private Intent intent;
	
	
	/**
	 * The list is kept by reference, not copied, so a delete in onClick also changes the host's
	 * own list.
	 */
	public IwantGoAdapter2(FilterResultActivity mcon2,ArrayList<MyWish> array_mws){
		this.mcon2  = mcon2;
		this.array_mws = array_mws;
		this.inflater = LayoutInflater.from(mcon2);
		
		this.sgdao = new mailing.leyouyuan.datebasetools.SayGoodDao(mcon2);
		
		this.userid = AppsSessionCenter.getCurrentMemberId();
		
		// Images are cached in memory and on disk, scaled exactly to the view and faded in over
		// 300 ms. RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4. The other three
		// constructors build the same options.
		defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.resetViewBeforeLoading(false)
				.displayer(new FadeInBitmapDisplayer(300))
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheOnDisk(true)
				.build();
	}
	
	public IwantGoAdapter2(IWantGoActivity mcon3,ArrayList<MyWish> array_mws){
		this.mcon3  = mcon3;
		this.array_mws = array_mws;
		this.inflater = LayoutInflater.from(mcon3);
		this.userid = AppsSessionCenter.getCurrentMemberId();
		this.sgdao = new mailing.leyouyuan.datebasetools.SayGoodDao(mcon3);
		
		defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.resetViewBeforeLoading(false)
				.displayer(new FadeInBitmapDisplayer(300))
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheOnDisk(true)
				.build();
	}
	
	public IwantGoAdapter2(SearchForWantgoActivity mcon1,ArrayList<MyWish> array_mws){
		this.mcon1  = mcon1;
		this.array_mws = array_mws;
		this.inflater = LayoutInflater.from(mcon1);
		this.userid = AppsSessionCenter.getCurrentMemberId();
		this.sgdao = new mailing.leyouyuan.datebasetools.SayGoodDao(mcon1);
		
		defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.resetViewBeforeLoading(false)
				.displayer(new FadeInBitmapDisplayer(300))
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheOnDisk(true)
				.build();
	}
	
	/**
	 * The inflater and the DAO both come from mcon.getActivity(), so the fragment must already be
	 * attached when this runs.
	 */
	public IwantGoAdapter2(WantToGoFragment mcon,ArrayList<MyWish> array_mws){
		this.mcon  = mcon;
		this.userid = AppsSessionCenter.getCurrentMemberId();
		this.array_mws = array_mws;
		this.inflater = LayoutInflater.from(mcon.getActivity());
		this.sgdao = new mailing.leyouyuan.datebasetools.SayGoodDao(mcon.getActivity());
		
		defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.resetViewBeforeLoading(false)
				.displayer(new FadeInBitmapDisplayer(300))
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheOnDisk(true)
				.build();
	}
	
	@Override
	public int getCount() {
		return array_mws.size();
	}

	@Override
	public Object getItem(int position) {
		return array_mws.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so every row after a deleted one gets a new id on the next
		// refresh.
		return position;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View cv, ViewGroup parent) {
		// A new row is inflated on every call and cv is never reused, so visibility and listeners
		// always start from the layout defaults.
		ViewHolder vh = new ViewHolder();
		View view = inflater.inflate(R.layout.item_wanttogo, null);
		vh.showbg_iga = (ImageView)view.findViewById(R.id.showbg_iga);
		vh.user_nic = (TextView)view.findViewById(R.id.usernic_iga);
		vh.txt_wtgf = (TextView)view.findViewById(R.id.txt_wtgf);
		vh.pub_time = (TextView)view.findViewById(R.id.pub_time);
		vh.userhead_img = (ImageView)view.findViewById(R.id.userhead_img);
		vh.user_nic = (TextView)view.findViewById(R.id.usernic_iga);
		vh.apply_btn = (Button)view.findViewById(R.id.apply_btn);
		vh.delete_btn = (ImageButton)view.findViewById(R.id.delete_btn);
		vh.ralyout_saygood = (RelativeLayout)view.findViewById(R.id.ralyout_saygood);
		vh.tip_saygood = (ImageView)view.findViewById(R.id.tip_saygood);
		vh.saygoodnum = (TextView)view.findViewById(R.id.saygoodnum);
		vh.judgenum = (Button)view.findViewById(R.id.judgenum);
		
		view.setTag(vh);
		
		// Only the like area gets the tip_saygood icon; the other listeners pass null because only
		// onSaygood uses the icon.
		vh.userhead_img.setOnClickListener(new MyOnClickListener(position,vh.saygoodnum , null));
		vh.user_nic.setOnClickListener(new MyOnClickListener(position,vh.saygoodnum , null));
		vh.showbg_iga.setOnClickListener(new MyOnClickListener(position,vh.saygoodnum , null));
		vh.apply_btn.setOnClickListener(new MyOnClickListener(position,vh.saygoodnum , null));
		vh.delete_btn.setOnClickListener(new MyOnClickListener(position, vh.saygoodnum, null));
		
		vh.ralyout_saygood.setOnClickListener(new MyOnClickListener(position,vh.saygoodnum ,vh.tip_saygood));
		vh.judgenum.setOnClickListener(new MyOnClickListener(position, vh.saygoodnum, null));
		MyWish mw = array_mws.get(position);
		
		if(!AppsCommonUtil.stringIsEmpty(mw.img_wf)){
			ImageHelper.showImg(1, defaultOptions,mw.img_wf, vh.showbg_iga);
		}else{
			vh.showbg_iga.setVisibility(View.GONE);
		}
		
		// The owner sees delete and not apply; everyone else sees apply and not delete.
		if(mw.userid.equals(AppsSessionCenter.getCurrentMemberId())){
			vh.apply_btn.setVisibility(View.GONE);
			vh.delete_btn.setVisibility(View.VISIBLE);
		}else{
			vh.apply_btn.setVisibility(View.VISIBLE);
			vh.delete_btn.setVisibility(View.GONE);
		}

		// Shows the nickname when it is non-empty, otherwise the username, in blue. "想去" and the
		// place follow only when a place is set. Html.fromHtml applies the font colour.
		if(mw.usernic.length()>0){
			if(!AppsCommonUtil.stringIsEmpty(mw.place)){
				String strhtml = "<html><font color='#00a0ea'>"+mw.usernic+"</font> 想去 "+mw.place;
				vh.user_nic.setText(Html.fromHtml(strhtml));
			}else{
				String strhtml = "<html><font color='#00a0ea'>"+mw.usernic+"</font>";
				vh.user_nic.setText(Html.fromHtml(strhtml));
			}
		}else{
			if(!AppsCommonUtil.stringIsEmpty(mw.place)){
				String strhtml = "<html><font color='#00a0ea'>"+mw.username+"</font> 想去 "+mw.place;
				vh.user_nic.setText(Html.fromHtml(strhtml));
			}else{
				String strhtml = "<html><font color='#00a0ea'>"+mw.username+"</font>";
				vh.user_nic.setText(Html.fromHtml(strhtml));
			}
		}
		
	     vh.txt_wtgf.setText(mw.comment);
	     // The counts are turned into strings because setText(int) would treat the number as a
	     // string resource id.
	     vh.saygoodnum.setText(mw.saygoodnum+"");
	     vh.judgenum.setText(mw.judgenum+"");
	     //判断当前账户是否已经對該數據點贊
	     if(sgdao.isSaygood(mw.mwid+"")==1){
				// A stored value of 1 means the current account has liked this wish and gets the
				// filled icon; any other value shows the outline icon.
				vh.tip_saygood.setBackgroundResource(R.drawable.saygoodbg1);
			}else{
				vh.tip_saygood.setBackgroundResource(R.drawable.saygoodbg);
			}
	     // Assumes pubtime starts in the form yyyy-MM-dd HH:mm. The year is the two digits at
	     // positions 2–3, and Integer.valueOf drops leading zeros, so "07" becomes 7.
	     String strdata = mw.pubtime.substring(0,16);
	     int year = Integer.valueOf(strdata.substring(2, 4));
	     int month = Integer.valueOf(strdata.substring(5,7));
	     int day = Integer.valueOf(strdata.substring(8,10));
	     int hour = Integer.valueOf(strdata.substring(11,13));
	     int minute = Integer.valueOf(strdata.substring(14, 16));
	     // Together the five conditions cover every case, and exactly one of them matches. Same
	     // hour gives "刚刚". Same day, posted at hour 9 and now 14, gives "5小时前". Any other day in
	     // the same year gives month-day, such as 7-3. Another year adds the two-digit year in
	     // front.
	     if(year==DateTimeUtil.getYY() && month==DateTimeUtil.getMM() && day==DateTimeUtil.getDD()
	    		 && hour == DateTimeUtil.getHH()){
	    	 vh.pub_time.setText("刚刚");
	     }
	     if(year==DateTimeUtil.getYY() && month==DateTimeUtil.getMM() && day==DateTimeUtil.getDD()
	    		 && hour != DateTimeUtil.getHH()){
	    	 vh.pub_time.setText((DateTimeUtil.getHH()-hour)+"小时前");
	     }
	     if(year==DateTimeUtil.getYY() && month== DateTimeUtil.getMM() && day!=DateTimeUtil.getDD()){
	    	 vh.pub_time.setText(month+"-"+day);
	     }
	     if(year==DateTimeUtil.getYY() && month != DateTimeUtil.getMM()){
	    	 vh.pub_time.setText(month+"-"+day);
	     }
	     if(year != DateTimeUtil.getYY()){
	    	 vh.pub_time.setText(year+"-"+month+"-"+day);
	     }
		if (!AppsCommonUtil.stringIsEmpty(mw.userhead)) {
			ImageHelper.showUserHeadimg(mw.userhead, defaultOptions,vh.userhead_img);
		}else{
			vh.userhead_img.setImageResource(R.drawable.default_avatar);
		}
		
		return view;
	}
	
	/**
	 * Set as the row's tag in getView; nothing here reads it back.
	 */
	class ViewHolder{
		 ImageView userhead_img;//用户头像
		 TextView user_nic;//用户昵称
		 ImageView showbg_iga;//展示背景
		 TextView txt_wtgf;//内容
		 TextView pub_time;//时间
		 Button apply_btn;//请求添加
		 Button judgenum;
		 ImageButton delete_btn;
		 TextView saygoodnum;//点赞数
		 RelativeLayout ralyout_saygood;
		 ImageView tip_saygood;
	}

	/**
	 * A single class serves every clickable view in a row and branches on v.getId(). The wish is
	 * taken from the list when the listener is built, which is safe because the rows are rebuilt
	 * on each refresh.
	 */
	private class MyOnClickListener implements View.OnClickListener{
		int position;
		TextView  saygoodnum_tv;
		ImageView tipsaygood;
		MyWish mw;
		
		public MyOnClickListener(int position,  TextView saygoodnum_tv, ImageView tipsaygood) {
			this.position = position;
			this.saygoodnum_tv = saygoodnum_tv;
			this.tipsaygood = tipsaygood;
			this.mw = array_mws.get(position);
		}

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.showbg_iga:
				if(mcon!=null){
					Intent intent = new Intent(mcon.getActivity(),PicsLookActivity.class);
					intent.putExtra("IMGURL", mw.img_wf); 
    				intent.putExtra("WACTION", "N");
    				mcon.startActivity(intent);
				}else if(mcon1!=null){
					Intent intent = new Intent(mcon1,PicsLookActivity.class);
					intent.putExtra("IMGURL", mw.img_wf); 
    				intent.putExtra("WACTION", "N");
    				mcon1.startActivity(intent);
				}else if(mcon3!=null){
					Intent intent = new Intent(mcon3,PicsLookActivity.class);
					intent.putExtra("IMGURL", mw.img_wf); 
    				intent.putExtra("WACTION", "N");
    				mcon3.startActivity(intent);
				}else{
					Intent intent = new Intent(mcon2,PicsLookActivity.class);
					intent.putExtra("IMGURL", mw.img_wf); 
    				intent.putExtra("WACTION", "N");
    				mcon2.startActivity(intent);
				}
				break;
			// If no member id is known or the wish belongs to someone else, this opens
			// MyFriendOfImActivity with the owner's hx_uid and id. Otherwise it opens the user's
			// own UserDataActivity.
			case R.id.userhead_img:
			case R.id.usernic_iga:
				if(mcon!=null){
					//查看用户详细信息
					if(AppsCommonUtil.stringIsEmpty(userid) || !userid.equals(mw.userid+"")){
						intent = new Intent(mcon.getActivity(),MyFriendOfImActivity.class);
						intent.putExtra("uid", mw.hx_uid);
						intent.putExtra("TargerUid", mw.userid+"");
					}else{
						intent = new Intent(mcon.getActivity(),UserDataActivity.class);
					}
					mcon.startActivity(intent);
				}else if(mcon1!=null){
					//查看用户详细信息
					if(AppsCommonUtil.stringIsEmpty(userid) || !userid.equals(mw.userid+"")){
						intent = new Intent(mcon1,MyFriendOfImActivity.class);
						intent.putExtra("uid", mw.hx_uid);
						intent.putExtra("TargerUid", mw.userid+"");
					}else{
						intent = new Intent(mcon1,UserDataActivity.class);
					}
					mcon1.startActivity(intent);
				}else if(mcon3!=null){
					if(AppsCommonUtil.stringIsEmpty(userid) || !userid.equals(mw.userid+"")){
						intent = new Intent(mcon3,MyFriendOfImActivity.class);
						intent.putExtra("uid", mw.hx_uid);
						intent.putExtra("TargerUid", mw.userid+"");
					}else{
						intent = new Intent(mcon3,UserDataActivity.class);
					}
					mcon3.startActivity(intent);
				}else{
					//查看用户详细信息
					if(AppsCommonUtil.stringIsEmpty(userid) || !userid.equals(mw.userid+"")){
						intent = new Intent(mcon2,MyFriendOfImActivity.class);
						intent.putExtra("uid", mw.hx_uid);
						intent.putExtra("TargerUid", mw.userid+"");
					}else{
						intent = new Intent(mcon2,UserDataActivity.class);
					}
					mcon2.startActivity(intent);
				}
				break;
			// Has no branch for mcon3; the button is only visible on other people's wishes.
			case R.id.apply_btn:
				if(mcon!=null){
					mcon.applyJoin(position);
				}else if(mcon1!=null){
					mcon1.applyJoin(position);
				}else if(mcon2!=null){
					mcon2.applyJoin(position);
				}
				break;
			// Opens the comment list for this wish, passing the wish id as GID and TYPE 3. mij and
			// mw are the same item while the list is unchanged.
			case R.id.judgenum:
				if(mcon!= null){
					MyWish mij=array_mws.get(position);
					Intent intent = new Intent(mcon.getActivity(), CommentListActivity.class);
					intent.putExtra("GID", mij.mwid+"");
					intent.putExtra("TYPE", 3);
					mcon.startActivity(intent);
				}else if(mcon1!= null){
					MyWish mij=array_mws.get(position);
					Intent intent = new Intent(mcon1, CommentListActivity.class);
					intent.putExtra("GID", mij.mwid+"");
					intent.putExtra("TYPE", 3);
					mcon1.startActivity(intent);
				}else if(mcon3!=null){
					Intent intent = new Intent(mcon3, CommentListActivity.class);
					intent.putExtra("GID", mw.mwid+"");
					intent.putExtra("TYPE", 3);
					mcon3.startActivity(intent);
				}else{
					MyWish mij=array_mws.get(position);
					Intent intent = new Intent(mcon2, CommentListActivity.class);
					intent.putExtra("GID", mij.mwid+"");
					intent.putExtra("TYPE", 3);
					mcon2.startActivity(intent);
				}
				break;
			case R.id.delete_btn:
				// Removes by object, not by index, and then refreshes, so the following rows
				// rebuild with their new positions.
				array_mws.remove(mw);
				notifyDataSetChanged();//通知更新
				if(mcon3!=null){
					mcon3.deletWantGo(mw.mwid+"");
				}
				break;
			case R.id.ralyout_saygood:
				// The local like state is read again at click time, not taken from bind time, so
				// repeated clicks switch between liking and unliking.
				int recode = sgdao.isSaygood(mw.mwid+"");
				Log.d("xwj", "点击了赞:" + mw.mwid+"***"+recode);
				onSaygood(recode, mw.saygoodnum, mw.mwid, saygoodnum_tv, tipsaygood);
				break;
			}
		}
	}

	/**
	 * Codes 0 and -1 count up and store a like (host action 1). Code 1 counts down and stores an
	 * unlike (action 2), but only if the shown count is above 0. Code 0 adds to the shown text, so
	 * "4" becomes "5"; code -1 adds to the bound model count instead. With code 1 and a count of
	 * "0", the count stays 0 and neither the DAO nor the host is called, though the icon still
	 * resets. Any other code changes nothing.
	 */
	public void onSaygood(int recode,int saygoognum,int gid,TextView saygood_v,ImageView tipsaygood){
		switch (recode) {
		case 0:
			int num = Integer.valueOf(saygood_v.getText().toString())+1;
			saygood_v.setText(num+"");
			Log.d("xwj", "更新点赞后：" + num+"****"+gid);
			sgdao.sayGood(gid+"", 1);
			if(mcon!=null){
				mcon.sayGoodAction(1, gid);
			}else if(mcon1!=null){
				mcon1.sayGoodAction(1, gid);
			}else if(mcon3!=null){
				mcon3.sayGoodAction(1, gid);
			}else{
				mcon2.sayGoodAction(1, gid);
			}
			tipsaygood.setBackgroundResource(R.drawable.saygoodbg1);
			break;
		case -1:
			int num_o = saygoognum+1;
			saygood_v.setText(num_o+"");
			Log.d("xwj", "点赞后：" + num_o+"****"+gid);
			sgdao.sayGood(gid+"", 1);
			if(mcon!=null){
				mcon.sayGoodAction(1, gid);
			}else if(mcon1!=null){
				mcon1.sayGoodAction(1, gid);
			}else if(mcon3!=null){
				mcon3.sayGoodAction(1, gid);
			}else{
				mcon2.sayGoodAction(1, gid);
			}
			tipsaygood.setBackgroundResource(R.drawable.saygoodbg1);
			break;
		case 1:
			int num1 = Integer.valueOf(saygood_v.getText().toString());
			Log.d("xwj", "取消点赞后：" + num1+"****"+gid);
			if(num1>0){
				num1=num1-1;
				saygood_v.setText(num1+"");
				sgdao.sayGood(gid+"", 0);
				if(mcon!=null){
					mcon.sayGoodAction(2, gid);
				}else if(mcon1!=null){
					mcon1.sayGoodAction(2, gid);
				}else if(mcon3!=null){
					mcon3.sayGoodAction(2, gid);
				}else{
					mcon2.sayGoodAction(2, gid);
				}
			}
			tipsaygood.setBackgroundResource(R.drawable.saygoodbg);
			break;
		}
	}
}
