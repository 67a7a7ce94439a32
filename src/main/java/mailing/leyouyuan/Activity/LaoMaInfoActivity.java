/*
 * Shows the profile of the user whose id arrives as the "TagertUserId" intent extra. onCreate
 * injects the views and builds a three-page ViewPager whose sliding cursor and RadioGroup tabs
 * follow each other. When a network is connected, it also queues a profile fetch on a
 * single-thread executor. The network helper answers through mhand, which parses the JSON into lm
 * and fills the header through setLaoMaDate. Follow and unfollow write the local AttentionDao
 * first, then queue a server sync on the same executor, so requests run one at a time in the order
 * they were submitted.
 */
package mailing.leyouyuan.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.adapters.MyPageadapter;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.datebasetools.AttentionDao;
import mailing.leyouyuan.defineView.CircleImageView;
import mailing.leyouyuan.defineView.DragTopLayout;
import mailing.leyouyuan.defineView.PopupMenu;
import mailing.leyouyuan.objects.LaoMaInfo;
import mailing.leyouyuan.objects.LaoMaInfoParse;
import mailing.leyouyuan.objects.MenuItem;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp3;
import mailing.leyouyuan.tools.ImageHelper;
import mailing.leyouyuan.tools.Util;
import mailing.leyouyuan.ui.BaseFragment;
import mailing.leyouyuan.ui.LaoMaCommentFragment;
import mailing.leyouyuan.ui.LaoMaTimeLineFragment;
import mailing.leyouyuan.ui.LeadTeamsFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 老马信息界面
 */
public class LaoMaInfoActivity extends FragmentActivity implements PopupMenu.OnItemSelectedListener {
	private Intent intent;
	@ViewInject(R.id.drag_layout)
	private DragTopLayout drag_layout;
	@ViewInject(R.id.menus_group)
	private RadioGroup menus_group;
	@ViewInject(R.id.viewpager_laoma)
	private ViewPager viewpager_laoma;
	@ViewInject(R.id.cursor_lma)
	private ImageView cursor_lma;
	@ViewInject(R.id.showbg_img)
	private ImageView showbg_img;
	@ViewInject(R.id.tag_v1)
	private TextView tag_v1;
	@ViewInject(R.id.tag_v2)
	private TextView tag_v2;
	@ViewInject(R.id.tag_v3)
	private TextView tag_v3;
	@ViewInject(R.id.morebtn_lma)
	private Button morebtn_lma;
	@ViewInject(R.id.loopup_lma)
	private Button loopup_lma;
	@ViewInject(R.id.sendmsg_lma)
	private Button sendmsg_lma;
	@ViewInject(R.id.user_head)
	private CircleImageView user_head;
	@ViewInject(R.id.level_lma)
	private TextView level_lma;
	@ViewInject(R.id.title_lma)
	private TextView title_lma;
	@ViewInject(R.id.fansnum)
	private TextView fansnum;
	
	/**
	 * Used only for the background image; it caches in memory and on disk, and RGB_565 stores two
	 * bytes per pixel instead of four.
	 */
	private DisplayImageOptions defaultOptions;
	
