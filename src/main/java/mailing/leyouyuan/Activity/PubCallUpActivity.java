/*
 * Builds a callup for a route: it shows the route's header, lets the user assemble a list of cars,
 * and posts the form through HttpHandHelp5 on a single background thread. onCreate reads the
 * "WhatAction" extra to pick a mode in actioncode: "U" edits (0), "AGAIN" relaunches (1), "N"
 * creates (2). initCarDate then wires the buttons for that mode, and the submit button uses it to
 * choose the runnable and action code. Network results come back to mhand, which dispatches on
 * msg.what: it fills the form, updates the local route table, and closes this and other screens.
 * checkPersonInfo runs on every resume and decides whether submitting is allowed.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.squareup.picasso.Picasso;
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
import mailing.leyouyuan.objects.GoWithPlace;
import mailing.leyouyuan.objects.GoWithRouteDetailParse;
import mailing.leyouyuan.objects.MenuItem;
import mailing.leyouyuan.objects.Nag;
import mailing.leyouyuan.objects.RouteBasicInfo;
import mailing.leyouyuan.objects.UserInfo;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp5;
import mailing.leyouyuan.tools.ImageHelper;

import org.json.JSONObject;

/**
 * Implements the popup menu listener so that showPopMenu can register the activity itself and
 * receive the chosen car type in onItemSelected.
 */
public class PubCallUpActivity extends Activity  implements PopupMenu.OnItemSelectedListener{
	@ViewInject(R.id.user_head) private ImageView user_head;
	@ViewInject(R.id.user_name) private TextView user_name;
	@ViewInject(R.id.routeimg) private ImageView routeimg;
	@ViewInject(R.id.routetitle) private TextView routetitle;
	@ViewInject(R.id.linebrief) private TextView linebrief;
	@ViewInject(R.id.item3_value) private TextView carnseatnum;
	@ViewInject(R.id.pub_btn) private Button pub_btn;
	@ViewInject(R.id.rlayout_my0) private RelativeLayout rlayout_my0;
	@ViewInject(R.id.rlayout_pcra1) private RelativeLayout rlayout_pcra1;
	@ViewInject(R.id.carlist_pcua) private ListViewNoScroll carlist_pcua;
	@ViewInject(R.id.statu_tip) private TextView statu_tip;
	@ViewInject(R.id.tipagwa_tv) private TextView tipagwa_tv;
	@ViewInject(R.id.shownum) private TextView shownum;
	@ViewInject(R.id.item6_value) private EditText item6_value;
	@ViewInject(R.id.pub_record1) private EditText pub_record1;
	@ViewInject(R.id.isbusiness) private CheckBox isbusiness;
	@ViewInject(R.id.islaoma_route) private CheckBox islaoma_route;
	@ViewInject(R.id.starttime_cp) private TextView starttime_cp;
	@ViewInject(R.id.addcar_btn) private ImageButton addcar_btn;

	/**
	 * Created in initCarDate in mode 1, so every row shows its delete button.
	 */
	private CarInfoAdapter adapter;
	private MyDetailInfo mdi=null;
	
	private String sessionid;
	private String userid;
	private String cityid;
	private String cityname;
	private String waction;
	private String deposit;
	private String requirement;
	private String strphone=null;
	private String carseatnum_value;
	private String mannum_value;
	private String carnum;
	private String route_title;
	private String routeid=null;
	
	/**
	 * Stays -1 if WhatAction matches none of "U", "AGAIN" or "N". The submit switch then has no
	 * case and nothing is sent.
	 */
	private int actioncode=-1;
	private int type=3;//路线类型：勾选老马路线时为2，否则为3
	private int businesstype=0;//是否是雇车线路，雇车线路为1，普通线路为0
	private int laomatype=0;//是否是老马认证用户或车主，老马为1，非老马为0
	
	/**
	 * Comma-joined car list built only at submit time from array_car.
	 */
	private String cars_info;
	private RouteBasicInfo rbi;
	private AppsLoadingDialog loadingbar;
	private HttpHandHelp5 httphelper=null;
	
