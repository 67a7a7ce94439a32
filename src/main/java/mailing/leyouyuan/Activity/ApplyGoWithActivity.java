/*
 * Lets the user apply to join a gathering, or shows another user's application read-only with
 * agree and delay buttons when the screen starts with a Teamer extra. The car types picked from a
 * popup menu live in the shared array list. CarInfoAdapter displays that list, and the submit step
 * flattens it into one comma-joined string. Network calls run one at a time on a single-thread
 * executor through HttpHandHelp5, which reports back with message codes to mhand on the UI thread.
 * checkPersonInfo runs on each resume when a GatherId was passed, and it sets isagreen, which the
 * submit click requires.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.datebasetools.MyDetailInfo;
import mailing.leyouyuan.datebasetools.MyRouteDao;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.defineView.ListViewNoScroll;
import mailing.leyouyuan.defineView.PopupMenu;
import mailing.leyouyuan.objects.Teamer;
import mailing.leyouyuan.objects.UserInfo;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp5;
import mailing.leyouyuan.tools.ImageHelper;

public class ApplyGoWithActivity extends Activity implements PopupMenu.OnItemSelectedListener{

	/**
	 * Mirrors the confirmation checkbox; submit is refused until it is true.
	 */
	private boolean isaccept=false;

	
	@ViewInject(R.id.checkbox)
	private CheckBox checkbox;//选择框
	
	@ViewInject(R.id.agreen_btn)
	private Button agreen_btn;//同意
	@ViewInject(R.id.delay_btn)
	private Button delay_btn;//推迟
	
	@ViewInject(R.id.carlist)
	private ListViewNoScroll carlist;//车信息列表
	
	@ViewInject(R.id.rlayout_action)
	private RelativeLayout rlayout_action;
	
	@ViewInject(R.id.submitapply)
	private Button submitapply;//提交申请
	
	@ViewInject(R.id.addcar_btn)
	private ImageButton addcar_btn;//添加车按钮
	
	@ViewInject(R.id.tipagwa_tv)
	private TextView tipagwa_tv;//提示
	
	@ViewInject(R.id.shownum)
	private EditText shownum;//人数
	
	@ViewInject(R.id.item3_value)
	private EditText seatnum;//座位
	
	@ViewInject(R.id.record_join)
	private EditText record_join;//备注
	
	@ViewInject(R.id.edit_phone)
	private EditText edit_phone;//手机号
	@ViewInject(R.id.statu_tip)
	private Button  statu_tip;//手机状态
	
	@ViewInject(R.id.title_agwa)
	private TextView title_agwa;//标题
	
	@ViewInject(R.id.rlayout_my0)
	private RelativeLayout rlayout_my0;//点击头像昵称
	
	@ViewInject(R.id.user_head)
	private ImageView  user_head;//头像
	@ViewInject(R.id.user_name)
	private TextView   user_name;//用户昵称
	
	private Intent intent;
	private  String carseatnum_value;
	private  String mannum_value;
	private  String cars_info;
	private  String applyrecord;
	private  String gatherid;
	/**
	 * Car types shown in carlist. Both adapter modes and the submit step read this one list, so
	 * every change must be followed by notifyDataSetChanged.
	 */
	private  ArrayList<String> array;
	private  String userid;
	private  String sessionid;
	/**
	 * One worker thread, so submit and reply requests never run at the same time; it is shut down
	 * in onDestroy.
	 */
	private  ExecutorService singleThreadExecutor;
	private  MyRouteDao  mrd=null;
	private  HttpHandHelp5 httphelper=null;
	private  Teamer teamer_t=null;
	/**
	 * Becomes true only when checkPersonInfo finds an 11-character phone. It stays false when no
	 * GatherId was passed, because the check then never runs.
	 */
	private boolean isagreen =false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.applygowith_layout);
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		httphelper=HttpHandHelp5.getInstance_2(this);
		
		loadingbar=new AppsLoadingDialog(this);
		userid=AppsSessionCenter.getCurrentMemberId();
		sessionid=AppsSessionCenter.getSessionId();
		mrd=new MyRouteDao(this);
		
		// Injection fills the annotated view fields, so it must come before initView and
		// setDataOfLookMode, which use them.
		ViewUtils.inject(this); 
		initView();
		Intent data=getIntent();
		if(data.hasExtra("GatherId"))
		{
			gatherid = getIntent().getStringExtra("GatherId");

		}
		// A Teamer extra switches to look mode: the form shows that applicant's data and is
		// locked, and AGREENED true hides the agree/delay row.
		if(data.hasExtra("Teamer"))
		{
			teamer_t=(Teamer) data.getSerializableExtra("Teamer");
			boolean isagreened= data.getBooleanExtra("AGREENED", false);
			setDataOfLookMode(teamer_t,isagreened);
			// Set after the views are prepared; it is only read later, by clicks and by mhand.
			lookmode=true;
		}
		
		
		
			
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		//友盟统计
		MobclickAgent.onResume(ApplyGoWithActivity.this);		//统计时长
		// On every resume, as in the publish screens, so a phone bound through statu_tip counts.
		if(gatherid!=null) checkPersonInfo();
	}


	@Override
	protected void onPause() {
		super.onPause();
		//友盟统计
	    MobclickAgent.onPause(ApplyGoWithActivity.this);			
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops new tasks from being accepted, but a request already queued still runs.
		singleThreadExecutor.shutdown();
	}
	/*
	 *初始化view
	 * */
	private void initView() {
		array=new ArrayList<String>();
		// Starts in edit mode (1), with a delete button on each row; look mode may replace this
		// with a mode 0 adapter.
		adapter=new CarInfoAdapter(1);
		carlist.setAdapter(adapter);
		statu_tip.setOnClickListener(new MyOnClickListener());
		addcar_btn.setOnClickListener(new MyOnClickListener());
		submitapply.setOnClickListener(new MyOnClickListener());
		delay_btn.setOnClickListener(new MyOnClickListener());
		agreen_btn.setOnClickListener(new MyOnClickListener());
		// Long-pressing a car row opens the delete menu handled in onContextItemSelected.
		this.registerForContextMenu(carlist);
		checkbox.setChecked(false);
		
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(isChecked==true)
			{
				isaccept=true;
			
			}
			else{
			

				isaccept=false;
			}
			}
		});
		
		
	}

	
	/*
	 *手机号是否绑定
	 * */
	private void checkPersonInfo() {

		// Reads the locally stored profile. A phone of exactly 11 characters counts as bound: it
		// fills edit_phone, hides the prompt row and allows submit. An empty phone, or one of any
		// other length such as 10 digits, shows the row and blocks submit.
		MyDetailInfo mdinfo=new MyDetailInfo(this);
		UserInfo uinfo=mdinfo.getMyInfo();
		
		if(AppsCommonUtil.stringIsEmpty(uinfo.phone_u))
		{
			
			rlayout_my0.setVisibility(View.VISIBLE);
			isagreen=false;
		}
		else{
			

			if(uinfo.phone_u.length()==11)
				{

					edit_phone.setText(uinfo.phone_u);
					rlayout_my0.setVisibility(View.GONE);
					isagreen=true;
					
				}
				else{
					isagreen=false;
					rlayout_my0.setVisibility(View.VISIBLE);
				}
			
		}
		
		// Platform "0" uses the stored profile; any other value takes the image and nickname of
		// the third-party login from the session.
		if(AppsSessionCenter.getCurrentPlat().equals("0"))
		{
			// 设置头像和昵称
			if (!AppsCommonUtil.stringIsEmpty(uinfo.userhead)) {
				ImageHelper.showUserHeadimg(uinfo.userhead,user_head);
			}

			// 昵称取自己修改的 其次是注册的用户名
			if (!AppsCommonUtil.stringIsEmpty(uinfo.unic_u)) {
				user_name.setText(uinfo.unic_u);
				Log.d("xwj","用户名显示："+uinfo.unic_u);
			} else {
				if (!AppsCommonUtil.stringIsEmpty(uinfo.uname_u)) {
					user_name.setText(uinfo.uname_u);
					Log.d("xwj","用户名显示："+uinfo.uname_u);

				}else
				{
					user_name.setText(uinfo.phone_u);
					Log.d("xwj","用户名显示："+uinfo.phone_u);
				}
			}
		}
		else{
		
			// 设置头像和昵称
		
				ImageHelper.showUserHeadimg(AppsSessionCenter.getThreeUserImg(),user_head);

			
			String unic_3=AppsSessionCenter.getThreeUserNic();
			if(unic_3!=null)
			{
			user_name.setText(unic_3);

			}
			else{
				user_name.setText("");
			}
		}

	
	}

	/*
	 *查看模式
	 **/
	private boolean lookmode=false;
	/**
	 * The isagreen parameter shadows the field of the same name. It only decides whether the
	 * agree/delay row shows and leaves the submit check untouched.
	 */
	private void setDataOfLookMode(Teamer teamer,boolean isagreen)
	{
		title_agwa.setText("申请信息");
		// In look mode, tapping the header opens the applicant's chat profile.
		rlayout_my0.setOnClickListener(new MyOnClickListener());
		
		if(isagreen)
		{
			rlayout_action.setVisibility(View.GONE);
		}
		else{
			rlayout_action.setVisibility(View.VISIBLE);
		}
		

		edit_phone.setEnabled(false);
		submitapply.setVisibility(View.GONE);
		shownum.setEnabled(false);
		seatnum.setEnabled(false);
		record_join.setEnabled(false);
		addcar_btn.setVisibility(View.GONE);
		checkbox.setVisibility(View.GONE);
		
		
		// Appending "" turns the numeric counts into text for the locked fields.
		shownum.setText(teamer.personnum+"");
		seatnum.setText(teamer.seatnum+"");
		record_join.setText(teamer.applynote);
		
		if(!AppsCommonUtil.stringIsEmpty(teamer.userhead))
		{
			ImageHelper.showUserHeadimg(teamer.userhead, user_head);
		}
		else{user_head.setImageResource(R.drawable.default_avatar);}
		
		
		user_name.setText(teamer.showname);
		statu_tip.setVisibility(View.GONE);
		if(teamer.carinfos.length()>0)
		{
			// Splits the stored car list on ",". For example, "轿车, SUV" gives "轿车" and " SUV",
			// keeping the leading space. An empty string leaves the list empty.
			String carinfos[]=teamer.carinfos.split(",");
			for(int i=0;i<carinfos.length;i++)
			{
				array.add(carinfos[i]);
			}
			// Rebuilt with mode 0 so the applicant's rows hide their delete buttons.
			adapter=new CarInfoAdapter(0);
			carlist.setAdapter(adapter);
		}
	}
	/**
	 * Reads the fields filled by the submit click. Handing the task to the executor makes those
	 * writes visible to the worker.
	 */
	private class SubmitApplyThread implements Runnable
	{
		@Override
		public void run() {
			httphelper.ApllyJoinRoute(ApplyGoWithActivity.this, mhand, userid, sessionid, gatherid, cars_info, mannum_value, carseatnum_value, applyrecord, strphone,loadingbar);
		}
	}
	/**
	 * Carries the gathering, the applicant and a status: the agree button sends "1" and the delay
	 * button sends "2".
	 */
	private class AgreenOrReplyThread implements Runnable
	{
		String gatherid="";
		String applyerid="";
		String status="";
		public AgreenOrReplyThread(String gatherid,String applyerid,String status)
		{
			this.gatherid=gatherid;
			this.applyerid=applyerid;
			this.status=status;
		}
		@Override
		public void run() {
			httphelper.ReplyOrAgreeApply(ApplyGoWithActivity.this, mhand, userid, sessionid, gatherid, applyerid, status,loadingbar);
		}
	}
	/**
	 * Created as a field while the activity is built on the main thread, so results posted from
	 * the worker thread are handled on the UI thread. Codes 0 (applied) and 2 (already applied)
	 * close the screen. Codes 1, 3, 9 and 10 only show a toast.
	 */
	private Handler mhand=new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				AppsToast.toast(ApplyGoWithActivity.this, Toast.LENGTH_SHORT, "已申请");
				ApplyGoWithActivity.this.finish();
				break;
			case 1:
				AppsToast.toast(ApplyGoWithActivity.this, Toast.LENGTH_SHORT, "请稍后申请");
				break;
                 case 2:
				AppsToast.toast(ApplyGoWithActivity.this, Toast.LENGTH_SHORT, "你已提交过申请啦！");
				ApplyGoWithActivity.this.finish();
				break;
                 case 3:
                	// Also the reply to agreeing in look mode (ReplyOrAgreeApply), answered as the
                	// call-up console answers it.
                	AppsToast.toast(ApplyGoWithActivity.this, Toast.LENGTH_SHORT, lookmode ? "已加入" : "你已加入！");
 					break;
                 case 9:
                	AppsToast.toast(ApplyGoWithActivity.this, Toast.LENGTH_SHORT, "TA已加入");
                	break;
				case 10:
					AppsToast.toast(ApplyGoWithActivity.this, Toast.LENGTH_SHORT, "网络异常，请稍后重试！");
					break;
			default:
				break;
			}
		};
	};
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
        MenuInflater inflater = getMenuInflater();
        // Every long-press on the list gets the same single delete entry.
        inflater.inflate(R.menu.delete_item, menu);
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean handled=false;
        switch (item.getItemId()) {
        case R.id.delete_item_id:
        	// The position of the long-pressed row in array.
        	AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        	String carinfo=adapter.getItem(info.position).toString();
        	// Removes by value, so with two "SUV" rows the first is removed; since equal entries
        	// look the same, the list shown is the same.
        	adapter.deleteItem(carinfo);
        	adapter.notifyDataSetChanged();
        	handled=true;
            break;
        default:
        handled= super.onContextItemSelected(item);
            break;
        }
        return handled;
	}
	private  class MyOnClickListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v) {
			switch(v.getId())
			{
			case R.id.agreen_btn:
			{
				// Both ids come from the Teamer passed in look mode, turned into strings.
				String gatherid=teamer_t.gatherid+"";
				String applyerid=teamer_t.userid+"";
				singleThreadExecutor.execute(new AgreenOrReplyThread(gatherid, applyerid,"1"));
				break;
			}
			case R.id.delay_btn:
			{
				String gatherid1=teamer_t.gatherid+"";
				String applyerid1=teamer_t.userid+"";
				singleThreadExecutor.execute(new AgreenOrReplyThread(gatherid1, applyerid1,"2"));
				break;
			}
			case R.id.submitapply:
				
				// Checks run in order: bound phone, person count, confirmation, then local
				// membership. Each failing check shows a toast and returns.
				if(!isagreen)
				{
					AppsToast.toast(ApplyGoWithActivity.this, Toast.LENGTH_SHORT, "请先绑定手机号");
					return;
				}
				carseatnum_value=seatnum.getText().toString();
				mannum_value=shownum.getText().toString();
				// The list text loses its brackets. For example, ["轿车", "SUV"] gives "[轿车, SUV]"
				// and then "轿车, SUV". An empty list gives "".
				cars_info=array.toString().replace("[","").replace("]", "");
				applyrecord=record_join.getText().toString();
				strphone=edit_phone.getText().toString();
				Log.d("xwj","车信息："+array.toString()+"**"+cars_info);
			// An empty count or one that parses to 0 stops here; "3" passes.
			if(mannum_value.length()<=0||(Integer.valueOf(mannum_value)==0))
				{
				AppsToast.toast(ApplyGoWithActivity.this, Toast.LENGTH_SHORT, "人数必须大于0！");
					return;
				}
				if(!isaccept)
				{
					AppsToast.toast(ApplyGoWithActivity.this, Toast.LENGTH_SHORT, "请先确认以上信息！");
					return;
				}
				// A true result means the route is already in the local store, so the details
				// screen opens in place of a request.
				if(!mrd.CheckMyRoute(gatherid))//若已加入行程则不发申请
				{singleThreadExecutor.execute(new SubmitApplyThread());
				
				}
				else{
					AppsToast.showToast(ApplyGoWithActivity.this, "你已经加入了行程！", Toast.LENGTH_SHORT);
					Intent intent=new Intent(ApplyGoWithActivity.this,MyRouteDetailActivity.class);
					intent.putExtra("RouteId", gatherid);
					intent.putExtra("UserId", userid);
					startActivity(intent);
					ApplyGoWithActivity.this.finish();
				}
				
				break;
			case R.id.addcar_btn:
				showPopMenu();
				break;	
			case R.id.rlayout_my0:
				// Look mode opens the applicant's profile using their chat id and user id;
				// otherwise the user's own data screen opens.
				if(lookmode)
				{
					intent=new Intent(ApplyGoWithActivity.this,MyFriendOfImActivity.class);
					intent.putExtra("uid", teamer_t.hxuid);
					intent.putExtra("TargerUid", teamer_t.userid+"");
					startActivity(intent);
				}
				else{
				intent=new Intent(ApplyGoWithActivity.this,UserDataActivity.class);
				startActivity(intent);}
				break;	
			case R.id.statu_tip:
				// Opens phone binding; when the user returns, onResume runs checkPersonInfo again,
				// which picks up the new phone.
				intent=new Intent(ApplyGoWithActivity.this,AuthPhoneActivity.class);
				startActivity(intent);
				break;
			}
			
		}
		
	}
	private  CarInfoAdapter adapter;//车信息适配器
	private AppsLoadingDialog loadingbar;
	private  class CarInfoAdapter extends BaseAdapter
	{
		/**
		 * 0 hides each row's delete button (look mode); any other value shows it.
		 */
		int modetype;
		public CarInfoAdapter(int modetype)
		{
			this.modetype=modetype;
		}
		@Override
		public int getCount() {
			return array.size();
		}

		@Override
		public Object getItem(int position) {
			return array.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewholder;
			if(convertView==null)
			{
				viewholder=new ViewHolder();
				// Inflated once per new row; recycled rows reuse their ViewHolder from the tag.
				convertView=LayoutInflater.from(ApplyGoWithActivity.this).inflate(R.layout.info_item, null);
				viewholder.carinfo_edit=(TextView) convertView.findViewById(R.id.value_edit);
				viewholder.clearmidpoit_btn=(ImageButton) convertView.findViewById(R.id.clearmidpoit_btn);
				convertView.setTag(viewholder);
			}
			else{
				viewholder=(ViewHolder) convertView.getTag();
			}
			
			if(modetype==0)
			{
				// INVISIBLE keeps the button's space, so rows keep the same layout in both modes.
				viewholder.clearmidpoit_btn.setVisibility(View.INVISIBLE);
			}
			else{
				viewholder.clearmidpoit_btn.setVisibility(View.VISIBLE);
			}
			// Set again on every bind, so a recycled row removes the position it now shows. After
			// a removal, notifyDataSetChanged rebinds the later rows with their new positions.
			viewholder.clearmidpoit_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					array.remove(position);
					CarInfoAdapter.this.notifyDataSetChanged();
				}
			});
			viewholder.carinfo_edit.setText(array.get(position).toString());

			return convertView;
		}
		private class ViewHolder
		{
			 TextView carinfo_edit;//编辑框
		     ImageButton clearmidpoit_btn;//删除按钮
		}
		/**
		 * Changes only the list; callers must call notifyDataSetChanged.
		 */
		private void addItem(String itemcar){
			array.add(itemcar);
		}
		private void deleteItem(String itemcar){
			array.remove(itemcar);
		}
	}
	
	 /**
	  * Phone text captured at submit and sent with the application.
	  */
	 private String strphone ; //手机号
	/*
	 *点击弹出信息
	 * */
		private void showPopMenu()
		{
		    // Menu ids 0 to 3 carry the four car titles; a pick comes back through onItemSelected.
		    final PopupMenu menu=new PopupMenu(this);
		    
			menu.setHeaderTitle("车座信息");
		    menu.setOnItemSelectedListener(this);
		    menu.add(0, "轿车");
		    menu.add(1, "SUV");
		    menu.add(2, "MPV");
		    menu.add(3, "其他");
		    menu.show(carlist);
		    
		    
		}

	
        /**
         * Public with a View parameter, the signature an XML onClick attribute needs; it closes
         * the screen.
         */
        public void back(View view){
        	
        	finish();
        }

		@Override
		public void onItemSelected(mailing.leyouyuan.objects.MenuItem item) {
			
			// Each id from 0 to 6 adds the item's title as a car row. showPopMenu only adds ids 0
			// to 3, and any other id adds nothing.
			switch (item.getItemId()) {
			case 0:
				adapter.addItem(item.getTitle());
				break;
			case 1:
				adapter.addItem(item.getTitle());
				break;
			case 2:
				adapter.addItem(item.getTitle());
				break;
			case 3:
				adapter.addItem(item.getTitle());
				break;
			case 4:
				adapter.addItem(item.getTitle());
				break;
			case 5:
				adapter.addItem(item.getTitle());
				break;
			case 6:
				adapter.addItem(item.getTitle());
				break;
			default:
				break;
			}
			 // Runs on every pick, including unmatched ids, so the list always redraws.
			 adapter.notifyDataSetChanged();
			

		}
      
       
}
