/*
 * Shows a list of cities read from a SQLite table, with a header row holding the last located
 * city, and returns the picked city name to the caller under the extra "CITYNAME". The caller's
 * "WhoFlag" extra, 100 when absent, is kept in whoflag and decides the result code and the
 * Intent's target class. initView opens the database through DBManager, loads the rows (which
 * closes it again), then attaches the header, adapter, sidebar and click listener to the list.
 * Both click paths finish the activity whether or not a flag branch matched.
 */
package mailing.leyouyuan.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import mailing.leyouyuan.Activity.session.UserCenterActivity;
import mailing.leyouyuan.adapters.ListCityAdapter;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.datebasetools.DBManager;
import mailing.leyouyuan.defineView.Sidebar;
import mailing.leyouyuan.objects.CityModel;
import mailing.leyouyuan.ui.FragmentMain;

@SuppressLint({ "DefaultLocale", "InflateParams" })
public class CityListSelecterActivity extends LYYRootActivity {
	private View headView;
	private ListCityAdapter adapter = null;
	private ListView mCityLit = null;
	private Sidebar sidebar;
	private TextView localcity_tv = null;
	private DBManager openDateBase = null;
	private String[] sections = null;
	private SQLiteDatabase database = null;
	private ArrayList<CityModel> mCityNames = null;
	// Read once in onCreate. For each flag value that the click handlers recognise, the result
	// code sent back equals this value.
	private int whoflag = 0;
	private Intent data0 = null;
	private TextView tv_all=null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_list);
		openDateBase = new DBManager(this);
		whoflag = getIntent().getIntExtra("WhoFlag", 100);
		initView();
		// tv_all is made visible only for these three flags. Otherwise it keeps whatever
		// visibility the layout gives it.
		if (whoflag == 106 || whoflag == 109 || whoflag == 110){
			tv_all.setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void initView() {
		setNavigationBarTitle("城市");
		initBackListener(false);
		initRightListener(false, null, null);
		// Inflated with no parent, so it only joins the view tree through addHeaderView below.
		headView = RelativeLayout.inflate(this, R.layout.citylist_head, null);
		localcity_tv = (TextView) headView.findViewById(R.id.localcity_tv);
		tv_all=(TextView)findViewById(R.id.tv_all);
		tv_all.setOnClickListener(new MyOnClickListener());
		
		localcity_tv.setText(AppsSessionCenter.getLastLocalCity());
		localcity_tv.setOnClickListener(new MyOnClickListener());

		mCityLit = (ListView) findViewById(R.id.city_list);
		sidebar = (Sidebar) findViewById(R.id.sidebar);

		// database must be open before getCityNames runs, and getCityNames closes it again through
		// the static DBManager.closeDatabase.
		database = openDateBase.openDateBase();
		mCityNames = getCityNames();
		// The header is added before setAdapter, because older Android versions throw if
		// addHeaderView comes after the adapter is set.
		mCityLit.addHeaderView(headView);
		setAdapter(mCityNames);
		sidebar.setListView(mCityLit);
		mCityLit.setOnItemClickListener(new CityListOnItemClick());
	}

	/**
	 * Get the cities of China from SQLite database
	 * 
	 * */
	private ArrayList<CityModel> getCityNames() {
		ArrayList<CityModel> names = new ArrayList<CityModel>();
		// Keeps only rows with a non-empty BelongSort and orders them by City_letter, which each
		// model stores as NameSort.
		Cursor cursor = database.rawQuery(
				"SELECT * FROM T_City WHERE BelongSort!=" + "'' ORDER BY City_letter ", null);
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			CityModel cityModel = new CityModel();
			cityModel.CityName = cursor.getString(cursor
					.getColumnIndex("CityName"));
			cityModel.NameSort = cursor.getString(cursor
					.getColumnIndex("City_letter"));
			names.add(cityModel);
		}
		cursor.close();
		// The connection is released right after loading, so the database field is not used after
		// this call.
		DBManager.closeDatabase();
		return names;
	}

	private void setAdapter(List<CityModel> list) {
		// A null list leaves the ListView without an adapter, though getCityNames always returns a
		// list, possibly empty.
		if (list != null) {
			adapter = new ListCityAdapter(this, list);
			mCityLit.setAdapter(adapter);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	// Finishes without setting a result.
	public void back(View view) {
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mCityNames != null) {
			mCityNames.clear();
			mCityNames = null;
		}

	}

	class CityListOnItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
				long arg3) {
			// mCityLit.getAdapter() returns the header-aware wrapper, so pos counts the header
			// row. pos 0 is the header and yields null, and pos 3 yields mCityNames.get(2).
			CityModel cityModel = (CityModel) mCityLit.getAdapter().getItem(pos);
			// A null item, such as the header row, is ignored and the activity stays open.
			if (cityModel != null) {
				// Each recognised flag sends the city name back with a result code equal to the
				// flag. For 110 or an unknown flag no result is set, so the caller gets the
				// default cancelled result when finish runs.
				if (whoflag == 100) {
					// 首页进来
					data0 = new Intent(CityListSelecterActivity.this,
							FragmentMain.class);
					data0.putExtra("CITYNAME", cityModel.CityName);
					setResult(100, data0);
				} else if (whoflag == 101) {
					data0 = new Intent(CityListSelecterActivity.this,
							UserCenterActivity.class);
					data0.putExtra("CITYNAME", cityModel.CityName);
					setResult(101, data0);
				} else if (whoflag == 106) {
					// Builds an Intent with no target class, because only its extras reach the
					// caller.
					data0 = new Intent();
					data0.putExtra("CITYNAME", cityModel.CityName);
					setResult(106, data0);
				} else if (whoflag == 107) {
					// 搜索页面进来选择城市
					data0 = new Intent(CityListSelecterActivity.this,
							SearchActivity.class);
					data0.putExtra("CITYNAME", cityModel.CityName);
					setResult(107, data0);
				} else if (whoflag == 108) {
					// 结伴页面进来选择城市
					data0 = new Intent(CityListSelecterActivity.this,
							PubNewCallupActivity.class);
					data0.putExtra("CITYNAME", cityModel.CityName);
					setResult(108, data0);
				}else if (whoflag == 109) {
					// 发布页面进来选择城市
					data0 = new Intent(CityListSelecterActivity.this,
							PubNewCallupActivity.class);
					data0.putExtra("CITYNAME", cityModel.CityName);
					setResult(109, data0);
				}
				else if (whoflag != 110 && whoflag == 111) {
					// 行程规划
					data0 = new Intent(CityListSelecterActivity.this,
							PlanRouteActivity.class);
					data0.putExtra("CITYNAME", cityModel.CityName);
					setResult(111, data0);
				}
				finish();
			}
		}
	}

	private class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.localcity_tv:
				// Empty text means no located city is known yet. A toast reports that location is
				// in progress, and the activity stays open.
				if (localcity_tv.getText().length() == 0) {
					Toast.makeText(CityListSelecterActivity.this, "正在定位中···",
							Toast.LENGTH_SHORT).show();
				} else {
					// Uses the same flag-to-result mapping as the list click, except that 106 has
					// no branch here and reaches finish with no result set.
					if (whoflag == 100) {
						// 首页进来
						data0 = new Intent(CityListSelecterActivity.this,
								FragmentMain.class);
						data0.putExtra("CITYNAME", localcity_tv.getText()
								.toString());
						setResult(100, data0);
					} else if (whoflag == 101) {
						data0 = new Intent(CityListSelecterActivity.this,
								UserCenterActivity.class);
						data0.putExtra("CITYNAME", localcity_tv.getText()
								.toString());
						setResult(101, data0);
					} else if (whoflag == 107) {
						// 搜索页面进来选择城市
						data0 = new Intent(CityListSelecterActivity.this,
								SearchActivity.class);
						data0.putExtra("CITYNAME", localcity_tv.getText()
								.toString());
						setResult(107, data0);
					} else if (whoflag == 108) {
						// 结伴页面进来选择城市
						data0 = new Intent(CityListSelecterActivity.this,
								PubNewCallupActivity.class);
						data0.putExtra("CITYNAME", localcity_tv.getText()
								.toString());
						setResult(108, data0);
					}else if (whoflag == 109) {
						// 发布页面进来选择城市
						data0 = new Intent(CityListSelecterActivity.this,
								PubNewCallupActivity.class);
						data0.putExtra("CITYNAME", localcity_tv.getText()
								.toString());
						setResult(109, data0);
					}

					else if (whoflag != 110 && whoflag == 111) {
						// 行程规划
						data0 = new Intent(CityListSelecterActivity.this, PlanRouteActivity.class);
						data0.putExtra("CITYNAME", localcity_tv.getText().toString());
						setResult(111, data0);
					}
					finish();
				}
				break;
			}
		}
	}
}