	/**
	 * The single backing list shared by the adapter, setDate's server data, the popup menu
	 * additions, row deletions and the submit step.
	 */
	private ArrayList<String> array_car;
	private ExecutorService singleThreadExecutor;
	/**
	 * True only when the stored user phone is non-empty. checkPersonInfo recomputes it on each
	 * resume, and the submit button refuses to send while it is false.
	 */
	private boolean isagreen=false;
	
	private MyRouteDao mrd=null;
	private Nag nag=null;//选中的行程信息
	
	private int kind=1;//表示是否有是否复制创建的意思，传“1”表示不复制，“2”表示重新复制创建
	
	private String lunchdate="";
	private String scity=null,ecity=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pubcalluplayout);
		// One worker thread, so detail loads and submits run one at a time in the order queued. It
		// is shut down in onDestroy.
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		httphelper=HttpHandHelp5.getInstance_2(this);
		loadingbar=new AppsLoadingDialog(this);
		
		userid=AppsSessionCenter.getCurrentMemberId();
		sessionid=AppsSessionCenter.getSessionId();
		mrd=new MyRouteDao(PubCallUpActivity.this);
		mdi=new MyDetailInfo(PubCallUpActivity.this);
		strphone=mdi.getMyPhone();
		
		cityname=AppsSessionCenter.getLastLocalCity();
		// The city name from the session is mapped to an id and kept as a string for the request.
		cityid=MyApplication.getCityId(cityname)+"";
		// Must run before any listener is attached, because the @ViewInject fields are still null
		// until then.
		ViewUtils.inject(this);
		rlayout_my0.setOnClickListener(new MyOnClickListener());
		islaoma_route.setOnCheckedChangeListener(new MyOnCheckedChangeListener());
		isbusiness.setOnCheckedChangeListener(new MyOnCheckedChangeListener());
		
		Intent intent=getIntent();
		waction=intent.getStringExtra("WhatAction");

		if(waction.equals("U")){//修改召集
			pub_btn.setText("确认");
			rbi=(RouteBasicInfo) intent.getSerializableExtra("RBINFO");
			routeid=rbi.journeyId+"";
			// Edit mode uses the passed object only for its journeyId. Everything it displays
			// comes from the locally stored route, and routeid is taken again from that record.
			RouteBasicInfo ri=mrd.getMyRouteBasicInfo(routeid);
			Log.d("xwj", "行程图片："+ri.topurl+"***"+ri.top_url_s);
			if(!AppsCommonUtil.stringIsEmpty(ri.top_url_s)){
				Picasso.with(this).load(ri.top_url_s).error(R.drawable.default_bg1).placeholder(R.drawable.merchantbg2).into(routeimg);
			}else{
				routeimg.setImageResource(R.drawable.default_bg1);
			}
			routeid=ri.journeyId+"";
            routetitle.setText(ri.rtitle);
            linebrief.setText(ri.linesbrief);
            
            starttime_cp.setText("启程  "+ri.starttime);
            actioncode=0;
		}else if(waction.equals("AGAIN")){//再次发起召集
			pub_btn.setText("确认");
			// Defaults to 1 (do not copy) when the caller sends no kind.
			kind=intent.getIntExtra("kind", 1);
			rbi=(RouteBasicInfo) intent.getSerializableExtra("RBINFO");
			if(!AppsCommonUtil.stringIsEmpty(rbi.top_url_s)){
				Picasso.with(this).load(rbi.top_url_s).error(R.drawable.default_bg1).placeholder(R.drawable.merchantbg2).into(routeimg);
			}else{
				routeimg.setImageResource(R.drawable.default_bg1);
			}
			routeid=rbi.journeyId+"";
			actioncode=1;
			routetitle.setText(rbi.rtitle);
			routeid=rbi.journeyId+"";
            routetitle.setText(rbi.rtitle);
            linebrief.setText(rbi.linesbrief);
            
            starttime_cp.setText("启程  "+rbi.starttime);
            // Relaunch fetches the existing gather. Its JSON arrives at mhand case 0, which calls
            // setDate to prefill counts, deposit, requirement and cars.
            singleThreadExecutor.execute(new GetGatherRouteThread());
		}else if(waction.equals("N")){//创建召集
			pub_btn.setText("确认");
			if(intent.hasExtra("RBINFO")){
				// Unlike the relaunch branch, the default here is 0 when kind is absent.
				kind=intent.getIntExtra("kind", 0);
				rbi=(RouteBasicInfo) intent.getSerializableExtra("RBINFO");
				if(!AppsCommonUtil.stringIsEmpty(rbi.top_url_s)){
					Picasso.with(this).load(rbi.top_url_s).error(R.drawable.default_bg1).placeholder(R.drawable.merchantbg2).into(routeimg);
				}else{
					routeimg.setImageResource(R.drawable.default_bg1);
				}
				routeid=rbi.journeyId+"";
				routetitle.setText(rbi.rtitle);
				routeid=rbi.journeyId+"";
				routetitle.setText(rbi.rtitle);
				linebrief.setText(rbi.linesbrief);
            
				starttime_cp.setText("启程  "+rbi.starttime);
			}
			actioncode=2;
		}
		// Must follow the mode branches, since initCarDate switches on the actioncode they set.
		initCarDate();
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Rechecked on every resume so that, after returning from AuthPhoneActivity with a bound
		// phone, isagreen turns true and the binding row hides.
		checkPersonInfo();
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		singleThreadExecutor.shutdown();
	}
	
	/**
	 * Modes 0 and 1 show the add-car button. Mode 2 also enables long-press deletion and the
	 * route-picker row; its add button keeps the layout's own visibility, and case 2 falls through
	 * to default, which only breaks.
	 */
	private void initCarDate(){
		array_car=new ArrayList<String>();
		adapter=new CarInfoAdapter(1);
		tipagwa_tv.setText("车辆");
		carlist_pcua.setAdapter(adapter);
		switch (actioncode) {
		case 0:
			addcar_btn.setVisibility(View.VISIBLE);
			addcar_btn.setOnClickListener(new MyOnClickListener());
			 
			break;
		case 1:
			addcar_btn.setVisibility(View.VISIBLE);
			addcar_btn.setOnClickListener(new MyOnClickListener());
			
			break;
		case 2:
			registerForContextMenu(carlist_pcua);
			addcar_btn.setOnClickListener(new MyOnClickListener());
			rlayout_pcra1.setOnClickListener(new MyOnClickListener());
		default:
			break;
		}
		pub_btn.setOnClickListener(new MyOnClickListener());
	}
	
	/**
	 * Fills the form from the server's gather detail. The brief comes from rbi, which the relaunch
	 * path always sets from the intent before this can be called.
	 */
	private void setDate(GoWithPlace gwp){
		String[] carsinfo_temp=null;
		
		routeid=gwp.routeid+"";
		routetitle.setText(gwp.routetitle);
        linebrief.setText(rbi.linesbrief);
		shownum.setText(gwp.mannum+"");
		carnseatnum.setText(gwp.poolnum+"");
        item6_value.setText(gwp.desposit+"");
        pub_record1.setText(gwp.requirement);
        
        // A car string of length 0 or 1 is skipped. For "SUV,MPV" the split appends "SUV" and
        // "MPV" to array_car, and the header becomes "车辆(" + carnum + ")". Pieces are added
        // exactly as split, without trimming.
        if(gwp.carinfos.length()>1){
        	carsinfo_temp=gwp.carinfos.split(",");
        	for(int i=0;i<carsinfo_temp.length;i++){
        		array_car.add(carsinfo_temp[i]);
        	}
        	adapter.notifyDataSetChanged();
        	tipagwa_tv.setText("车辆("+gwp.carnum+")");
        }
	}
	
	private class GetGatherRouteThread implements Runnable{
		@Override
		public void run() {
			httphelper.GetGAtherDetail(PubCallUpActivity.this,0,mhand,routeid,loadingbar);
		}
	}
	
	public void back(View view) {
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(resultCode){
		case 101:
			if(data!=null){
				nag=(Nag) data.getSerializableExtra("Nag");
				waction=data.getStringExtra("WhatAction");
				if(!AppsCommonUtil.stringIsEmpty(nag.picurl)){
					Picasso.with(this).load(nag.picurl).error(R.drawable.default_bg1).placeholder(R.drawable.default_bg1).into(routeimg);
				}else{
					routeimg.setImageResource(R.drawable.default_bg1);
				}
				// Picking a route in create mode moves to mode 2 and resets kind to 1 (no copy).
				if(waction.equals("N")){
					Log.d("xwj", "行程标题："+nag.title);
					routeid=nag.routeid+"";
					routetitle.setText(nag.title);
		            linebrief.setText(nag.route_brief);
		            
		            starttime_cp.setText("启程  "+nag.startdate);
		            PubCallUpActivity.this.actioncode=2;
		            kind=1;
				}else if(waction.equals("AGAIN")){
					
					routeid=nag.routeid+"";
					routetitle.setText(nag.title);
		            linebrief.setText(nag.route_brief);
		            
		            starttime_cp.setText("启程  "+nag.startdate);

		            // A picked route with status 3 is reported as ended, and kind 2 makes the
		            // relaunch copy it. Any other status keeps kind 1.
		            if(nag.routestatu==3){
		            	AppsToast.toast(this,Toast.LENGTH_LONG, "该行程已结束，继续创建将复制该行程");
		            	kind=2;
		            }else{
		            	kind=1;
		            }
		            PubCallUpActivity.this.actioncode=1;
				}
			    
			}
			
			break;
		}
	}
	
	private class MyOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			Intent intent;
			switch(v.getId()){
			case R.id.rlayout_my0:
				intent=new Intent(PubCallUpActivity.this,AuthPhoneActivity.class);
				startActivity(intent);
				break;
			case R.id.addcar_btn:
				showPopMenu();
				break;
			case R.id.pub_btn:
				// Blocks submission until checkPersonInfo has found a phone number.
				if(!isagreen){
					AppsToast.toast(PubCallUpActivity.this,Toast.LENGTH_SHORT, "请先绑定手机号");
					return;
				}
				
				carseatnum_value=carnseatnum.getText().toString();
				mannum_value=shownum.getText().toString();
				// For array_car ["轿 车", "SUV"], toString gives "[轿 车, SUV]", and stripping the
				// brackets yields "轿 车, SUV", which is sent as cars_info.
				cars_info=array_car.toString().replace("[", "").replace("]", "");
				carnum=array_car.size()+"";
				deposit=item6_value.getText().toString();
				requirement=pub_record1.getText().toString();
				route_title=routetitle.getText().toString();
				lunchdate=starttime_cp.getText().toString();
				
				// The route type comes from the intent's rbi first and falls back to a picked nag.
				// If both exist, rbi wins even after a new route was picked.
				int routetype=0;
				if(rbi!=null){
					routetype=rbi.rtype;
				}else if(nag!=null){
					routetype=nag.routetype;
				}
				Log.d("xwj", "车信息："+array_car.toString()+"**"+cars_info);
				// Edit (0) sends action 4 with the checkbox route type, relaunch (1) sends 4 with
				// the route's own type, and create (2) sends 3. mhand's case 3 and case 4 are the
				// success paths for create and relaunch.
				switch (actioncode){
				case 0:
					singleThreadExecutor.execute(new GowithsaveGatherThread(4));
					break;
				case 1:
					singleThreadExecutor.execute(new GowithsaveGatherAgainThread(4,routetype));
					break;
				case 2:
					singleThreadExecutor.execute(new GowithsaveGatherThread(3));
					break;
				}
				break;
			case R.id.rlayout_pcra1:
				intent=new Intent(PubCallUpActivity.this,SelectRouteActivity.class);
				intent.putExtra("WHO", 1);
				startActivityForResult(intent,101);
				break;
			}
		}	
	}
	
	/**
	 * Sends the field type, which is 2 or 3 depending on the islaoma_route checkbox, together with
	 * every form value captured at submit time.
	 */
	private class GowithsaveGatherThread implements Runnable{
		int whataction=0;
		public GowithsaveGatherThread(int whata){
			this.whataction=whata;
		}
		@Override
		public void run() {
			httphelper.PubGatherUpdateGather(PubCallUpActivity.this,whataction,mhand,userid,sessionid,routeid,
					type+"",String.valueOf(businesstype),mannum_value,carnum,carseatnum_value,route_title,"1",laomatype+"",deposit,requirement,
					cityid,cityname,null,cars_info,kind+"",loadingbar,null,null,null,strphone);
		}
	}
	
	/**
	 * Same request as GowithsaveGatherThread, except that the route type comes from the selected
	 * route instead of the checkbox.
	 */
	private class GowithsaveGatherAgainThread implements Runnable{
		int whataction=0;
		int routetype=0;
		public GowithsaveGatherAgainThread(int whataction,int routetype){
			this.whataction=whataction;
			this.routetype=routetype;
		}
		@Override
		public void run() {
			httphelper.PubGatherUpdateGather(PubCallUpActivity.this,whataction,mhand,userid,sessionid,routeid,
					routetype+"",String.valueOf(businesstype),mannum_value,carnum,carseatnum_value,route_title,"1",laomatype+"",deposit,requirement,
					cityid,cityname,null,cars_info,kind+"",loadingbar,null,null,null,strphone);
		}
	}
	
	/**
	 * Built during activity construction with the no-argument constructor, so it is bound to the
	 * main looper, and the background request code can safely touch views here.
	 */
	private Handler mhand=new Handler(){
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
				case 0:
					GoWithRouteDetailParse gwrdp=new GoWithRouteDetailParse((JSONObject) msg.obj);
					GoWithPlace gwp=gwrdp.getGatherRouteData();
					setDate(gwp);
					break;
				case 1:
					// Marks the route's callup status locally through updateCallupStatus(routeid,
					// 1, 3) and closes the screen.
					mrd.updateCallupStatus(routeid, 1, 3);
					finish();
					break;
				case 2:
					AppsToast.toast(PubCallUpActivity.this,Toast.LENGTH_SHORT, "网络异常,请稍后重试！");
					break;
				case 3:
					// After a successful create, the route detail opens only if its source (rbi or
					// nag) is known, with the gather id taken from whichever is set. The static
					// instances of earlier screens are then finished so that back navigation skips
					// them.
					mrd.updateCallupStatus(routeid, 1, 3);
					AppsToast.toast(PubCallUpActivity.this,Toast.LENGTH_SHORT, "已成功发起召集！");
					
					if(rbi!=null||nag!=null){
						Intent intent=new Intent(PubCallUpActivity.this,GatherRouteDetailActivity.class);
						
						intent.putExtra("RouteId", routeid+"");
						if(rbi!=null){
							intent.putExtra("GID", rbi.gid+"");
						}else if(nag!=null){
							intent.putExtra("GID", nag.gatherid+"");
						}
						startActivity(intent);
					}
					if(PubNewCallupActivity.instance!=null){
						PubNewCallupActivity.instance.finish();
					}
					if(MakeTeamActivity.instance!=null){
						MakeTeamActivity.instance.finish();
					}
					if(MyRouteDetailActivity.instance!=null){
						MyRouteDetailActivity.instance.finish();
					}
					finish();
					break;
				case 4:
					// Any route type other than 3 is stored as 2; for example, rtype 1 becomes 2,
					// and 3 stays 3. When rbi is null, this branch reads nag for both the type and
					// the gather id.
					int rtype=0,gatherid=0;
					if(rbi!=null){
						if(rbi.rtype!=3){
							rtype=2;
						}else{
							rtype=3;
						}
						gatherid=rbi.gid;
					}else{
						if(nag.routetype!=3){
							rtype=2;
						}else{
							rtype=3;
						}
						gatherid=nag.gatherid;
					}
					mrd.updateCallupStatus(routeid, 1, rtype);
					AppsToast.toast(PubCallUpActivity.this,Toast.LENGTH_SHORT, "已重新发起召集！");
					Intent intent=new Intent(PubCallUpActivity.this,GatherRouteDetailActivity.class);
					intent.putExtra("RouteId", routeid+"");
					intent.putExtra("GID",gatherid+"");
					startActivity(intent);
					if(MakeTeamActivity.instance!=null){
						MakeTeamActivity.instance.finish();
					}
					if(MyRouteDetailActivity.instance!=null){
						MyRouteDetailActivity.instance.finish();
					}
					finish();
					break;
			}
		}
	};
	
	/**
	 * Keeps businesstype at 1 or 0 and type at 2 or 3 in step with the two checkboxes. The submit
	 * runnables read these values.
	 */
	private class MyOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener{
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			switch(buttonView.getId()){
			case R.id.isbusiness:
				if(isChecked){
					businesstype=1;
				}else{
					businesstype=0;
				}
				break;
			case R.id.islaoma_route:
				if(isChecked){
					type=2;
				}else{
					type=3;
				}
				break;
			}
		}	
	}
	

	/**
	 * Offers four fixed car types with ids 0 to 3 and anchors the menu on the car list.
	 */
	private void showPopMenu(){
		PopupMenu menu = new PopupMenu(PubCallUpActivity.this);
		menu.setHeaderTitle("车辆信息");
		menu.setOnItemSelectedListener(PubCallUpActivity.this);
		menu.add(0, "轿 车");
        menu.add(1, "SUV");
        menu.add(2, "MPV");
        menu.add(3, "其他");
        menu.show(carlist_pcua);
	}
	
	@Override
	public void onItemSelected(MenuItem item) {
		switch(item.getItemId()){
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
		}
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onCreateContextMenu(android.view.ContextMenu menu, View v,
			android.view.ContextMenu.ContextMenuInfo menuInfo) {
		// Only the car list in mode 2 is registered for this menu, so long-press deletion exists
		// only when creating.
		getMenuInflater().inflate(R.menu.delete_item, menu);
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	
	@Override
	public boolean onContextItemSelected(android.view.MenuItem item) {
		boolean flag=false;
		if(item.getItemId()==R.id.delete_item_id){
			// The row is resolved by position, but deleteItem removes by value. For ["SUV", "MPV",
			// "SUV"], deleting row 2 removes the first "SUV", which leaves the same contents
			// ["MPV", "SUV"].
			AdapterView.AdapterContextMenuInfo com=(AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			String carinfo=adapter.getItem(com.position).toString();
			adapter.deleteItem(carinfo);
			adapter.notifyDataSetChanged();
			flag=true;
		}else{
			flag=super.onContextItemSelected(item);
		}
		return flag;
	}
	
	/**
	 * Reads the activity's array_car directly, so callers must call notifyDataSetChanged after
	 * changing it. modetype 0 hides the per-row clear button, and any other value shows it.
	 */
	private class CarInfoAdapter extends BaseAdapter{

		int modetype=0;
		public CarInfoAdapter(int modetype){
			this.modetype=modetype;
		}
		
		@Override
		public int getCount() {
			return array_car.size();
		}

		@Override
		public Object getItem(int position) {
			return array_car.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View cv, ViewGroup parent) {
			final ViewHolder vh;

			if(cv==null){
				vh=new ViewHolder();
				cv=LayoutInflater.from(PubCallUpActivity.this).inflate(R.layout.info_item,null);
				vh.carinfo_edit=(TextView) cv.findViewById(R.id.value_edit);
				vh.clearmidpoit_btn=(ImageButton) cv.findViewById(R.id.clearmidpoit_btn);
				
				cv.setTag(vh);
			}else{
				vh=(ViewHolder) cv.getTag();
			}
			
			if(modetype==0){
				vh.clearmidpoit_btn.setVisibility(View.INVISIBLE);
			}else{
				vh.clearmidpoit_btn.setVisibility(View.VISIBLE);
			}
			// Rebound on every getView so that a recycled row's button removes the position it
			// currently shows, not the one from its first use.
			vh.clearmidpoit_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removes by index, unlike deleteItem, so this form removes exactly the tapped
					// row even when duplicates exist.
					array_car.remove(position);
					CarInfoAdapter.this.notifyDataSetChanged();
				}
			});
			
			vh.carinfo_edit.setText(array_car.get(position));
			return cv;
		}

	    private void addItem(CharSequence carinfo){
	      array_car.add(carinfo.toString());
	    }
	      
	      private void deleteItem(String carinfo){
	        array_car.remove(carinfo);
	      }
	    
		private class ViewHolder{
			TextView carinfo_edit;
			ImageButton clearmidpoit_btn;
		}
	}
	
	/**
	 * Refreshes the header and permissions from locally stored user info. The first name
	 * assignment is overwritten by either platform branch below.
	 */
	private void checkPersonInfo(){
		MyDetailInfo mdinfo=new MyDetailInfo(this);
		UserInfo uinfo=mdinfo.getMyInfo();
		if(!AppsCommonUtil.stringIsEmpty(uinfo.unic_u)){
			user_name.setText(uinfo.unic_u);
		}else{
			user_name.setText(uinfo.uname_u);
		}
		
		// Platform "0" shows the local avatar and the first non-empty of nickname, name and phone.
		// Otherwise the session's other-platform avatar and nickname are used, with an empty name
		// when the nickname is null.
		if(AppsSessionCenter.getCurrentPlat().equals("0")){
			if(!AppsCommonUtil.stringIsEmpty(uinfo.userhead)){
				ImageHelper.showUserHeadimg(uinfo.userhead,user_head);
			}
			if(!AppsCommonUtil.stringIsEmpty(uinfo.unic_u)){
				user_name.setText(uinfo.unic_u);
				Log.d("xwj", "用户名显示："+uinfo.unic_u);
			}else if(!AppsCommonUtil.stringIsEmpty(uinfo.uname_u)){
				user_name.setText(uinfo.uname_u);
				Log.d("xwj", "用户名显示："+uinfo.uname_u);
			}else{
				user_name.setText(uinfo.phone_u);
				Log.d("xwj", "用户名显示："+uinfo.phone_u);
			}
		}else{
			ImageHelper.showUserHeadimg(AppsSessionCenter.getThreeUserImg(),user_head);
			String unic_3=AppsSessionCenter.getThreeUserNic();
			if(unic_3!=null){
				user_name.setText(unic_3);
			}else{
				user_name.setText("");
			}
		}
		
		// Only islaoma values 2 and 3 set laomatype to 1 and reveal both checkboxes. Hiding them
		// does not reset type or businesstype, which keep their last values.
		if(uinfo.islaoma==2||uinfo.islaoma==3){
			laomatype=1;
			islaoma_route.setVisibility(View.VISIBLE);
			isbusiness.setVisibility(View.VISIBLE);
		}else{
			laomatype=0;
			islaoma_route.setVisibility(View.GONE);
			isbusiness.setVisibility(View.GONE);
		}
		
		// An empty phone shows the binding row, which opens AuthPhoneActivity, and disables
		// submission.
		if(AppsCommonUtil.stringIsEmpty(uinfo.phone_u)){
			rlayout_my0.setVisibility(View.VISIBLE);
			isagreen=false;
		}else{
			rlayout_my0.setVisibility(View.GONE);
			isagreen=true;
		}
	}
	
}
