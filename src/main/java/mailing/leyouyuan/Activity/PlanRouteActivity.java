/*
 * First step of route planning. The user picks a start city and builds an ordered list of stops,
 * and both are then handed to PlanRouteTwoActivity. Each button opens a picker screen for a
 * result. onActivityResult dispatches on the picker's result code, not the request code, and
 * passes the chosen place to addPlace. addPlace keeps two lists in step: full place records that
 * are sent onward, and display names bound to the list view. The start city defaults to the last
 * located city stored in the session.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;

/**
 * 规划行程：选出发城市和目的地，交给PlanRouteTwoActivity推荐线路
 */
public class PlanRouteActivity extends Activity {
	/**
	 * Static reference assigned in onCreate so that other screens can reach this instance; it is
	 * never cleared here.
	 */
	public static PlanRouteActivity instance = null;
	@ViewInject(R.id.startcity_pra)
	private TextView startcity_pra;
	@ViewInject(R.id.addplace_pra)
	private Button addplace_pra;
	@ViewInject(R.id.addcity_pra)
	private Button addcity_pra;
	@ViewInject(R.id.places_pra)
	private ListView places_pra;
	@ViewInject(R.id.next_pra)
	private Button next_pra;

	private String scity;
	/**
	 * Each entry holds the keys name, city, lat, lng and uid. An ArrayList of HashMap is
	 * Serializable, which lets the whole list travel as one Intent extra.
	 */
	private ArrayList<HashMap<String, String>> array_midpoints = new ArrayList<HashMap<String, String>>();
	/**
	 * Index i here matches index i in array_midpoints; the adapter displays this list directly.
	 */
	private ArrayList<String> placenames = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.planroutelayout);
		instance = this;
		ViewUtils.inject(this);
		scity = AppsSessionCenter.getLastLocalCity();
		startcity_pra.setText(scity);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, placenames);
		places_pra.setAdapter(adapter);
		startcity_pra.setOnClickListener(new MyOnClickListener());
		addplace_pra.setOnClickListener(new MyOnClickListener());
		addcity_pra.setOnClickListener(new MyOnClickListener());
		next_pra.setOnClickListener(new MyOnClickListener());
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

	public void back(View v) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picker closed without data leaves the start city and the stops untouched.
		if (data == null) {
			return;
		}
		// The switch is on resultCode, so each picker must reply with the agreed code: 111 for the
		// start city, 9 for a searched place, and 100 or 1000 for a destination city.
		switch (resultCode) {
		case 111:// 出发城市
			scity = data.getStringExtra("CITYNAME");
			startcity_pra.setText(scity);
			break;
		case 9:// 搜索到的地点
			addPlace(data.getStringExtra("Name"), data.getStringExtra("City"), data.getStringExtra("Lat"),
					data.getStringExtra("Lont"), data.getStringExtra("Uid"));
			break;
		case 100:
		case 1000:// 目的城市
			String city = data.getStringExtra("City");
			// A city stop has no coordinates or uid, so those keys get empty strings, and the city
			// name doubles as the display name.
			addPlace(city, city, "", "", "");
			break;
		}
	}

	/**
	 * Stops are only ever appended, in the order chosen; the same place picked twice appears
	 * twice.
	 */
	private void addPlace(String name, String city, String lat, String lng, String uid) {
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("name", name);
		hm.put("city", city);
		hm.put("lat", lat);
		hm.put("lng", lng);
		hm.put("uid", uid);
		array_midpoints.add(hm);
		placenames.add(name);
		// The adapter wraps placenames directly and is not told of changes otherwise, so this call
		// is needed to refresh the list.
		adapter.notifyDataSetChanged();
	}

	private class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			case R.id.startcity_pra:
				intent = new Intent(PlanRouteActivity.this, CityListSelecterActivity.class);
				intent.putExtra("WhoFlag", 111);
				startActivityForResult(intent, 111);
				break;
			case R.id.addplace_pra:
				intent = new Intent(PlanRouteActivity.this, SearchActivity.class);
				intent.putExtra("Type", "PRA9");
				intent.putExtra("City", scity);
				startActivityForResult(intent, 9);
				break;
			case R.id.addcity_pra:
				intent = new Intent(PlanRouteActivity.this, CityListActivity.class);
				startActivityForResult(intent, 1000);
				break;
			case R.id.next_pra:
				// Only the start city is required; an empty stop list is still sent on.
				if (AppsCommonUtil.stringIsEmpty(scity)) {
					AppsToast.toast(PlanRouteActivity.this, Toast.LENGTH_SHORT, "请先选择出发城市");
					break;
				}
				intent = new Intent(PlanRouteActivity.this, PlanRouteTwoActivity.class);
				intent.putExtra("MidPoints", array_midpoints);
				intent.putExtra("SCITY", scity);
				startActivity(intent);
				break;
			}
		}
	}
}