	/**
	 * Read by both worker runnables when they run, and reassigned from the intent in onCreate and
	 * onResume; being static, it holds whatever the most recently created or resumed instance
	 * wrote.
	 */
	public static String target_userid;
	private HttpHandHelp3 httphelper=null;
	private String userid;
	private String sessionid;
	private boolean islogin;
	/**
	 * Null until a profile fetch succeeds; the message button does nothing while it is null.
	 */
	private LaoMaInfo lm;
	private AttentionDao adao;
	/**
	 * beginPosition and endPosition are the cursor's x offsets in pixels, measured in multiples of
	 * item_width, one tab's width.
	 */
	private int beginPosition;
	private int endPosition;
	private int item_width;
	private int mScreenWidth;
	private ArrayList<android.support.v4.app.Fragment> fragments;
	private MyPageadapter fragmentPagerAdapter;
	private ExecutorService singleThreadExecutor;
	/**
	 * Static, set by each profile opened (true on my own); it decides whether the more button shows
	 * the popup menu.
	 */
	public static boolean ismyself=false;
	/**
	 * Set both by tab clicks and by page selection; onPageScrolled compares it with the scroll
	 * position to tell which way the user is dragging.
	 */
	private int currentFragmentIndex=0;
	/**
	 * False while a drag is in progress (state 1) and true once the pager settles (state 2);
	 * scroll callbacks move the cursor only while it is false.
	 */
	private boolean isEnd=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.laomainfo_layout);
		defaultOptions= new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.resetViewBeforeLoading(false)//显示新图片之前不恢复初始状态
				.displayer(new FadeInBitmapDisplayer(200))
				.bitmapConfig(Bitmap.Config.RGB_565) 
				.cacheOnDisk(true)
				.build();
		ViewUtils.inject(this);
		singleThreadExecutor=Executors.newSingleThreadExecutor();
		httphelper = new HttpHandHelp3();
		adao=new AttentionDao(this);
		userid = AppsSessionCenter.getCurrentMemberId();
		sessionid = AppsSessionCenter.getSessionId();
		islogin=AppsSessionCenter.getIsLogin();
		// The extra must be present, because target_userid.equals below dereferences it.
		target_userid=getIntent().getStringExtra("TagertUserId");
		initViewPager();
		// Without a connection no request is made and no toast is shown, so the header keeps its
		// layout defaults.
		if(Util.isNetworkConnected(this)){
			singleThreadExecutor.execute(new getLaoMaInfoThread());
			
		}
		//判断目标用户，显示合适的操作选项
		if(target_userid.equals(AppsSessionCenter.getCurrentMemberId())){
			morebtn_lma.setVisibility(View.VISIBLE);
			loopup_lma.setVisibility(View.GONE);
			sendmsg_lma.setVisibility(View.GONE);
			ismyself=true;
			}else{
			morebtn_lma.setVisibility(View.GONE);
			ismyself=false;
			
		}
		//获取该用户是否已经关注过
		int recode=adao.isAttention(target_userid,null);
		// Both -1 and 0 count as not followed; any other code counts as followed.
		if(recode==-1||recode==0){
			loopup_lma.setText("关注");
		}else{
			loopup_lma.setText("已关注");
		}
		morebtn_lma.setOnClickListener(new MyOnClickListener());
		loopup_lma.setOnClickListener(new MyOnClickListener());
		sendmsg_lma.setOnClickListener(new MyOnClickListener());
		
		mScreenWidth=Util.getScreenWidth(this);
		// One third of the screen, rounded: on a 1080-pixel screen, 360.0 + 0.5 truncates to 360,
		// so the cursor spans exactly one tab.
		item_width = (int) ((mScreenWidth / 3.0)+0.5);
		cursor_lma.getLayoutParams().width = item_width;
		
		// Clicking a tab moves the pager; onPageSelected then calls check() on the button that is
		// already checked, so the two listeners do not keep re-triggering each other.
		menus_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.tab_rb_1:
					viewpager_laoma.setCurrentItem(0);
					currentFragmentIndex=0;
					break;
				case R.id.tab_rb_2:
					viewpager_laoma.setCurrentItem(1);
					currentFragmentIndex=1;
					break;
				case R.id.tab_rb_3:
					viewpager_laoma.setCurrentItem(2);
					currentFragmentIndex=2;
					break;

				default:
					break;
				}
			}
		});
	}
	/**
	 * The fragments are added in the same order as tab_rb_1 to tab_rb_3, and that order is the
	 * page index that both listeners rely on. Each fragment gets an empty argument bundle.
	 */
	private void initViewPager() {
		fragments = new ArrayList<android.support.v4.app.Fragment>();
		Bundle data1 = new Bundle();
		BaseFragment fragment1 = LaoMaTimeLineFragment.newInstance(0);
		fragment1.setArguments(data1);
		fragments.add(fragment1);
		
		Bundle data2 = new Bundle();
		BaseFragment fragment2 = LeadTeamsFragment.newInstance(0);
		fragment2.setArguments(data2);
		fragments.add(fragment2);

		Bundle data3 = new Bundle();
		BaseFragment fragment3 = LaoMaCommentFragment.newInstance(0);
		fragment3.setArguments(data3);
		fragments.add(fragment3);
		fragmentPagerAdapter = new MyPageadapter(getSupportFragmentManager(),
				fragments,"LAOMA");
		viewpager_laoma.setAdapter(fragmentPagerAdapter);
		viewpager_laoma.addOnPageChangeListener(new MyOnPageChangeListener());
		viewpager_laoma.setCurrentItem(0);
		// With three pages, a limit of 2 keeps every page alive from any position, so switching
		// tabs never rebuilds a fragment.
		viewpager_laoma.setOffscreenPageLimit(2);
		
		
		// The panel listener only logs; its state branches take no action.
		drag_layout.setOverDrag(false);
		drag_layout.listener(new DragTopLayout.PanelListener() {
			@Override
			public void onSliding(float ratio) {
				Log.d("xwj", "拖拽值："+ratio);
			}

			@Override
			public void onRefresh() {
				Log.d("xwj", "执行刷新吗");
			}

			@Override
			public void onPanelStateChanged(DragTopLayout.PanelState panelState) {
				
				Log.d("xwj", "拖拽控件状态："+panelState.name()+"******"+drag_layout.getCollapseOffset());
				if(panelState.name().equals("COLLAPSED")){
				}else if(panelState.name().equals("EXPANDED")){
					
				}
				
			}
			
		});
	}
	@Override
    protected void onResume() {
	    super.onResume();
	    target_userid=getIntent().getStringExtra("TagertUserId");
	    userid = AppsSessionCenter.getCurrentMemberId();
	    sessionid = AppsSessionCenter.getSessionId();
	    islogin=AppsSessionCenter.getIsLogin();
	    // Registering here and unregistering in onPause limits event delivery to the time the
	    // screen is in the foreground.
	    EventBus.getDefault().register(this);
	    MobclickAgent.onResume(this);
    }
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		EventBus.getDefault().unregister(this);
	}
	/**
	 * EventBus calls this for any posted Boolean while the activity is registered; the value goes
	 * straight to the drag layout's touch mode.
	 */
	public void onEvent(Boolean b) {
		drag_layout.setTouchMode(b);
	}
	
	/**
	 * Runs on the executor thread; it passes mhand so that the result is posted back to the main
	 * thread.
	 */
	private class getLaoMaInfoThread implements Runnable {
		public getLaoMaInfoThread(){
			
		}
		@Override
		public void run() {
			httphelper.getLaoMaBasicInfo(LaoMaInfoActivity.this,
					"https://api.example/laoma_inf/module/user/getlaomaInfo.do", mhand,
					target_userid,null);
		}
	}
	/**
	 * Created with the activity on the main thread, so the cases below may update views. 0 is a
	 * failed fetch, 1 carries the info JSON (or nothing: a failed follow), 2 carries a follow response.
	 */
	private Handler mhand = new Handler() {
		// Case 2 assumes a non-null JSON object; a missing isFriend key raises JSONException,
		// which is printed and ignored.
		public void handleMessage(Message msg) {
			JSONObject jobj = null;
			switch (msg.what) {
			case 0:
				AppsToast.toast(LaoMaInfoActivity.this, Toast.LENGTH_SHORT,"获取信息失败！");
				break;
			case 1: 
				  if (msg.obj == null) break;// userAttention's failure code is 1 too
				  jobj = (JSONObject) msg.obj;
					LaoMaInfoParse lmp=new LaoMaInfoParse(jobj);
					lm=lmp.getLaoMaInfoDate();
					setLaoMaDate(lm);
					break;
			case 2:
				JSONObject obj=(JSONObject)msg.obj;
				try {
					if(obj.getInt("isFriend")==1){
						//相互关注了
						AppsToast.toast(LaoMaInfoActivity.this, Toast.LENGTH_SHORT, "TA也关注了你哦！");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
			super.handleMessage(msg);

		}
	};
	// 退出页面
		public void back(View view) {
			finish();
		}
	/** 显示下拉菜单项 */
	private void showPopMenu(View view,boolean myself) {
		if (myself) {
			PopupMenu menu = new PopupMenu(this);
			menu.setOnItemSelectedListener(this);
			menu.add(0, "发起召集");
			menu.add(1, "合作商家");
			menu.show(view);
		}
	}
	@Override
	public void onItemSelected(MenuItem item) {
		// Reuses the shared intent field; any other id is ignored.
		switch (item.getItemId()) {
		case 0:
			intent=new Intent(this,PubCallUpRouteActivity.class);
			startActivity(intent);
			break;
		case 1:
			intent=new Intent(this,CooperationActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	

	
	private class MyOnClickListener  implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.morebtn_lma:
				showPopMenu(morebtn_lma,ismyself);
				break;
			case R.id.loopup_lma://关注
				// islogin is read again on each resume, so logging in elsewhere is seen on return.
				if(islogin){
					// Re-reads the stored state at click time, so the toggle follows the database
					// rather than the label. The local row is written first, the sync is queued
					// (type 1 follows, 2 unfollows), and the label changes at once without waiting
					// for the server.
					int recode=adao.isAttention(target_userid,null);
					if(recode==-1||recode==0){//未关注
					//保存用户关注信息
						adao.aTtentionOfUser(target_userid, 1);
						//同步网络数据
						singleThreadExecutor.execute(new UserAttentionThread(2, 1));
						loopup_lma.setText("已关注");
					}else{
						//取消关注信息
						adao.aTtentionOfUser(target_userid, 0);
						//同步网络数据
						singleThreadExecutor.execute(new UserAttentionThread(2, 2));
						loopup_lma.setText("关注");
					}
				}else{
					AppsToast.toast(LaoMaInfoActivity.this, Toast.LENGTH_SHORT, "请先登录哦！");
				}
				break;
			case R.id.sendmsg_lma://私聊
				if(islogin){
					// 用户信息尚未加载时不能发起私聊
					if(lm==null){
						break;
					}
					Intent intent=new Intent(LaoMaInfoActivity.this, ChatMsgActivity.class);
					intent.putExtra("chatType", 1);
					intent.putExtra("userId", lm.hxid);
					intent.putExtra("ShowName", lm.showname);
					startActivity(intent);
				}else{
					AppsToast.toast(LaoMaInfoActivity.this, Toast.LENGTH_SHORT, "请先登录哦！");
				}
				break;
			}
		}
		
	}
	
	 /**
	  * The only caller passes whataction 2, the code that mhand's case 2 reads. type is sent as
	  * the string "1" or "2".
	  */
	 private class UserAttentionThread implements Runnable {
			int whataction;
			int type;
			public UserAttentionThread(int whataction,int type){
				this.whataction=whataction;
				this.type=type;
			}
			@Override
			public void run() {
				httphelper.userAttention(whataction, LaoMaInfoActivity.this,
						mhand, userid, sessionid, target_userid,type+"",null);
			}
		}
	
	 /**
	  * shutdown() rejects new tasks but lets an already queued fetch or sync still run to
	  * completion.
	  */
	 @Override
		protected void onDestroy() {
		super.onDestroy();
		if(fragments!=null){
			fragments.clear();
			fragments=null;
		}
		adao.closeDataBase();
		singleThreadExecutor.shutdown();
		}
	    /**
	     * Images load only when their URL is non-empty. With 1 to 3 tags, that many tag views are
	     * shown, e.g. 2 tags show tag_v1 and tag_v2 and leave tag_v3 untouched. With more than 3,
	     * no tag view changes; with none, all three are hidden. If an entry lacks tagname, the
	     * exception stops filling at that point, and texts already set stay.
	     */
	    private void setLaoMaDate(LaoMaInfo lm){
	    	if(!AppsCommonUtil.stringIsEmpty(lm.userhead)){
	    		ImageHelper.showUserHeadimg(lm.userhead, user_head);
	    	}
			if(!AppsCommonUtil.stringIsEmpty(lm.bgpicurl)){
				ImageHelper.showImg(1,defaultOptions, lm.bgpicurl,showbg_img);
	    	}
				title_lma.setText(lm.showname);
				fansnum.setText("粉丝:"+lm.fanse);
				level_lma.setText("LV"+lm.level);
				try {
					if(lm.taglist.length()>0){
						JSONArray tagarray=lm.taglist;
						   switch (lm.taglist.length()) {
							case 1:
								tag_v1.setVisibility(View.VISIBLE);
								tag_v1.setText(tagarray.getJSONObject(0).getString("tagname"));
								break;
							case 2:
								tag_v1.setVisibility(View.VISIBLE);
								tag_v2.setVisibility(View.VISIBLE);
								tag_v1.setText(tagarray.getJSONObject(0).getString("tagname"));
								tag_v2.setText(tagarray.getJSONObject(1).getString("tagname"));
								break;
							case 3:
								tag_v1.setVisibility(View.VISIBLE);
								tag_v2.setVisibility(View.VISIBLE);
								tag_v3.setVisibility(View.VISIBLE);
								tag_v1.setText(tagarray.getJSONObject(0).getString("tagname"));
								tag_v2.setText(tagarray.getJSONObject(1).getString("tagname"));
								tag_v3.setText(tagarray.getJSONObject(2).getString("tagname"));
								break;
							default:
								break;
							}
					}else{
						tag_v1.setVisibility(View.GONE);
						tag_v2.setVisibility(View.GONE);
						tag_v3.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
	    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		    @Override
			public void onPageSelected(int position) {
			    // Jumps the cursor from its last offset to the selected tab: position 2 with a
			    // 360-pixel width goes to 720. A zero duration with fillAfter makes it snap and
			    // stay there. beginPosition is reset so that the next scroll starts from the new
			    // tab.
			    Animation animation = new TranslateAnimation(endPosition, item_width * position, 0, 0);
			    	beginPosition = item_width * position;
			    currentFragmentIndex = position;
			    if (animation != null) {
				    animation.setFillAfter(true);
				    animation.setDuration(0);
				    cursor_lma.startAnimation(animation);
				    switch (position) {
				    case 0:
					    menus_group.check(R.id.tab_rb_1);
					    break;
				    case 1:
					    menus_group.check(R.id.tab_rb_2);
					    break;
				    case 2:
						menus_group.check(R.id.tab_rb_3);
						break; 
					default:
						break;
				    }
			    }
			    
		    }
		    
		    @Override
			public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
			    
			    // Dragging forward from page 0 (position 0, offset 0.25, width 360) gives 0 + 90 =
			    // 90. Dragging back from page 1 (position 0, offset 0.75) gives 360 - 90 = 270.
			    // The cursor is moved from beginPosition to that point each frame.
			    if (!isEnd) {
				    if (currentFragmentIndex == position) {
					    endPosition = item_width * currentFragmentIndex + (int) (item_width * positionOffset);
				    }
				    if (currentFragmentIndex == position + 1) {
					    endPosition = item_width * currentFragmentIndex - (int) (item_width * (1 - positionOffset));
				    }
				    Animation mAnimation = new TranslateAnimation(beginPosition,
				    		endPosition, 0, 0);
				    mAnimation.setFillAfter(true);
				    mAnimation.setDuration(0);
				    cursor_lma.startAnimation(mAnimation);
				    beginPosition = endPosition;
			    }
		    }
		    
		    @Override
			public void onPageScrollStateChanged(int state) {
			    // ViewPager reports 1 for dragging and 2 for settling. When settling, the cursor
			    // is snapped to the current tab's exact offset, clearing any drift that built up
			    // during the drag.
			    if (state == 1) {
				    isEnd = false;
			    } else if (state == 2) {
				    isEnd = true;
				    beginPosition = currentFragmentIndex * item_width;
				    if (viewpager_laoma.getCurrentItem() == currentFragmentIndex) {
					    cursor_lma.clearAnimation();
					    Animation animation = new TranslateAnimation(endPosition,
					    		currentFragmentIndex * item_width, 0, 0);
					    animation.setFillAfter(true);
					    animation.setDuration(1);
					    cursor_lma.startAnimation(animation);
					    endPosition = currentFragmentIndex * item_width;
				    }
			    }
		    }
	}
}
