/*
 * Runs the organiser's screen for one gathering route, with three tabbed lists: pending
 * applicants, joined members and members' payment records. Each list refresh or row action submits
 * a Runnable to a two-thread pool, where it calls an HttpHandHelp5 or HttpHandHelp6 request and
 * passes it mhand. mhand runs on the main thread and turns each reply's what code into list
 * rebuilds, row removals, header updates or toasts. The row-action paths share action_pos and
 * tm_action: these are set when a row is chosen and read later, when the reply for that row
 * arrives. onDestroy nulls the lists and stops the pool, so late replies are dropped.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.adapters.PayInfoAdapter;
import mailing.leyouyuan.adapters.TeamerAdapter;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.datebasetools.MyDetailInfo;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.defineView.AutoListView;
import mailing.leyouyuan.defineView.PopupMenu;
import mailing.leyouyuan.objects.GoWithPlace;
import mailing.leyouyuan.objects.GoWithRouteDetailParse;
import mailing.leyouyuan.objects.MenuItem;
import mailing.leyouyuan.objects.Teamer;
import mailing.leyouyuan.objects.TeamerParse;
import mailing.leyouyuan.objects.TeamerPayInfo;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp5;
import mailing.leyouyuan.tools.HttpHandHelp6;

import org.json.JSONObject;

public class CallManagerActivity extends Activity implements
		PopupMenu.OnItemSelectedListener {
	/**
	 * REFRESH is the action code passed with every applicant-list request; load-more is disabled
	 * on all three lists.
	 */
	private static int REFRESH = 2;
	private static int LOADMORE = 3;
	/**
	 * Array index of the row last acted on: in array_applyer after AgreenJoin, or in array_teamer
	 * after a long-press or context menu. mhand cases 3 and 5 remove the row at this index when
	 * the reply arrives, so it must still point at the same row by then.
	 */
	private int action_pos;

	@ViewInject(R.id.radiogroup_cma)
	private RadioGroup radiogroup_cma;
	@ViewInject(R.id.list_v1)
	private AutoListView list_v1;
	@ViewInject(R.id.list_v2)
	private AutoListView list_v2;
	@ViewInject(R.id.list_v3)
	private AutoListView list_v3;
	@ViewInject(R.id.right_menu_cma)
	private Button right_menu_cma;
	/**
	 * Holds the applicant list's header first and is then reassigned to the member list's header;
	 * only the views pulled from each header stay referenced.
	 */
	private View headview = null;

	/**
	 * shownum lives in list_v1's header and shows the applicant count; rlayout_tall and the four
	 * count fields below live in list_v2's header.
	 */
	private TextView shownum;
	private RelativeLayout rlayout_tall;
	private TextView num_man;
	private TextView num_seat;
	private TextView num_car;
	private TextView showcarinfo;

	private TeamerAdapter adapter1;
	private TeamerAdapter adapter2;
	private PayInfoAdapter adapter3;

	private ArrayList<Teamer> array_applyer;
	private ArrayList<Teamer> array_teamer;
	private ArrayList<Teamer> array_payinfos;
	private Intent intent;
	private TeamerParse tp;

	private String userid = null;
	private String sessionid = null;
	private String routeid = null;
	private String callstatu = null;
	/**
	 * Member picked in showPopMenu2; onItemSelected reads it, so the menu must have been built
	 * first.
	 */
	private Teamer tm_action = null;
	private GoWithPlace gwp;
	private GoWithRouteDetailParse gwrdp;

	private MyDetailInfo mdi = null;
	private String lat;
	private String lng;
	/**
	 * True when mdi.checkMyStatus() returns more than 1; only then does the long-press menu offer
	 * identity verification.
	 */
	private boolean islaoma = false;

	private HttpHandHelp5 httphelper = null;
	private HttpHandHelp6 httphelper6 = null;
	private AppsLoadingDialog loadingbar;

	private TeamerPayInfo tpp;

	private ExecutorService fixThreadExecutor;

	/**
	 * Created during construction on the main thread, so handleMessage runs there and may touch
	 * views. The null check drops replies that arrive after onDestroy has cleared the lists.
	 */
	private Handler mhand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (array_applyer == null) {
				return;
			}
			switch (msg.what) {
			case 0:
				list_v1.onRefreshComplete();
				// Each reply replaces the whole applicant array instead of appending to it, and
				// the adapter is rebuilt over the new array.
				tp = new TeamerParse((JSONObject) msg.obj);
				array_applyer = tp.getTeamerArrayDate();
				list_v1.setResultSize(array_applyer.size());
				// An empty reply sets no adapter on a list that has none; a list that already has
				// one gets an adapter over the empty reply.
				if (array_applyer.size() > 0) {
					adapter1 = new TeamerAdapter(CallManagerActivity.this,
							array_applyer, 1);
					// A non-empty applicant list hides the member header's count block.
					rlayout_tall.setVisibility(View.GONE);
					shownum.setText("申请人数 " + array_applyer.size());
					list_v1.setAdapter(adapter1);
				} else if (adapter1 != null) {
					adapter1 = new TeamerAdapter(CallManagerActivity.this,
							array_applyer, 1);
					list_v1.setAdapter(adapter1);
				}
				break;
			case 1:
				// Gather-detail reply; the gwp set here is what showPopMenu2 later reads to find
				// the route owner's id.
				gwrdp = new GoWithRouteDetailParse((JSONObject) msg.obj);
				gwp = gwrdp.getGatherRouteData();
				setCallUpInfo(gwp);
				break;

			case 2:
				list_v2.onRefreshComplete();
				tp = new TeamerParse((JSONObject) msg.obj);
				array_teamer = tp.getTeamerArrayDate();
				list_v2.setResultSize(array_teamer.size());
				if (array_teamer.size() > 0) {
					adapter2 = new TeamerAdapter(CallManagerActivity.this,
							array_teamer, 2);
					// Hides the applicant count while members are shown.
					shownum.setVisibility(View.GONE);
					list_v2.setAdapter(adapter2);
				} else if (adapter2 != null) {
					adapter2 = new TeamerAdapter(CallManagerActivity.this,
							array_teamer, 2);
					list_v2.setAdapter(adapter2);
				}
				break;
			case 3:
				// 作出处理；把某个同意join的人，从申请队列中移出，
				array_applyer.remove(action_pos);
				// Example: with three applicants, agreeing to index 1 removes that row and the
				// header reads "申请人数 2"; removing the last one gives "申请人数0".
				int arraysize = array_applyer.size();
				if (arraysize > 0) {
					shownum.setText("申请人数 " + arraysize);
				} else {
					shownum.setText("申请人数0");
				}
				adapter1.notifyDataSetChanged();
				AppsToast.toast(CallManagerActivity.this, Toast.LENGTH_SHORT, "已加入");
				break;

			case 5:
				// 把某人开除掉了。
				array_teamer.remove(action_pos);
				adapter2.notifyDataSetChanged();
				break;
			case 7:
				//设置成管理员后，需要刷新此接口
				fixThreadExecutor.execute(new getTeamerListThread(0));
				break;
			case 8:
				AppsToast.toast(CallManagerActivity.this, Toast.LENGTH_SHORT, "已结束召集");
				// Once the gathering has ended, the end button is hidden.
				right_menu_cma.setVisibility(View.GONE);
				break;
			case 9:
				AppsToast.toast(CallManagerActivity.this, Toast.LENGTH_SHORT, "TA已加入");
				break;
			case 10:
				AppsToast.toast(CallManagerActivity.this, Toast.LENGTH_SHORT, "网络异常，请稍后重试！");
				break;
			case 11:
				list_v3.onRefreshComplete();
				// Payment records are parsed into Teamer objects and handled like the other two
				// lists.
				tpp = new TeamerPayInfo((JSONObject) msg.obj);
				array_payinfos = tpp.getTeamerArrayDate();
				list_v3.setResultSize(array_payinfos.size());
				if (array_payinfos.size() > 0) {
					adapter3 = new PayInfoAdapter(CallManagerActivity.this,
							array_payinfos);
					list_v3.setAdapter(adapter3);
				} else if (adapter3 != null) {
					adapter3 = new PayInfoAdapter(CallManagerActivity.this,
							array_payinfos);
					list_v3.setAdapter(adapter3);
				}
				break;
			case 1000:
				AppsToast.toast(CallManagerActivity.this, Toast.LENGTH_SHORT, "网络异常，请稍后重试！");
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.callmanagerlayout);
		// Two workers: at most two requests run at once, and the rest queue in submission order.
		fixThreadExecutor = Executors.newFixedThreadPool(2);
		httphelper = HttpHandHelp5.getInstance_2(this);
		httphelper6 = HttpHandHelp6.getInstance_2(this);
		loadingbar = new AppsLoadingDialog(this);
		userid = AppsSessionCenter.getCurrentMemberId();
		sessionid = AppsSessionCenter.getSessionId();
		// The stored position is split on a comma into lat and lng; a value with no comma makes
		// the [1] read throw ArrayIndexOutOfBoundsException.
		String latlont = AppsSessionCenter.getLastLatLot();
		mdi = new MyDetailInfo(this);

		lat = latlont.split(",")[0];
		lng = latlont.split(",")[1];
		// The lists start empty and non-null, which lets mhand's null check pass until onDestroy.
		array_applyer = new ArrayList<Teamer>();
		array_teamer = new ArrayList<Teamer>();
		array_payinfos = new ArrayList<Teamer>();
		// Injection fills the @ViewInject fields from the layout set above, so it must come after
		// setContentView and before any list field is used.
		ViewUtils.inject(this);
		headview = LayoutInflater.from(this).inflate(R.layout.callup_headview,
				null);
		shownum = (TextView) headview.findViewById(R.id.shownum);
		list_v1.addHeaderView(headview);
		// A view has one parent: the members' list gets its own header, which shows the counts.
		headview = LayoutInflater.from(this).inflate(R.layout.callup_headview, null);
		rlayout_tall = (RelativeLayout) headview
				.findViewById(R.id.rlayout_tall);
		num_man = (TextView) headview.findViewById(R.id.num_man);
		num_seat = (TextView) headview.findViewById(R.id.num_seat);
		num_car = (TextView) headview.findViewById(R.id.num_car);
		showcarinfo = (TextView) headview.findViewById(R.id.showcarinfo);
		list_v2.addHeaderView(headview);

		// Paging is off on all three lists, and every request asks for rows from start 0.
		list_v1.setLoadEnable(false);
		list_v2.setLoadEnable(false);
		list_v3.setLoadEnable(false);
		list_v1.setOnItemClickListener(new MyOnItemClickListener1());
		list_v2.setOnItemClickListener(new MyOnItemClickListener2());
		list_v2.setOnItemLongClickListener(new MyOnItemLongClickListener());
		right_menu_cma.setOnClickListener(new MyOnclickListener());
		list_v2.setVisibility(View.GONE);
		// The button is checked before the change listener is attached, so this fires no fetch;
		// the first applicant load is the explicit one at the end of onCreate.
		radiogroup_cma.check(R.id.rb_v1);
		list_v1.setVisibility(View.VISIBLE);
		list_v2.setVisibility(View.GONE);
		list_v3.setVisibility(View.GONE);

		list_v1.setOnRefreshListener(new AutoListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				fixThreadExecutor.execute(new getApplyerListThread(REFRESH, 0));
			}
		});
		list_v2.setOnRefreshListener(new AutoListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				fixThreadExecutor.execute(new getTeamerListThread(0));
			}
		});
		list_v3.setOnRefreshListener(new AutoListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// routeid is read when the refresh fires, after onCreate has set it from the
				// intent.
				fixThreadExecutor.execute(new GetTeamerPayInfoThread(routeid));
			}
		});
		radiogroup_cma.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_v1:
					list_v1.setVisibility(View.VISIBLE);
					list_v2.setVisibility(View.GONE);
					list_v3.setVisibility(View.GONE);
					rlayout_tall.setVisibility(View.GONE);
					shownum.setVisibility(View.VISIBLE);
					// Switching back to a tab reuses its last adapter; only a tab that has never
					// loaded fetches.
					if (adapter1 != null) {
						list_v1.setAdapter(adapter1);
					} else {
						fixThreadExecutor.execute(new getApplyerListThread(
								REFRESH, 0));
					}
					break;
				case R.id.rb_v2:
					list_v1.setVisibility(View.GONE);
					list_v2.setVisibility(View.VISIBLE);
					list_v3.setVisibility(View.GONE);
					rlayout_tall.setVisibility(View.VISIBLE);
					shownum.setVisibility(View.GONE);
					if (adapter2 != null) {
						list_v2.setAdapter(adapter2);
					} else {
						// The first visit to the member tab also loads the gather detail, which
						// fills the header counts and gwp.
						fixThreadExecutor.execute(new getTeamerListThread(0));
						fixThreadExecutor.execute(new GetGatherRouteThread(1));
					}
					break;
				case R.id.rb_v3:
					list_v1.setVisibility(View.GONE);
					list_v2.setVisibility(View.GONE);
					list_v3.setVisibility(View.VISIBLE);
					// The payment tab refetches on every visit.
					fixThreadExecutor.execute(new GetTeamerPayInfoThread(
							routeid));
					break;
				default:
					break;
				}
			}
		});

		Intent intent = getIntent();
		// routeid is set after the listeners are registered but before any request is queued.
		routeid = intent.getStringExtra("RouteId");
		callstatu = intent.getStringExtra("CALLSTATU");
		if (callstatu != null) {
			// A CALLSTATU of 2 hides the end-gathering button; a non-numeric value throws
			// NumberFormatException here.
			if (Integer.valueOf(callstatu) == 2) {
				right_menu_cma.setVisibility(View.GONE);
			}
		}
		// 发起线程
		fixThreadExecutor.execute(new getApplyerListThread(REFRESH, 0));
		// islaoma is set after the first request is queued, but it is only read by the long-press
		// menu.
		int statucode = mdi.checkMyStatus();
		if (statucode > 1) {
			islaoma = true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	// 更新集合中的数据
	private void setCallUpInfo(GoWithPlace gwp) {
		// A null detail leaves the header as it was; the counts are appended to "" to turn them
		// into strings.
		if (gwp != null) {
			num_man.setText(gwp.mannum + "");
			num_car.setText(gwp.carnum + "");
			num_seat.setText(gwp.poolnum + "");
			if (!AppsCommonUtil.stringIsEmpty(gwp.carinfos)) {
				showcarinfo.setText(gwp.carinfos);
			} else {
				showcarinfo.setText("没有车辆信息");
			}
		}
	}

	// 点击同意加入某个申请，刷新界面
	public void AgreenJoin(int position) {
		// position indexes array_applyer directly, with no header offset. "1" is the status sent
		// for agreeing, and mhand case 3 later removes this row.
		Teamer tmer0 = array_applyer.get(position);
		action_pos = position;
		String gatherid = tmer0.gatherid + "";
		String applyerid = tmer0.userid + "";
		fixThreadExecutor.execute(new AgreenOrReplyThread(gatherid, applyerid,
				"1"));
	}

	/**
	 * 长按已加入的队员时弹出操作菜单。
	 * 
	 * @param view
	 * @param pos
	 */
	private void showPopMenu2(View view, int pos) {
		PopupMenu menu = new PopupMenu(this);
		menu.setOnItemSelectedListener(this);
		// pos is the raw list position; the two leading header rows are subtracted to get the
		// member index, so position 4 gives array_teamer.get(2).
		tm_action = array_teamer.get(pos - 2);
		action_pos = pos - 2;
		// Expel and change-duty appear only for another member who is not an admin.
		if (tm_action.userid != Integer.valueOf(userid)
				&& tm_action.isadmin != 1) {
			menu.add(0, "开除");
			menu.add(1, "更改职责");
		}
		// Admin toggles appear only when the current user owns the route and the target is someone
		// else; gwp must already have been loaded by mhand case 1.
		if (gwp.userid == Integer.valueOf(userid)
				&& tm_action.userid != Integer.valueOf(userid)) {
			if (tm_action.isadmin == 1) {
				menu.add(2, "取消管理员");
			} else {
				menu.add(3, "设为管理员");
			}
		}

		// Identity verification is offered only to islaoma users, and only for other members.
		if (islaoma && tm_action.userid != Integer.valueOf(userid)) {
			menu.add(4, "身份认证");
		}
		menu.show(view);
	}

	@Override
	public void onItemSelected(MenuItem item) {
		// Item ids match those added in showPopMenu2, and each branch also checks that the target
		// is not the current user.
		switch (item.getItemId()) {
		case 0:// 开除
			if (tm_action.userid == Integer.valueOf(userid)) {
				AppsToast.toast(CallManagerActivity.this, Toast.LENGTH_SHORT, "不能开除自己！");
				return;
			}
			// Flag 5 with partstatus "4" expels the member; mhand case 5 removes the row at
			// action_pos.
			fixThreadExecutor.execute(new MoreActionThread(5, tm_action.userid
					+ "", null, null, "4"));
			break;
		case 1:
			Log.d("xwj", "我是谁：" + userid + "****" + tm_action.userid);
			if (tm_action.userid == Integer.valueOf(userid)) {
				AppsToast.toast(CallManagerActivity.this, Toast.LENGTH_SHORT, "你是管理员哦！");
				return;
			}
			// The duty is edited in EditValueDialog; request code 100 makes onActivityResult
			// reload the member list.
			intent = new Intent(CallManagerActivity.this,
					EditValueDialog.class);
			intent.putExtra("Type", "CMA1");
			intent.putExtra("RECODE", "100");
			intent.putExtra("PartUid", tm_action.userid + "");
			intent.putExtra("RouteId", routeid);
			startActivityForResult(intent, 100);
			break;
		case 2:
			if (tm_action.userid == Integer.valueOf(userid)) {
				AppsToast.toast(CallManagerActivity.this, Toast.LENGTH_SHORT, "不能对自己操作哦！");
				return;
			}
			// isadmin "0" revokes admin and "1" grants it; flag 7 makes mhand reload the member
			// list.
			fixThreadExecutor.execute(new MoreActionThread(7, tm_action.userid
					+ "", null, "0", null));
			break;
		case 3:
			if (tm_action.userid == Integer.valueOf(userid)) {
				AppsToast.toast(CallManagerActivity.this, Toast.LENGTH_SHORT, "不能对自己操作哦！");
				return;
			}
			fixThreadExecutor.execute(new MoreActionThread(7, tm_action.userid
					+ "", null, "1", null));
			break;
		case 4:
			if (tm_action.userid == Integer.valueOf(userid)) {
				AppsToast.toast(CallManagerActivity.this, Toast.LENGTH_SHORT, "不能对自己操作哦！");
				return;
			}
			// The verification screen receives the member's id as a string.
			intent = new Intent(this, IdentityAuthActivity.class);
			intent.putExtra("UserId", tm_action.userid + "");
			startActivity(intent);
			break;
		}
	}

	@Override
	public boolean onContextItemSelected(android.view.MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// Context-menu positions include the header rows; one is subtracted here to get the
		// adapter index, and action_pos takes the same value so that case 5 removes that row.
		int index = menuInfo.position;// 从0开始
		Teamer tm = (Teamer) adapter2.getItem(index - 1); // 获得用户选中的列表项
		action_pos = index - 1;
		switch (item.getItemId()) {
		case R.id.pass_id:
			// On the self-checks the switch breaks without sending a request;
			// super.onContextItemSelected still runs.
			if (tm.userid == Integer.valueOf(userid)) {
				AppsToast.toast(CallManagerActivity.this, Toast.LENGTH_SHORT, "不能开除自己！");
				break;
			}
			fixThreadExecutor.execute(new MoreActionThread(5, tm.userid + "",
					null, null, "4"));// 调用开除接口
			break;

		case R.id.updateduty_id:
			if (tm.userid == Integer.valueOf(userid)) {
				AppsToast.toast(CallManagerActivity.this, Toast.LENGTH_SHORT, "你已是管理员！");

				break;
			}
			intent = new Intent(CallManagerActivity.this,
					EditValueDialog.class);
			intent.putExtra("Type", "CMA1");
			intent.putExtra("RECODE", "100");
			intent.putExtra("PartUid", tm.userid + "");
			intent.putExtra("RouteId", routeid);
			startActivityForResult(intent, 100);
			break;
		case R.id.setadmin_id:
			if (tm.userid == Integer.valueOf(userid)) {
				AppsToast.toast(CallManagerActivity.this, Toast.LENGTH_SHORT, "你已是管理员！");
				break;
			}
			fixThreadExecutor.execute(new MoreActionThread(7, tm.userid + "",
					null, "1", null));
			break;
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * 申请退款
	 * 
	 * @param pos
	 */
	public void applyRefundDeposit(int pos) {
		// pos indexes array_payinfos directly, and the refund request sends that record's user id
		// with routeid.
		Teamer team = array_payinfos.get(pos);
		fixThreadExecutor.execute(new ApplyRefundThread(team.userid));
	}

	/**
	 * Carries one member update, with null for the fields an action leaves unchanged. Callers use
	 * flag 5 to expel and 7 to change admin status, the codes mhand handles by removing the row or
	 * reloading the list.
	 */
	private class MoreActionThread implements Runnable {
		int flag;
		String partid;
		String partduty;
		String isadmin;// 需要时再赋值，不用时，传null
		String partstatus;

		public MoreActionThread(int flag, String partid, String partduty,
				String isadmin, String partstatus) {
			this.flag = flag;
			this.partid = partid;
			this.partduty = partduty;
			this.isadmin = isadmin;
			this.partstatus = partstatus;
		}

		@Override
		public void run() {
			httphelper.UpdateTeamerInfo(CallManagerActivity.this, mhand,
					routeid, userid, sessionid, partid, partduty, isadmin,
					partstatus, loadingbar, flag);
		}
	}

	private class AgreenOrReplyThread implements Runnable {
		String gatherid;
		String applyerid;
		String status;

		public AgreenOrReplyThread(String gatherid, String applyerid,
				String status) {
			super();
			this.gatherid = gatherid;
			this.applyerid = applyerid;
			this.status = status;
		}

		@Override
		public void run() {
			httphelper.ReplyOrAgreeApply(CallManagerActivity.this, mhand,
					userid, sessionid, gatherid, applyerid, status, loadingbar);
		}
	}

	// 得到待加入的人员数量
	private class getApplyerListThread implements Runnable {
		int nstart;
		int whataction;

		public getApplyerListThread(int whataction, int nstart) {
			super();
			this.whataction = whataction;
			this.nstart = nstart;
		}

		@Override
		public void run() {
			// Sends the start offset as a string with a page size of "60"; whataction is passed
			// along with mhand.
			httphelper.getApplyerList(CallManagerActivity.this, mhand,
					whataction, routeid, nstart + "", "60", loadingbar);
		}
	}

	// 得到已加入的人员队伍
	private class getTeamerListThread implements Runnable {
		int nstart;

		public getTeamerListThread(int nstart) {
			super();
			this.nstart = nstart;
		}

		@Override
		public void run() {
			// Also sends the current user and the lat/lng split in onCreate.
			httphelper.getTeamerList(CallManagerActivity.this, mhand, routeid,
					nstart + "", "", userid, lat, lng, loadingbar);
		}
	}

	// 刷新召集信息
	private class GetGatherRouteThread implements Runnable {
		int whataction;

		public GetGatherRouteThread(int whataction) {
			super();
			this.whataction = whataction;
		}

		@Override
		public void run() {
			httphelper.GetGAtherDetail(CallManagerActivity.this, whataction,
					mhand, routeid, null);
		}
	}

	// 结束召集
	private class endGatherThread implements Runnable {
		/**
		 * Its own copy of routeid, taken when the thread is built, which shadows the activity
		 * field.
		 */
		String routeid;

		public endGatherThread(String routeid) {
			super();
			this.routeid = routeid;
		}

		@Override
		public void run() {
			httphelper.EndGatherOfRoute(CallManagerActivity.this, mhand, userid,
					sessionid, routeid, loadingbar);
		}
	}

	private class GetTeamerPayInfoThread implements Runnable {
		String routeid;

		public GetTeamerPayInfoThread(String routeid) {
			super();
			this.routeid = routeid;
		}

		@Override
		public void run() {
			httphelper.getTeamerPayInfo(11, CallManagerActivity.this, mhand,
					userid, sessionid, routeid, loadingbar);
		}
	}

	/**
	 * 申请退款
	 */
	private class ApplyRefundThread implements Runnable {
		private int partid;

		public ApplyRefundThread(int partid) {
			super();
			this.partid = partid;
		}

		@Override
		public void run() {
			httphelper6.applyRefund(CallManagerActivity.this, 12, mhand,
					partid + "", routeid, null);
		}
	}

	private class MyOnItemClickListener1 implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The three checks keep header taps and out-of-range positions away from get(): the
			// position must be past both header rows and still inside the array.
			if (array_applyer.size() > 0 && position > 1
					&& (position - 2) < array_applyer.size()) {
				// Rows follow the list's own header and headview, so position - 2 is the array
				// index, as in the long-press.
				Teamer tmer0 = array_applyer.get(position - 2);
				Intent intent = new Intent(CallManagerActivity.this,
						ApplyGoWithActivity.class);
				intent.putExtra("Teamer", tmer0);
				intent.putExtra("AGREENED", false);
				startActivity(intent);
			}
		}
	}

	private class MyOnItemClickListener2 implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Same bounds as the applicant list; AGREENED true marks the member as already joined.
			if (array_teamer.size() > 0 && position > 1
					&& (position - 2) < array_teamer.size()) {
				Teamer tmer0 = array_teamer.get(position - 2);
				Intent intent = new Intent(CallManagerActivity.this,
						ApplyGoWithActivity.class);
				intent.putExtra("Teamer", tmer0);
				intent.putExtra("AGREENED", true);
				startActivity(intent);
			}
		}
	}

	class MyOnItemLongClickListener implements AdapterView.OnItemLongClickListener {
		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View view, int pos,
				long arg3) {
			// Positions 0 and 1 are header rows; returning false leaves the long-press unhandled.
			if (pos < 2) {
				return false;
			}
			Teamer teamer = array_teamer.get(pos - 2);
			// The raw position is passed on, because showPopMenu2 subtracts the header offset
			// itself.
			showPopMenu2(view, pos);
			return true;
		}
	}

	private class MyOnclickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.right_menu_cma:
				// Ends the gathering for this route; mhand case 8 is the branch that hides this
				// button.
				fixThreadExecutor.execute(new endGatherThread(routeid));
				break;
			}
		}
	}

	public void back(View view) {
		// finish() leads to onDestroy, which clears the lists and stops the pool.
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 100:
			// The list reloads whatever the resultCode, so cancelling the dialog also refreshes
			// it.
			fixThreadExecutor.execute(new getTeamerListThread(0));// 重新刷新一遍加入队列的人。
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulling the lists makes mhand ignore any reply still in flight; array_applyer is the one
		// it checks.
		if (null != array_applyer) {
			array_applyer.clear();
			array_applyer = null;
		}
		if (null != array_teamer) {
			array_teamer.clear();
			array_teamer = null;
		}
		if (null != array_payinfos) {
			array_payinfos.clear();
			array_payinfos = null;
		}

		if (!fixThreadExecutor.isShutdown()) {
			// shutdownNow interrupts running requests and drops queued ones;
			// removeCallbacksAndMessages then clears replies that were already posted.
			fixThreadExecutor.shutdownNow();// 全部停掉！
		}
		mhand.removeCallbacksAndMessages(null);
		System.gc();
	}

}
