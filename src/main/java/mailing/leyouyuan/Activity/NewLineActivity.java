/*
 * Shows a route's points as a vertical list grouped under per-day header rows, and lets the user
 * add, edit, delete and reorder them. Points come from the local LinePointDao when it holds any
 * for the route; otherwise they are fetched through HttpHandHelp4. Every network call runs on one
 * single-thread executor, and results reach the UI through the mHand handler, whose numbered cases
 * rebuild the list, write the database or advance an upload. getHanderedList inserts header rows
 * into the list it receives and returns that same list, so array_pois and array_point_list end up
 * as one list that adapter positions index directly. withoutHeaders strips header rows (type 0)
 * before anything is saved or uploaded.
 */
package mailing.leyouyuan.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.adapters.LinePointBaseAdapter;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.datebasetools.LinePointDao;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.defineView.PopupMenu;
import mailing.leyouyuan.objects.EventAction;
import mailing.leyouyuan.objects.LinePoint;
import mailing.leyouyuan.objects.LinePointParse;
import mailing.leyouyuan.objects.MenuItem;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp4;
import mailing.leyouyuan.tools.SortByDayForArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class NewLineActivity extends Activity implements PopupMenu.OnItemSelectedListener {
	@ViewInject(R.id.points_list)
	private RecyclerView points_list;
	@ViewInject(R.id.button1)
	private Button button1;
	@ViewInject(R.id.sure_btn)
	private Button sure_btn;
	private RecyclerView.LayoutManager mLayoutManager;
	private LinePointBaseAdapter adapter;
	private String userid;
	/**
	 * Static, so the route id read from the launching Intent is shared by every instance of this
	 * activity.
	 */
	private static String routeid;
	private HttpHandHelp4 httphelper = null;
	/**
	 * array_pois and array_point_list normally reference the same list, headers included. array_up
	 * is a header-free snapshot taken when the sure button starts an upload run.
	 */
	private ArrayList<LinePoint> array_point_list, array_pois, array_up;
	private AppsLoadingDialog loadingdialog;
	private int flag_mode = 0, delet_pos;// 是否允许移动元素的标志位
	private Intent intent;
	/**
	 * A single worker thread, so fetch, delete and upload requests run one at a time in submission
	 * order.
	 */
	private ExecutorService singleThreadExecutor;
	private LinePointDao lpd;
	private String startdate=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newlinelayout);
		ViewUtils.inject(this);
		EventBus.getDefault().register(this);
		points_list.setHasFixedSize(true);
		mLayoutManager = new LinearLayoutManager(this,
				LinearLayoutManager.VERTICAL, false);
		points_list.setLayoutManager(mLayoutManager);
		button1.setOnClickListener(new MyOnClickListener());
		sure_btn.setOnClickListener(new MyOnClickListener());
		lpd = new LinePointDao(this);
		loadingdialog = new AppsLoadingDialog(this);
		httphelper = HttpHandHelp4.getInstance_2(this);
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		userid = AppsSessionCenter.getCurrentMemberId();
		// RouteId is expected to be present. StartDate is only read alongside it and, when set,
		// drives the per-row dates in getHanderedList.
		Intent intent = getIntent();
		if (intent.hasExtra("RouteId")) {
			routeid = intent.getStringExtra("RouteId");
			if(intent.hasExtra("StartDate")){
				startdate=intent.getStringExtra("StartDate");
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// A count of zero means nothing is cached for this route yet, so the list is fetched
		// remotely and built in mHand case 0. Otherwise it is rebuilt from the database on every
		// resume.
		if (lpd.getItemNum(routeid + "") == 0) {
			Log.d("xwj", "该行程有节点："+lpd.getItemNum(routeid));
			singleThreadExecutor.execute(new getRouteLinePointList());
		} else {
			if(array_pois!=null){
				array_pois.clear();	
			}
			array_pois = lpd.getLinrPointDate(routeid);
			Log.d("xwj", "数据库中取出数据："+array_pois.size());
			if(array_point_list!=null){
				array_point_list.clear();	
			}
			array_point_list = getHanderedList(array_pois);
			Log.d("xwj", "处理后有几条数据:"+array_point_list.size());
			adapter = new LinePointBaseAdapter(NewLineActivity.this,
					array_point_list, 0);
			adapter.setOnRecyclerViewListener(new MyOnItemClickListener());
			points_list.setAdapter(adapter);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * EventBus calls this by its method name. Routing the "Update" message through mHand case 5
	 * makes the database reload and adapter swap run on the handler's thread.
	 */
	public void onEvent(EventAction event) {
		if (event.getMsg(300).equals(
				"Update")) {
			mHand.sendEmptyMessage(5);
		}
	}

	private void showPopMenu(View v, int pos) {
		PopupMenu menu = new PopupMenu(this);
		menu.setHeaderTitle("选择操作？");
		menu.setOnItemSelectedListener(this);
		menu.add(0, "删除");
		menu.add(1, "排序");
		menu.add(2, "取消");
		// The long-pressed position is kept so that onItemSelected and mHand case 2 can act on the
		// same row after the menu closes.
		delet_pos = pos;
		menu.show(v);
	}

	@Override
	public void onItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			// delet_pos is an adapter position, and array_pois is the list the adapter shows, so
			// headers are counted here too.
			LinePoint lp = array_pois.get(delet_pos);
			singleThreadExecutor.execute(new deleteLinePoint(lp.s_recordid + ""));
			break;
		case 1:
			// Reloads with adapter mode 1 instead of 0 and shows the sure button, which later
			// pushes the new order to the server.
			mHand.sendEmptyMessage(3);
			flag_mode = 1;
			sure_btn.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Called after the server confirms a delete. The list is shared with the adapter, so a notify
	 * is enough to refresh it.
	 */
	public void remove(int lp_pos) {
		array_pois.remove(lp_pos);
		adapter.notifyDataSetChanged();
	}

	// 去掉日期标题行，只保留节点
	private ArrayList<LinePoint> withoutHeaders(ArrayList<LinePoint> list) {
		ArrayList<LinePoint> points = new ArrayList<LinePoint>();
		for (LinePoint lp : list) {
			// Header rows carry type 0; every other type is a real point.
			if (lp.type != 0) {
				points.add(lp);
			}
		}
		return points;
	}

	// 点击上移和下移之后的排序
	public void SortOfAction(int pos, String action) {
		// For UP, pos must have a row before it. For DOWN, pos + 1 must exist.
		LinePoint lp_cur, lp_last, lp_next, lp_tmp;
		if (action.equals("UP")) {
			lp_cur = array_pois.get(pos);
			lp_last = array_pois.get(pos - 1);
			lp_tmp = lp_last;
			array_pois.set(pos - 1, lp_cur);
			array_pois.set(pos, lp_tmp);
			// Renumbering counts header rows too, so saved sort values skip the header slots. For
			// example, header, point, point gives the points sort 2 and 3.
			for (int i = 0; i < array_pois.size(); i++) {
				array_pois.get(i).sort = i + 1;
			}
			// The route's stored points are replaced wholesale, so the database order always
			// matches the in-memory list.
			lpd.deleteAllHis(routeid);
			lpd.saveAllPointContact(withoutHeaders(array_pois));
		} else {
			lp_cur = array_pois.get(pos);
			lp_next = array_pois.get(pos + 1);
			// Moving down is allowed only when the next row's day is not later than the current
			// one. Otherwise a toast refuses the move and nothing changes.
			if (lp_cur.day >= lp_next.day) {
				lp_tmp = lp_next;
				array_pois.set(pos + 1, lp_cur);
				array_pois.set(pos, lp_tmp);
				for (int i = 0; i < array_pois.size(); i++) {
					array_pois.get(i).sort = i + 1;
				}
				lpd.deleteAllHis(routeid);
				lpd.saveAllPointContact(withoutHeaders(array_pois));
			} else {
				AppsToast.toast(NewLineActivity.this, Toast.LENGTH_SHORT, "不在同一天，不可移动！");
			}
		}
		for (int i = 0; i < array_pois.size(); i++) {
			LinePoint lp = array_pois.get(i);
			Log.d("xwj", "排序后sort顺序：" + lp.sort + "*****" + lp.pi_id);
		}
		// Rebuilds the list from the database in mode 1, regenerating headers for the new order.
		mHand.sendEmptyMessage(3);
	}

	private ArrayList<LinePoint> getHanderedList(
			ArrayList<LinePoint> array_pois) {
		LinePoint lp_last, lp_temp, lp_c, lp1, lp_new;
		int count = array_pois.size();
		// If the last point's day is earlier than the one before it, the order is inconsistent.
		// Every row is then renumbered 1..n, flagged isupdate "true", and the sure button is shown
		// so the order can be synced.
		if (count > 2) {
			lp_last = array_pois.get(count - 1);
			lp_temp = array_pois.get(count - 2);
			if (lp_last.day < lp_temp.day) {
				for (int i = 0; i < count; i++) {
					lp_c = array_pois.get(i);
					lp_c.sort = i + 1;
					lp_c.isupdate = "true";
				}
				sure_btn.setVisibility(View.VISIBLE);
			}
		}
		if (count > 0) {
			ArrayList<LinePoint> array_temp = new ArrayList<LinePoint>();
			array_temp.addAll(array_pois);
			ArrayList<LinePoint> point_nosame = RemoveSame(array_temp);
			array_temp.clear();
			// Computed before any header is inserted, so the number of days comes from real points
			// only.
			ArrayList<Integer> days_list = getRouteDays(array_pois);
			Log.d("xwj", "行程共有的天：" + days_list.toString());
			for (int n = 0; n < days_list.size(); n++) {
				lp1 = point_nosame.get(n);
				lp_new = new LinePoint();
				lp_new.type = 0;
				lp_new.day = lp1.day;
				lp_new.cityname = getPassCitys(array_pois, lp1.day);
				// The index is looked up again after each insertion, so earlier headers do not
				// throw off later positions. The header goes just before the first point of its
				// day.
				int index = getFirsShowtIndex(array_pois, lp1.day);
				array_pois.add(index, lp_new);
			}
		}
		Collections.sort(array_pois, new SortByDayForArrayList());
		if(startdate!=null){
			SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd");
			for(int i=0;i<array_pois.size();i++){
				LinePoint lp = array_pois.get(i);
				try {
					// The first row gets the start date itself, reformatted as yy-MM-dd. Each
					// other row gets the start date plus (day - 1) days; day 3, for example, adds
					// 2 × 86,400,000 ms. If parsing fails, the row's date is left unchanged.
					if(i==0){
						lp.startdate=format.format(format.parse(startdate));
					}else{
						Date date=format.parse(startdate);
						lp.startdate=format.format(new Date(date.getTime()+(lp.day-1)*24L*60*60*1000));
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				Log.d("xwj", "点的日期："+lp.startdate);
			}
			return array_pois;
		}else{
			return array_pois;
		}
	}

	// 删除相同元素的方法
	private ArrayList<LinePoint> RemoveSame(ArrayList<LinePoint> list) {
		LinePoint m, n;
		ArrayList<LinePoint> array_te = new ArrayList<LinePoint>();
		array_te.addAll(list);
		for (int i = 0; i < array_te.size() - 1; i++) {
			for (int j = i + 1; j < array_te.size(); j++) {
				m = array_te.get(i);
				n = array_te.get(j);
				if (m.day == n.day) {
					array_te.remove(j);
					j--;
				}
			}
		}
		return array_te;
	}

	// 行程有几天
	private ArrayList<Integer> getRouteDays(ArrayList<LinePoint> list) {
		ArrayList<Integer> days_list = new ArrayList<Integer>();
		ArrayList<LinePoint> list_array = RemoveSame(list);
		LinePoint m;
		for (int m_c = 0; m_c < list_array.size(); m_c++) {
			m = list_array.get(m_c);
			days_list.add(m.day);
		}
		return days_list;
	}

	// 获取经过的城市
	private String getPassCitys(ArrayList<LinePoint> list, int day) {
		ArrayList<String> citys_list = new ArrayList<String>();
		LinePoint lp;
		String city0, city1;
		for (int m = 0; m < list.size(); m++) {
			lp = list.get(m);
			if (lp.day == day) {
				citys_list.add(lp.cityname);
			}
		}
		String str = "";
		if (citys_list.size() > 0) {
			for (int i = 0; i < citys_list.size() - 1; i++) {
				if (!AppsCommonUtil.stringIsEmpty(citys_list.get(i))) {
					city0 = citys_list.get(i).replace("市", "").trim();
					for (int j = i + 1; j < citys_list.size(); j++) {
						if (!AppsCommonUtil.stringIsEmpty(citys_list.get(j))) {
							city1 = citys_list.get(j).replace("市", "").trim();
							if (city0.equals(city1)) {
								citys_list.remove(j);
								j--;
							}
						} else {
							// Empty names after a non-empty one are dropped. The "null,"
							// replacement below removes null entries that the list's toString
							// prints.
							citys_list.remove(j);
							j--;
						}
					}
				}
			}
			Log.d("xwj", "字符串的值："
					+ citys_list.toString().replace("[", "").replace("]", "")
							.replace("市", "").replace("null,", "")
							.replace(" ", "").replace(",", "-").trim());
			str = citys_list.toString().replace("[", "").replace("]", "")
					.replace("市", "").replace("null,", "").replace(" ", "")
					.replace(",", "-").trim();
		}
		return str;
	}

	// 对应的日期中第一次出现的索引
	private int getFirsShowtIndex(ArrayList<LinePoint> list, int day) {
		ArrayList<Integer> array = new ArrayList<Integer>();
		for (int i = 0; i < list.size(); i++) {
			array.add(list.get(i).day);
		}
		// Returns -1 if no row has that day. The callers pass days taken from the same list.
		return array.indexOf(day);
	}

	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.sure_btn:
				sure_btn.setVisibility(View.GONE);
				// Starts an upload run at the first real point. Each mHand case 4 then sends the
				// next one, so array_up must not be empty here.
				pos_up = 0;
				array_up = withoutHeaders(array_pois);
				singleThreadExecutor.execute(new UpdateLinePointThread(array_up.get(pos_up)));
				break;
			case R.id.button1:
				intent = new Intent(NewLineActivity.this, NewLinePointActivity.class);
				intent.putExtra("What_Action", "N");
				intent.putExtra("RouteId", routeid);
				// A new point defaults to the last row's city and day; with an empty list, only
				// the route id is passed.
				if (array_pois != null && array_pois.size() > 0) {
					LinePoint lp_last = array_pois.get(array_pois.size() - 1);
					if (!AppsCommonUtil.stringIsEmpty(lp_last.cityname)) {
						intent.putExtra("City", lp_last.cityname);
					}
					if (array_pois.size() > 0) {
						intent.putExtra("DAY", array_pois.get(array_pois.size() - 1).day);
					} else {
						intent.putExtra("DAY", 1);
					}
				}
				startActivity(intent);
				break;
			default:
				break;
			}
		}

	}

	private class MyOnItemClickListener implements LinePointBaseAdapter.OnRecyclerViewListener {

		@Override
		public void onItemClick(int pos) {
			LinePoint lp = array_point_list.get(pos);
			// Header rows (type 0) are not editable, so taps on them are ignored.
			if (lp.type > 0) {
				intent = new Intent(NewLineActivity.this, NewLinePointActivity.class);
				intent.putExtra("LinePoint", lp);
				intent.putExtra("What_Action", "U");
				Log.d("xwj", "准备修改的参数：" + lp.cityname + "***" + lp.comments
						+ "***" + lp.planname + "***" + lp.day);
				startActivity(intent);
			}
		}

		@Override
		public boolean onItemLongClick(int position) {
			// Passes no anchor view, so the menu is shown without one.
			showPopMenu(null, position);
			return true;
		}

		@Override
		public void onActionDownClick(int position) {
			SortOfAction(position, "DOWN");
		}

		@Override
		public void onActionUpClick(int position) {
			SortOfAction(position, "UP");
		}

	}

	private Handler mHand = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				JSONObject obj = (JSONObject) msg.obj;
				LinePointParse lpp = new LinePointParse(obj);
				// Parses the fetched points, builds the grouped list, and caches the points
				// without headers so the next resume reads from the database.
				array_pois = lpp.getLinePointsData();
				array_point_list = getHanderedList(array_pois);
				adapter = new LinePointBaseAdapter(NewLineActivity.this,
						array_point_list, 0);
				adapter.setOnRecyclerViewListener(new MyOnItemClickListener());
				points_list.setAdapter(adapter);
				lpd.saveAllPointContact(withoutHeaders(array_pois));
				break;
			case 1:
				AppsToast.toast(NewLineActivity.this, Toast.LENGTH_SHORT, "网络异常！");
				break;
			case 2:
				JSONObject obj2 = (JSONObject) msg.obj;
				try {
					int delete_recid = obj2.getInt("recId");
					// Uses the record id from the server reply for the database delete, but
					// removes the row at the remembered position delet_pos.
					lpd.deleteHisById(delete_recid + "", routeid);
					remove(delet_pos);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 3:
				// Guarded by size, so nothing is reloaded while the current list is empty.
				if (array_pois.size() > 0) {
					array_pois.clear();
					array_pois = lpd.getLinrPointDate(routeid);
					if (array_point_list.size() > 0) {
						array_point_list.clear();
					}
					array_point_list = getHanderedList(array_pois);
					adapter = new LinePointBaseAdapter(NewLineActivity.this,
							array_point_list, 1);
					adapter.setOnRecyclerViewListener(new MyOnItemClickListener());
					points_list.setAdapter(adapter);
				}
				break;
			case 4:
				// After onDestroy shuts the executor down, no further uploads are queued.
				if (singleThreadExecutor.isShutdown()) {
					break;
				}
				pos_up += 1;
				// Integer progress. With three points the dialog shows 33, 66 and then 100, which
				// dismisses it.
				int progres = pos_up * 100 / array_up.size();
				loadingdialog.show("同步数据中 " + progres + "%");
				if (pos_up < array_up.size()) {
					singleThreadExecutor.execute(new UpdateLinePointThread(array_up.get(pos_up)));
				}
				if (progres == 100) {
					loadingdialog.dismiss();
				}
				break;
			case 5:
				if (array_pois.size() > 0) {
					array_pois.clear();
				}
				// Same reload as onResume's database branch, in adapter mode 0.
				array_pois = lpd.getLinrPointDate(routeid);
				if (array_point_list.size() > 0) {
					array_point_list.clear();
				}
				array_point_list = getHanderedList(array_pois);
				adapter = new LinePointBaseAdapter(NewLineActivity.this, array_point_list, 0);
				adapter.setOnRecyclerViewListener(new MyOnItemClickListener());
				points_list.setAdapter(adapter);
				break;
			default:
				break;
			}
		}

	};
	/**
	 * Index into array_up of the point most recently sent in the current upload run.
	 */
	private int pos_up;

	// 获取路线节点目录
	private class getRouteLinePointList implements Runnable {

		@Override
		public void run() {
			// Runs off the main thread. The helper gets mHand and the loading dialog so it can
			// report back to the UI.
			httphelper.GetRouteFormList(NewLineActivity.this, mHand, userid, routeid, loadingdialog);
		}

	}

	// 删除目录中的节点
	private class deleteLinePoint implements Runnable {
		private String recid;

		public deleteLinePoint(String id) {
			recid = id;
		}

		@Override
		public void run() {
			httphelper.DeleteLinePoint(NewLineActivity.this, mHand, routeid, recid, userid, loadingdialog);

		}

	}

	// 修改节点
	private class UpdateLinePointThread implements Runnable {
		private LinePoint lp_t;

		public UpdateLinePointThread(LinePoint lp) {
			this.lp_t = lp;
		}

		@Override
		public void run() {
			// Uploads one point per task; the run moves forward only through mHand case 4.
			httphelper.AddOrUpdateLinePoint(NewLineActivity.this, mHand, userid, lp_t, null);
		}

	}
	
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		if (array_pois != null) {
			array_pois.clear();
		}
		if (array_point_list != null) {
			array_point_list.clear();
		}
		// Queued tasks may still finish, but mHand case 4 checks isShutdown and stops chaining
		// uploads.
		singleThreadExecutor.shutdown();
		super.onDestroy();
	}
	
	/**
	 * Public with a View parameter, so it can be bound as a click handler; it closes the screen.
	 */
	public void back(View v){
		finish();
	}
	
}
