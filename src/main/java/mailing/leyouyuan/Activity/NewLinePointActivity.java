/*
 * Lets the user add a new stop to a route or edit an existing one, choosing one of five kinds,
 * each with its own form inflated into rlayout_addview. onCreate reads What_Action from the
 * launching intent: "U" loads the passed LinePoint into the form and locks the kind buttons,
 * otherwise the day and city come from the intent or the session. Picker and search screens are
 * started for result, and onActivityResult copies their replies into the form and into the shared
 * city, pgps, pname, paddress and mcgid fields. On confirm the point is built or updated,
 * validated, and sent on a single background thread through HttpHandHelp4, with mhand as the
 * callback. mhand then stores the point through LinePointDao, posts an EventBus event and closes
 * the screen, or asks the user to retry.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.datebasetools.LinePointDao;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.defineView.PopupMenu;
import mailing.leyouyuan.objects.EventAction;
import mailing.leyouyuan.objects.LinePoint;
import mailing.leyouyuan.objects.MenuItem;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp4;

import org.json.JSONException;
import org.json.JSONObject;

public class NewLinePointActivity extends Activity implements PopupMenu.OnItemSelectedListener {

	/**
	 * Starting day passed in as DAY for a new point; it is 1 when the extra is absent.
	 */
	private int day_cur;

	private LayoutInflater layoutInflater;

	@ViewInject(R.id.group_viewbtns)
	private RadioGroup group_viewbtns;

	@ViewInject(R.id.sure_nlpa)
	private Button sure_nlpa;

	@ViewInject(R.id.rlayout_addview)
	private RelativeLayout rlayout_addview;

	@ViewInject(R.id.np_day)
	private TextView np_day;

	@ViewInject(R.id.showdate)
	private TextView showdate;

	@ViewInject(R.id.btn_eat)
	private RadioButton btn_eat;

	@ViewInject(R.id.btn_stay)
	private RadioButton btn_stay;

	@ViewInject(R.id.btn_play)
	private RadioButton btn_play;

	@ViewInject(R.id.btn_walk)
	private RadioButton btn_walk;

	@ViewInject(R.id.btn_other)
	private RadioButton btn_other;

	private TextView select_mc;

	private TextView s_address;

	private EditText place_edit;

	private ImageButton place_btn;

	private ImageButton clear_btn;

	private EditText coments_1;

	private TextView traffic_type;

	private EditText place_edit_w1;

	private EditText place_edit_w2;

	private ImageButton place_btn_w1;

	private ImageButton place_btn_w2;

	private ImageButton clear_btn_w1;

	private ImageButton clear_btn_w2;

	private EditText coments_2;

	private TextView type_action;

	private EditText place_edit_w3;

	private ImageButton place_btn_w3;

	private ImageButton clear_btn_w3;

	private EditText coments_3;

	private TextView select_mc3;

	private RelativeLayout rlayout_walk;

	private TextView s_address_3;

	/**
	 * Kind of point currently chosen, kept in step with the visible form by the radio listener: 1
	 * eat, 2 stay, 3 walk, 4 play, 5 other. It starts at 1 to match the form that onCreate shows.
	 */
	private int pi_type = 1;

	/**
	 * City used to scope searches and saved on the point; any search or merchant reply that
	 * carries a City replaces it.
	 */
	private String city = null;

	/**
	 * Coordinates of the chosen place; merchant picks build it as LAT,LONT, so 30.5 and 114.3
	 * become "30.5,114.3".
	 */
	private String pgps = null;

	private String pname = null;

	private String paddress = null;

	/**
	 * Point built for an add request, kept so mhand can give it the server record id and store it
	 * once the request succeeds.
	 */
	private LinePoint lp0 = null;

	/**
	 * Point being edited in update mode; confirm edits it in place and mhand writes it back
	 * through the DAO on success.
	 */
	private LinePoint lp_update = null;

	/**
	 * N for add, U for update; both the confirm handler and mhand compare it, so the launching
	 * intent has to supply What_Action.
	 */
	private String what_action;

	private AppsLoadingDialog loadingdialog;

	/**
	 * Merchant id for the point, "0" until a merchant is picked or an edited point supplies one.
	 */
	private String mcgid = "0";

	private HttpHandHelp4 httphelper = null;

	private String routeid;

	private String userid;

	/**
	 * One worker thread, so requests from repeated confirm taps queue up and run one after
	 * another, not at the same time.
	 */
	private ExecutorService singleThreadExecutor;

	private String waction = "NEW";

	private LinePointDao lpd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newlinepoint_layout);
		lpd = new LinePointDao(this);
		// 初始化加载对话框
		loadingdialog = new AppsLoadingDialog(this);
		// 获得网络请求单例对象
		httphelper = HttpHandHelp4.getInstance_2(this);
		// 获得单线程池
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		// 获得用户ID
		userid = AppsSessionCenter.getCurrentMemberId();

		// Must run before the listeners below are set, because it fills the @ViewInject fields
		// those lines use.
		ViewUtils.inject(this);

		// 设置触发事件
		showdate.setOnClickListener(new MyOnClickListener());
		sure_nlpa.setOnClickListener(new MyOnClickListener());
		np_day.setOnClickListener(new MyOnClickListener());
		// 监听事件
		group_viewbtns.setOnCheckedChangeListener(new MyOnCheckedChangeListener());

		layoutInflater = LayoutInflater.from(this);

		// Shows the eat form, so the visible form and pi_type start out in agreement.
		showLayoutByType(1);

		Intent intent = getIntent();
		if (intent.hasExtra("What_Action")) {
			this.what_action = intent.getStringExtra("What_Action");
			this.routeid = intent.getStringExtra("RouteId");
			Log.d("xwj", "得到的行程Id:" + routeid);
			// Update mode: the point's city, coordinates and merchant id seed the shared fields,
			// so saving without new picks keeps them.
			if (what_action.equals("U")) {
				waction = "UPDATE";
				this.lp_update = (LinePoint) intent.getSerializableExtra("LinePoint");
				this.city = lp_update.cityname;
				this.pgps = lp_update.p_gps;
				this.mcgid = lp_update.mcgid;
				// The kind cannot change while editing, because the fields copied on save depend
				// on lp_update.type.
				btn_eat.setClickable(false);
				btn_stay.setClickable(false);
				btn_walk.setClickable(false);
				btn_play.setClickable(false);
				btn_other.setClickable(false);
				showDateOfLinePoint(lp_update);
			} else {
				// Add mode: the day label set here is parsed back with Integer.valueOf when the
				// point is built.
				this.day_cur = intent.getIntExtra("DAY", 1);
				np_day.setText(day_cur + "");
				if (intent.hasExtra("City")) {
					// Removes every occurrence of the city suffix character and trims, so searches
					// get the bare city name.
					this.city = intent.getStringExtra("City").replace("市", "").trim();
				} else {
					city = AppsSessionCenter.getLastLocalCity();
				}
			}
		}
		Log.d("xwj", "执行了OnCreat");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		Log.d("xwj", "执行了OnResume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Stops the worker from taking new tasks; requests already queued still run and report to
		// mhand.
		singleThreadExecutor.shutdown();
		super.onDestroy();
	}

	/**
	 * Inflates the form for a kind and swaps it into rlayout_addview, rebinding the view fields to
	 * the new views. Kinds 1, 2 and 4 use the same layout and the same fields, so a switch between
	 * them starts from an empty form. Any other value leaves the current form in place.
	 */
	private void showLayoutByType(int type) {
		switch (type) {
		case 1:
			final View view1 = this.layoutInflater.inflate(R.layout.eat_stay_play_layout, null, false);
			select_mc = ((TextView) view1.findViewById(R.id.select_mc));
			place_edit = ((EditText) view1.findViewById(R.id.place_edit));
			place_btn = ((ImageButton) view1.findViewById(R.id.place_btn));
			clear_btn = ((ImageButton) view1.findViewById(R.id.clear_btn));
			s_address = ((TextView) view1.findViewById(R.id.s_address));
			coments_1 = ((EditText) view1.findViewById(R.id.coments_1));
			select_mc.setOnClickListener(new MyOnClickListener());
			place_btn.setOnClickListener(new MyOnClickListener());

			// Clearing first keeps exactly one form in the container.
			rlayout_addview.removeAllViews();
			rlayout_addview.addView(view1);
			break;

		case 2:
			final View view2 = this.layoutInflater.inflate(R.layout.eat_stay_play_layout, null, false);
			select_mc = ((TextView) view2.findViewById(R.id.select_mc));
			place_edit = ((EditText) view2.findViewById(R.id.place_edit));
			place_btn = ((ImageButton) view2.findViewById(R.id.place_btn));
			clear_btn = ((ImageButton) view2.findViewById(R.id.clear_btn));
			s_address = ((TextView) view2.findViewById(R.id.s_address));
			coments_1 = ((EditText) view2.findViewById(R.id.coments_1));
			select_mc.setOnClickListener(new MyOnClickListener());
			place_btn.setOnClickListener(new MyOnClickListener());

			rlayout_addview.removeAllViews();
			rlayout_addview.addView(view2);
			break;

		// The travel form binds its own start, end and comment fields; the eat/stay/play fields
		// keep pointing at the last such form inflated.
		case 3:
			final View view3 = this.layoutInflater.inflate(R.layout.walk_layout, null, false);
			rlayout_walk = (RelativeLayout) view3.findViewById(R.id.rlayout_walk);
			traffic_type = (TextView) view3.findViewById(R.id.traffic_type);
			place_edit_w1 = (EditText) view3.findViewById(R.id.place_edit_w1);
			place_edit_w2 = (EditText) view3.findViewById(R.id.place_edit_w2);
			place_btn_w1 = (ImageButton) view3.findViewById(R.id.place_btn_w1);
			place_btn_w2 = (ImageButton) view3.findViewById(R.id.place_btn_w2);
			clear_btn_w1 = (ImageButton) view3.findViewById(R.id.clear_btn_w1);
			clear_btn_w2 = (ImageButton) view3.findViewById(R.id.clear_btn_w2);
			coments_2 = (EditText) view3.findViewById(R.id.coments_2);
			rlayout_walk.setOnClickListener(new MyOnClickListener());
			place_btn_w1.setOnClickListener(new MyOnClickListener());
			place_btn_w2.setOnClickListener(new MyOnClickListener());
			rlayout_addview.removeAllViews();
			rlayout_addview.addView(view3);
			break;

		case 4:
			final View view4 = this.layoutInflater.inflate(R.layout.eat_stay_play_layout, null, false);
			select_mc = ((TextView) view4.findViewById(R.id.select_mc));
			place_edit = ((EditText) view4.findViewById(R.id.place_edit));
			place_btn = ((ImageButton) view4.findViewById(R.id.place_btn));
			clear_btn = ((ImageButton) view4.findViewById(R.id.clear_btn));
			s_address = ((TextView) view4.findViewById(R.id.s_address));
			coments_1 = ((EditText) view4.findViewById(R.id.coments_1));
			select_mc.setOnClickListener(new MyOnClickListener());
			place_btn.setOnClickListener(new MyOnClickListener());

			rlayout_addview.removeAllViews();
			rlayout_addview.addView(view4);
			break;

		// The other form has its own place, address and comment fields, plus an action label that
		// opens the action menu.
		case 5:
			final View view5 = this.layoutInflater.inflate(R.layout.other_layout, null, false);
			type_action = (TextView) view5.findViewById(R.id.type_action);
			select_mc3 = (TextView) view5.findViewById(R.id.select_mc3);
			place_edit_w3 = (EditText) view5.findViewById(R.id.place_edit_w3);
			place_btn_w3 = (ImageButton) view5.findViewById(R.id.place_btn_w3);
			place_btn_w3.setOnClickListener(new MyOnClickListener());
			clear_btn_w3 = (ImageButton) view5.findViewById(R.id.clear_btn_w3);
			s_address_3 = (TextView) view5.findViewById(R.id.s_address_3);
			coments_3 = (EditText) view5.findViewById(R.id.coments_3);
			select_mc3.setOnClickListener(new MyOnClickListener());
			type_action.setOnClickListener(new MyOnClickListener());

			rlayout_addview.removeAllViews();
			rlayout_addview.addView(view5);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Builds a new LinePoint of the given kind from the current form. routeid and the day label
	 * must hold integers, or Integer.valueOf throws. The sort is one past the number of points the
	 * DAO holds for the route: 3 stored points give sort 4, and none gives 1.
	 */
	private LinePoint getCreatPoint(int type) {
		LinePoint lp =new LinePoint();
		lp.type=type;
		lp.routeid=Integer.valueOf(routeid);
		lp.day=Integer.valueOf(np_day.getText().toString());
		lp.plantime=showdate.getText().toString();
		long count=lpd.getItemNum(routeid);
		if(count>0){
			   lp.sort=Integer.valueOf((count+1)+"");
			}else{
				lp.sort=1;
			}
		
		switch (type) {
		case 1:
			String planname = place_edit.getText().toString();
			if (planname.length() > 0) {
				lp.planname=planname;
			} else {
				lp.planname="";
			}
			lp.comments=coments_1.getText().toString();
			lp.address=s_address.getText().toString();
			lp.cityname=city;
			lp.misc="0";
			lp.p_gps=pgps;
			lp.end_p="";
			lp.s_recordid=0;
			lp.mcgid=mcgid;
			lp.start_p="";
			lp.traffic="";
			break; 
           
		case 2:
			String planname2 = place_edit.getText().toString();
			if (planname2.length() > 0) {
				lp.planname=planname2;
			} else {
				lp.planname="";
			}
			lp.comments=coments_1.getText().toString();
			lp.address=s_address.getText().toString();
			lp.cityname=city;
			lp.misc="0";
			lp.p_gps=pgps;
			lp.mcgid=mcgid;
			lp.end_p="";
			lp.s_recordid=0;
			lp.start_p="";
			lp.traffic="";
			break;
		case 3:

			// Travel points need both ends; if either is empty the user gets a toast, only the
			// common fields above are set, and checkLinePoint decides the result.
			if (place_edit_w2.getText().toString().length() > 0 && place_edit_w1.getText().toString().length() > 0) {
				lp.comments=coments_2.getText().toString();
				lp.address=s_address.getText().toString();
				lp.cityname=city;
				lp.misc="0";
				lp.p_gps="";
				lp.end_p=place_edit_w2.getText().toString();
				lp.s_recordid=0;
				lp.start_p=place_edit_w1.getText().toString();
				lp.traffic=traffic_type.getText().toString();

			} else {
				AppsToast.toast(this, Toast.LENGTH_SHORT, "请输入出发地和目的地");
			}
		
			break ;
		case 4:

			String planname4 = place_edit.getText().toString();
			if (planname4.length() > 0) {
				lp.planname=planname4;
			} else {
				lp.planname="";
			}
			lp.comments=coments_1.getText().toString();
			lp.address=s_address.getText().toString();
			lp.cityname=city;
			lp.misc="0";
			lp.p_gps=pgps;
			lp.mcgid=mcgid;
			lp.end_p="";
			lp.s_recordid=0;
			lp.start_p="";
			lp.traffic="";

			break;
		case 5:
			String planname5 = place_edit_w3.getText().toString();
			if (planname5.length() > 0) {
				lp.planname=planname5;
			} else {
				lp.planname="";
			}
			lp.comments=coments_3.getText().toString();
			lp.address=s_address_3.getText().toString();
			lp.cityname=city;
			// For the other kind, misc carries the chosen action label instead of "0".
			lp.misc=type_action.getText().toString();
			lp.p_gps=pgps;
			lp.mcgid=mcgid;
			lp.end_p="";
			lp.s_recordid=0;
			lp.start_p="";
			lp.traffic="";

			break;
		}
		return lp;
	}

	/**
	 * Returns true only when the point has what its kind needs: travel points need traffic, start
	 * and end, checked in that order, and the other kinds need a planname. The first missing value
	 * shows a toast and returns false.
	 */
	private boolean checkLinePoint(int type_point, LinePoint lp) {
		boolean ispass = false;
		switch (type_point) {
		case 3:

			break;

		default:
			if (AppsCommonUtil.stringIsEmpty(lp.planname)) {
				AppsToast.toast(this, Toast.LENGTH_SHORT, "请先填写目的地哦！");
				ispass = false;
			} else {
				ispass = true;
			}
			break;
		}
		if (type_point == 3) {
			if (AppsCommonUtil.stringIsEmpty(lp.traffic)) {
				AppsToast.toast(this, Toast.LENGTH_SHORT, "交通方式不可为空哦！");
				ispass = false;
			} else if (AppsCommonUtil.stringIsEmpty(lp.start_p)) {
				AppsToast.toast(this, Toast.LENGTH_SHORT, "出发地不可为空哦！");
				ispass = false;
			} else if (AppsCommonUtil.stringIsEmpty(lp.end_p)) {
				AppsToast.toast(this, Toast.LENGTH_SHORT, "目的地不可为空哦！");
				ispass = false;
			} else {
				ispass = true;
			}
		}
		return ispass;
	}

	/**
	 * Routes each picker reply by request code into the form and the shared place fields. A null
	 * data, for example after back, changes nothing, except for the date, which is cleared.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("xwj", "日期时间返回：" + requestCode + "***" + resultCode);
		if (requestCode == 1900) {
			if (data != null) {
				String datetime = data.getStringExtra("DateTime");
				// Values longer than 11 characters carry two parts joined by |, shown with a space
				// instead; shorter values are shown as they are.
				if (datetime.length() > 11) {
					String date_tmp = datetime.replace("|", " ");
					showdate.setText(date_tmp.toString());
				} else {
					showdate.setText(datetime.toString());
				}
			} else {
				showdate.setText("");
			}
		} else if (requestCode == 2000) {
			if (data != null) {
				int day = data.getIntExtra("DAY", 1);
				// The label shows one more than the returned DAY, so 2 shows as 3; with no DAY
				// extra it becomes 2.
				np_day.setText((day + 1) + "");
			}
		} else if (requestCode == 1100) {
			// 1100 fills the shared form of kinds 1, 2 and 4 with the searched place's name,
			// address and coordinates, and also takes its city.
			if (data != null) {
				city = data.getStringExtra("City");
				pgps = data.getStringExtra("PGps");
				pname = data.getStringExtra("Pname");
				paddress = data.getStringExtra("Paddress");
				s_address.setText(paddress);
				place_edit.setText(pname);
				Log.d("xwj", "得到的返回地址：" + paddress + "***" + pname + "***" + pgps);
			}
		} else if (requestCode == 1101) {
			// 1101 only sets the start name; 1102 sets the end name and also moves city to the
			// destination's.
			if (data != null) {
				pname = data.getStringExtra("Pname");
				place_edit_w1.setText(pname);
			}
		} else if (requestCode == 1102) {
			if (data != null) {
				city = data.getStringExtra("City");
				pname = data.getStringExtra("Pname");
				place_edit_w2.setText(pname);
			}
		} else if (requestCode == 1103) {
			// 1103 is the place search of the other form and fills that form's own name and
			// address fields.
			if (data != null) {
				city = data.getStringExtra("City");
				pgps = data.getStringExtra("PGps");
				pname = data.getStringExtra("Pname");
				paddress = data.getStringExtra("Paddress");
				s_address_3.setText(paddress);
				place_edit_w3.setText(pname);
			}
		} else if (requestCode == 4000) {
			// 4000 and 4001 take a merchant pick for the shared form and the other form. Besides
			// name and address, they set mcgid and join LAT and LONT into pgps.
			if (data != null) {
				city = data.getStringExtra("City");
				pname = data.getStringExtra("MC_NAME");
				paddress = data.getStringExtra("ADDRESS");
				pgps = data.getStringExtra("LAT") + "," + data.getStringExtra("LONT");
				mcgid = data.getStringExtra("MCGID");
				place_edit.setText(pname);
				s_address.setText(paddress);
			}
		} else if (requestCode == 4001) {
			if (data != null) {
				city = data.getStringExtra("City");
				pname = data.getStringExtra("MC_NAME");
				paddress = data.getStringExtra("ADDRESS");
				pgps = data.getStringExtra("LAT") + "," + data.getStringExtra("LONT");
				mcgid = data.getStringExtra("MCGID");
				place_edit_w3.setText(pname);
				s_address_3.setText(paddress);
			}
		}
	}

	/**
	 * Dispatches the clicks of the screen and its forms by view id; the class has no fields, so
	 * its separate instances share no state.
	 */
	private class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Place searches open SearchActivity with a Type tag per field and a distinct request
			// code, which tells onActivityResult which field to fill; the city is passed only when
			// it is known.
			case R.id.place_btn:
				Intent intent = new Intent(NewLinePointActivity.this, SearchActivity.class);
				intent.putExtra("Type", "NLPA1");
				if (city != null) {
					intent.putExtra("City", city);
				}
				NewLinePointActivity.this.startActivityForResult(intent, 1100);
				break;

			case R.id.place_btn_w1:
				Intent intent_w1 = new Intent(NewLinePointActivity.this, SearchActivity.class);
				intent_w1.putExtra("Type", "NLPA2");
				if (city != null) {
					intent_w1.putExtra("City", city);
				}
				NewLinePointActivity.this.startActivityForResult(intent_w1, 1101);
				break;

			case R.id.place_btn_w2:
				Intent intent_w2 = new Intent(NewLinePointActivity.this, SearchActivity.class);
				intent_w2.putExtra("Type", "NLPA3");
				if (city != null) {
					intent_w2.putExtra("City", city);
				}
				NewLinePointActivity.this.startActivityForResult(intent_w2, 1102);
				break;

			case R.id.place_btn_w3:
				Intent intent_w3 = new Intent(NewLinePointActivity.this, SearchActivity.class);
				intent_w3.putExtra("Type", "NLPA4");
				if (city != null) {
					intent_w3.putExtra("City", city);
				}
				NewLinePointActivity.this.startActivityForResult(intent_w3, 1103);
				break;

			// Confirm: add mode builds a fresh point of the current kind, while update mode copies
			// the form into lp_update for its fixed kind. Either point is validated and, if it
			// passes, queued on the worker.
			case R.id.sure_nlpa:
				if (what_action.equals("N")) {
					// lp0 is replaced on each tap, so mhand stores the point from the latest
					// request.
					lp0 = getCreatPoint(pi_type);
					boolean ispassed = checkLinePoint(pi_type, lp0);
					if (ispassed) {
						singleThreadExecutor.execute(new AddLinePointThread(lp0));
					}
				} else {
					// Day and time apply to every kind; the other fields depend on which form
					// lp_update.type showed.
					lp_update.day = Integer.valueOf(np_day.getText().toString());
					lp_update.plantime = showdate.getText().toString();

					// Kinds 1, 2 and 4 share one form and its fields.
					if (lp_update.type != 3 && lp_update.type != 5) {
						lp_update.planname =place_edit.getText().toString() ;
						lp_update.cityname = city;
						lp_update.p_gps = pgps;
						lp_update.address = s_address.getText().toString();
						lp_update.comments = coments_1.getText().toString();
						lp_update.mcgid = mcgid;
					} else if (lp_update.type == 3) {
						lp_update.traffic = traffic_type.getText().toString();
						Log.d("xwj", "交通方式：" + lp_update.traffic);
						lp_update.start_p = place_edit_w1.getText().toString();
						lp_update.end_p = place_edit_w2.getText().toString();
						lp_update.comments = coments_2.getText().toString();
						lp_update.cityname = city;
					} else if (lp_update.type == 5) {
						lp_update.misc = type_action.getText().toString();
						lp_update.planname = place_edit_w3.getText().toString();
						lp_update.comments = coments_3.getText().toString();
						lp_update.cityname = city;
						lp_update.p_gps = pgps;
						lp_update.address = s_address_3.getText().toString();
						lp_update.mcgid = mcgid;
					}
					boolean ispassed = checkLinePoint(lp_update.type, lp_update);
					if (ispassed) {
						singleThreadExecutor.execute(new AddLinePointThread(lp_update));
					}
				}
				break;
			case R.id.np_day:
				Intent np_intent = new Intent(NewLinePointActivity.this, NumPickerActivity.class);
				NewLinePointActivity.this.startActivityForResult(np_intent, 2000);
				break;

			case R.id.showdate:
				Intent date_intent = new Intent(NewLinePointActivity.this, DateTimePickerActivity.class);
				// WCODE carries the same 1900 that onActivityResult matches the reply against.
				date_intent.putExtra("WCODE", 1900);
				date_intent.putExtra("VSHOW", "VT");
				NewLinePointActivity.this.startActivityForResult(date_intent, 1900);
				break;

			case R.id.type_action:
				showPopMenu(type_action);
				break;

			case R.id.rlayout_walk:
				showPopMenu(rlayout_walk);

				break;

			case R.id.select_mc:
				// Both merchant searches open the same screen; only the request code tells their
				// replies apart.
				Intent mc_intent = new Intent(NewLinePointActivity.this, SearchMerchantActivity.class);
				mc_intent.putExtra("WHO", "NLPA");
				NewLinePointActivity.this.startActivityForResult(mc_intent, 4000);
				break;

			case R.id.select_mc3:
				Intent mc3_intent = new Intent(NewLinePointActivity.this, SearchMerchantActivity.class);
				mc3_intent.putExtra("WHO", "NLPA");
				NewLinePointActivity.this.startActivityForResult(mc3_intent, 4001);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Swaps in the form of the checked kind and records the kind in pi_type, which the confirm
	 * handler passes to getCreatPoint. Buttons map to kinds as eat 1, stay 2, walk 3, play 4,
	 * other 5.
	 */
	private class MyOnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.btn_eat:
				showLayoutByType(1);
				pi_type = 1;
				break;

			case R.id.btn_play:
				showLayoutByType(4);
				pi_type = 4;
				break;

			case R.id.btn_walk:
				showLayoutByType(3);
				pi_type = 3;
				break;
			case R.id.btn_stay:
				showLayoutByType(2);
				pi_type = 2;
				break;
			case R.id.btn_other:
				showLayoutByType(5);
				pi_type = 5;
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The travel row gets item ids 0 to 7 for transport modes, and any other view gets 8 to 11 for
	 * actions; onItemSelected relies on these ids to know which label to write.
	 */
	private void showPopMenu(View view) {
		PopupMenu menu = new PopupMenu(this);
		menu.setOnItemSelectedListener(this);
		if (view == rlayout_walk) {
			menu.add(0, "步行");
			menu.add(1, "自行车");
			menu.add(2, "汽车");
			menu.add(3, "地铁");
			menu.add(4, "动车");
			menu.add(5, "火车");
			menu.add(6, "飞机");
			menu.add(7, "轮船");
		} else {
			menu.add(8, "集合");
			menu.add(9, "出发");
			menu.add(10, "休息");
			menu.add(11, "活动");
		}
		menu.show(view);

	}

	@Override
	public void onItemSelected(MenuItem item) {
		// Writes the chosen text into traffic_type for ids 0 to 7 or into type_action for 8 to 11.
		// getCreatPoint and the update branch later read these labels into traffic and misc.
		switch (item.getItemId()) {
		case 0:
			traffic_type.setText("步行");
			break;
		case 1:
			traffic_type.setText("自行车");
			break;
		case 2:
			traffic_type.setText("汽车");
			break;
		case 3:
			traffic_type.setText("地铁");
			break;
		case 4:
			traffic_type.setText("动车");
			break;
		case 5:
			traffic_type.setText("火车");
			break;
		case 6:
			traffic_type.setText("飞机");
			break;
		case 7:
			traffic_type.setText("轮船");
			break;
		case 8:
			type_action.setText("集合");
			break;
		case 9:
			type_action.setText("出发");
			break;
		case 10:
			type_action.setText("休息");
			break;
		case 11:
			type_action.setText("活动");
			break;

		default:
			break;
		}

	}

	/**
	 * Fills the form from a stored point in update mode. Each kind's radio button is checked
	 * before its fields are set, so the text lands on whichever views are in place after the group
	 * listener has run.
	 */
	private void showDateOfLinePoint(LinePoint lp_up) {
		showLayoutByType(lp_up.type);
		np_day.setText(lp_up.day + "");
		showdate.setText(lp_up.plantime);

		switch (lp_up.type) {
		case 1:
			btn_eat.setChecked(true);
			place_edit.setText(lp_up.planname);
			s_address.setText(lp_up.address);
			coments_1.setText(lp_up.comments);
			Log.d("xwj", "1点的信息：" + lp_up.planname + "***" + lp_up.address + "***" + lp_up.type);
			break;

		case 2:
			btn_stay.setChecked(true);
			place_edit.setText(lp_up.planname);
			s_address.setText(lp_up.address);
			coments_1.setText(lp_up.comments);
			Log.d("xwj", "2点的信息：" + lp_up.planname + "***" + lp_up.address + "***" + lp_up.type);
			break;

		case 3:
			btn_walk.setChecked(true);
			// A travel point without a start shows its planname as the start and leaves the end
			// and mode blank.
			if (AppsCommonUtil.stringIsEmpty(lp_up.start_p)) {
				place_edit_w1.setText(lp_up.planname);
			} else {
				place_edit_w1.setText(lp_up.start_p);
				place_edit_w2.setText(lp_up.end_p);
				traffic_type.setText(lp_up.traffic);
			}
			coments_2.setText(lp_up.comments);
			Log.d("xwj", "3点的信息：" + lp_up.start_p + "***" + lp_up.end_p + "***" + lp_up.comments + "****"
					+ lp_up.traffic + "****" + lp_up.type);
			break;

		case 4:
			btn_play.setChecked(true);
			place_edit.setText(lp_up.planname);
			s_address.setText(lp_up.address);
			coments_1.setText(lp_up.comments);
			Log.d("xwj", "4点的信息：" + lp_up.planname + "***" + lp_up.address + "***" + lp_up.type);
			break;

		case 5:
			btn_other.setChecked(true);
			type_action.setText(lp_up.misc);
			place_edit_w3.setText(lp_up.planname);
			s_address_3.setText(lp_up.address);
			coments_3.setText(lp_up.comments);
			Log.d("xwj", "5点的信息：" + lp_up.planname + "***" + lp_up.address + "***" + lp_up.comments + "****"
					+ lp_up.type);
			break;

		default:
			break;
		}

	}

	/**
	 * Created on the main thread and handed to AddOrUpdateLinePoint. A what of 1 asks the user to
	 * retry. A what of 4 stores the point locally, posts EventAction 300 "Update" on EventBus and
	 * closes the screen.
	 */
	private Handler mhand = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if (what_action.equals("N")) {
					AppsToast.toast(NewLinePointActivity.this, Toast.LENGTH_SHORT, "请重新添加！");
				} else {
					AppsToast.toast(NewLinePointActivity.this, Toast.LENGTH_SHORT, "请重新修改！");
				}
				break;
			case 4:
				if (what_action.equals("N")) {
					JSONObject obj = (JSONObject) msg.obj;
					try {
						// If the reply lacks recId, the JSONException skips the local save, but
						// the event and finish still happen.
						int recid = obj.getInt("recId");
						if (lp0 != null) {
							lp0.s_recordid = recid;
							// Sort is counted again here instead of reused from getCreatPoint, so
							// points saved since then are included.
							long count=lpd.getItemNum(routeid);
							lp0.sort=Integer.valueOf((1+count)+"");
							lpd.saveContact(lp0);
							Log.d("xwj", "添加了新点:"+count+"***"+lp0.sort);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					lpd.upLinePoint(lp_update);
				}
				EventBus.getDefault().post(new EventAction(300, "Update"));
				finish();
				break;
			default:
				break;
			}
		}
	};
	private TextView tip_address;

	/**
	 * Carries one point to the network call off the main thread, together with loadingdialog.
	 */
	private class AddLinePointThread implements Runnable {

		private LinePoint lp_t;

		public AddLinePointThread(LinePoint lp_t) {
			this.lp_t = lp_t;
		}

		@Override
		public void run() {
			// 调用行程点添加/更新接口
			httphelper.AddOrUpdateLinePoint(NewLinePointActivity.this, mhand, userid, lp_t, loadingdialog);
		}

	}

	
	/**
	 * Closes the screen without saving or sending anything.
	 */
	public void back(View view){
		finish();
	}
}
