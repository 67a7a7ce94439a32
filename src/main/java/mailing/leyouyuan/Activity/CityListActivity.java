/*
 * Lets the user pick a city from a local SQLite city table and hands the choice back to the
 * calling activity as a result. onCreate first calls initView to look up the views and attach
 * listeners. It then fills a flat list from rows with _id below 5, and an expandable list from
 * rows above 4, split into groups and children by BelongSort. ListViewUtil sets both lists'
 * heights to fit their content, and expanding or collapsing a group recomputes that height. Every
 * pick calls setResult and finishes: 1000 from the flat list, and 100 from the expandable list or
 * the located-city label, both under the extra "City".
 */
package mailing.leyouyuan.Activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import mailing.leyouyuan.adapters.MainListExpandableListAdapter;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.datebasetools.DBManager;
import mailing.leyouyuan.defineView.MyEditView;
import mailing.leyouyuan.objects.CityModel;
import mailing.leyouyuan.tools.ListViewUtil;
import mailing.leyouyuan.ui.FragmentMain;

public class CityListActivity extends LYYRootActivity {
	private ListView citys_list0=null;
	private SQLiteDatabase database=null;
	/**
	 * Two-slot result of getProvinceCity: index 0 holds the group rows and index 1 the child rows,
	 * and onCreate casts each back to ArrayList<CityModel>.
	 */
	private Object[] objs_array=null;
	private ExpandableListView exlistview=null;
	private MyEditView mev=null;
	private TextView localcity_tv=null;
	/**
	 * The same list object is both the flat list's adapter data and what MyOnItemClickListener
	 * indexes, so row positions and list indexes line up.
	 */
	private ArrayList<String> citys0=null;
	private MainListExpandableListAdapter adapters0=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.citylistlayout);
		initView();
		
		// initView must run first, because citys_list0 and exlistview are only assigned there.
		citys0=getZhiXiaCity();
		ArrayAdapter<String> adapter0=new ArrayAdapter<String>(this, R.layout.childcitylayout, citys0);
		citys_list0.setAdapter(adapter0);
		ListViewUtil.setListViewHeightBasedOnChildren0(citys_list0);
		
		objs_array=getProvinceCity();
		adapters0=new MainListExpandableListAdapter(CityListActivity.this, (ArrayList<CityModel>)objs_array[0],(ArrayList<CityModel>)objs_array[1]);
		exlistview.setAdapter(adapters0);
		ListViewUtil.setListViewHeightBasedOnChildren0(exlistview);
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
	
	public void initView(){
		setNavigationBarTitle("城市选择");
		initBackListener(false);
		initRightListener(true, null, null);
		
		localcity_tv=(TextView)findViewById(R.id.localcity_tv);
		localcity_tv.setText(AppsSessionCenter.getLastLocalCity());
		localcity_tv.setOnClickListener(new myClickListener());
		
		mev=(MyEditView)findViewById(R.id.mev);
		mev.getIBtn().setOnClickListener(new myClickListener());
		
		citys_list0=(ListView)findViewById(R.id.citys_list0);
		citys_list0.setOnItemClickListener(new MyOnItemClickListener());
		
		exlistview=(ExpandableListView)findViewById(R.id.exlistview);
		exlistview.setOnChildClickListener(new MyOnItemClickListener1());
		
		exlistview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			
			@Override
			public void onGroupExpand(int groupPosition) {
				// The loop matches at most one i, the one equal to groupPosition, so it acts only
				// when groupPosition is below 27 and that group is expanded. It resizes that group
				// and then recomputes the whole list height.
				for(int i=0;i<27;i++){
					if(groupPosition==i && exlistview.isGroupExpanded(i)){
						ListViewUtil.setExpandedListViewHeightBasedOnChildren(exlistview,groupPosition);
						ListViewUtil.setListViewHeightBasedOnChildren0(exlistview);
						Log.d("CityList", "Expand to collapse");
					}
				}
				
			}
		});
		exlistview.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
			@Override
			public void onGroupCollapse(int groupPosition) {
				// Collapsing runs the reverse height step for any group position, with no range
				// check.
				ListViewUtil.setCollapseListViewHeightBasedOnChildren(exlistview,groupPosition);
				ListViewUtil.setListViewHeightBasedOnChildren0(exlistview);
			}
		});
	}
	
	private Object[] getProvinceCity(){
		Object[] objs=new Object[2];
		ArrayList<CityModel> prevince0=new ArrayList<CityModel>();
		ArrayList<CityModel> mcitys=new ArrayList<CityModel>();
		// Opens the database file under DBManager.DB_PATH on each call and closes it before
		// returning, so this method and getZhiXiaCity never share a connection.
		database=SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH+"/"+"china_city_name.db",null);
		Cursor cursor=database.rawQuery("SELECT * FROM T_city where _id>4",null);
		Log.d("CityList", "数据库中数据个数："+cursor.getCount());
		for(int i=0;i<cursor.getCount();i++){
			cursor.moveToPosition(i);
			CityModel cityModel=new CityModel();
			// A row whose BelongSort is the empty string becomes a group with only id and name.
			// Any other row becomes a child that also keeps its BelongSort value.
			if(cursor.getString(cursor.getColumnIndex("BelongSort")).equals("")){
				cityModel.id=cursor.getInt(cursor.getColumnIndex("_id"));
				cityModel.CityName=cursor.getString(cursor.getColumnIndex("CityName"));
				
				prevince0.add(cityModel);
			}else{
				cityModel.id=cursor.getInt(cursor.getColumnIndex("_id"));
				cityModel.CityName=cursor.getString(cursor.getColumnIndex("CityName"));
				cityModel.BelongSort=cursor.getString(cursor.getColumnIndex("BelongSort"));
				
				mcitys.add(cityModel);
			}
		}
		objs[0]=prevince0;
		objs[1]=mcitys;
		database.close();
		cursor.close();
		return objs;
	}
	//获取直辖市的城市
	private ArrayList<String> getZhiXiaCity(){
		// Assigns the field itself, so the field and the return value are the same list.
		citys0=new ArrayList<String>();
		database=SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH+"/"+"china_city_name.db",null);
		Cursor cursor=database.rawQuery("SELECT * FROM T_city where _id<5",null);
		for(int i=0;i<cursor.getCount();i++){
			cursor.moveToPosition(i);
			citys0.add(cursor.getString(cursor.getColumnIndex("CityName")));
			Log.d("CityList", "直辖市的个数："+cursor.getCount());
		}
		cursor.close();
		database.close();
		return citys0;
	}
	/*********ListView:0*****************/
	private class MyOnItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Intent data1=new Intent(CityListActivity.this,PlanRouteActivity.class);
			// position is the row index in citys0, so tapping the third row returns citys0.get(2).
			data1.putExtra("City", citys0.get(position).toString());
			// setResult only stores the Intent for the caller's onActivityResult, and the class
			// named in the Intent does not decide who receives it.
			setResult(1000, data1);
			CityListActivity.this.finish();
		}
	}
	/*********ExpandableListview:1*****************/
	private class MyOnItemClickListener1 implements ExpandableListView.OnChildClickListener{
		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			Intent data2=new Intent(CityListActivity.this,FragmentMain.class);
			// The child object's toString gives the city string that is sent back under "City".
			String cm=adapters0.getChild(groupPosition, childPosition).toString();
			Log.d("CityList", "选择的城市："+cm);
			data2.putExtra("City",cm);
			setResult(100, data2);
			CityListActivity.this.finish();
			return true;
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(citys0!=null){	
			citys0.clear();
			citys0=null;
		}
		
	}
	private class myClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.localcity_tv:
				// Empty label text means no located city is stored yet. A toast says location is
				// in progress, and the activity stays open.
				if(localcity_tv.getText().length()==0){
					Toast.makeText(CityListActivity.this, "正在定位中···", Toast.LENGTH_SHORT).show();
				}else{
					Intent data0=new Intent(CityListActivity.this,FragmentMain.class);
					data0.putExtra("City", localcity_tv.getText().toString());
					setResult(100, data0);
					CityListActivity.this.finish();
				}
				break;
			// These branches handle clicks from whichever views were given this listener. topback
			// finishes without setting a result, and clearbtn only empties the edit view.
			case R.id.topback:
				CityListActivity.this.finish();
				break;
			case R.id.clearbtn:
				mev.clearText();
				break;
			}
		}
	}

}
