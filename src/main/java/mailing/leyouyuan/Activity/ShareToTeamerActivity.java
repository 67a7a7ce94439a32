/*
 * Lists the members of a route and shares one travel record with the member the user taps. On
 * creation it loads the first 60 members on a single background thread, using the route id from
 * the Travel extra and the last known position. The list reply reaches mhand as message 1, which
 * drops the current user's entry and fills the adapter. Tapping a member stores that id in tuserid
 * and hands the record to ImageUpLoadTool, whose replies 4 or 5 close the loading dialog and show
 * a success toast.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.adapters.TeamerAdapter;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.defineView.AutoListView;
import mailing.leyouyuan.objects.Teamer;
import mailing.leyouyuan.objects.TeamerParse;
import mailing.leyouyuan.objects.Travels;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp2;
import mailing.leyouyuan.tools.ImageUpLoadTool;

import org.json.JSONObject;

public class ShareToTeamerActivity extends Activity {
	@ViewInject(R.id.list_mfriend)
	private AutoListView list_teamers;
	@ViewInject(R.id.title_mafa)
	private TextView title_mafa;
	@ViewInject(R.id.refreashbtn)
	private TextView refreashbtn;

	private ExecutorService singleThreadExecutor;
	private HttpHandHelp2 httphelper = null;
	private String sessionid;
	private String fromuid;
	private String latitude;
	private String longitude;
	private AppsLoadingDialog loadingdialog;
	private TeamerAdapter adapter;
	private ImageUpLoadTool iutool;
	/**
	 * Id of the member last tapped; set just before shareToMyFriend and sent as the share target.
	 */
	private int tuserid;
	private ArrayList<Teamer> array_tm = null;
	/**
	 * Set only when WHO is ITWA; it is both the record to share and the source of the route id for
	 * the member query.
	 */
	private Travels tr0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myteamers_layout);
		loadingdialog = new AppsLoadingDialog(ShareToTeamerActivity.this);
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		httphelper = HttpHandHelp2.getInstance(ShareToTeamerActivity.this);
		fromuid = AppsSessionCenter.getCurrentMemberId();
		sessionid = AppsSessionCenter.getSessionId();
		// Expected as "lat,lon": for example "30.5,114.3" gives latitude "30.5" and longitude
		// "114.3"; the value must contain a comma or index 1 throws.
		String latlont = AppsSessionCenter.getLastLatLot();
		latitude = latlont.split(",")[0];
		longitude = latlont.split(",")[1];
		ViewUtils.inject(this);
		list_teamers.setOnItemClickListener(new MyOnitemclicklistener());
		refreashbtn.setOnClickListener(new MyOnClickListener());
		Intent data = getIntent();
		// The caller must pass a WHO extra; only ITWA sets the title and tr0, which
		// GetTeamerThread reads.
		if (data.getStringExtra("WHO").equals("ITWA")) {
			title_mafa.setText("分享给");
			tr0 = data.getParcelableExtra("Travel");
		}
		singleThreadExecutor.execute(new GetTeamerThread(1, 0));
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	private class GetTeamerThread implements Runnable {
		int whataction;
		int nStart;

		/**
		 * Every call here passes 1 and offset 0, so only the first page is ever requested.
		 */
		public GetTeamerThread(int whataction, int nStart) {
			this.whataction = whataction;
			this.nStart = nStart;
		}

		@Override
		public void run() {
			// With nStart 0 and page size "60", one request asks for the first 60 members of tr0's
			// route near the last known position.
			httphelper.getTeamerList(ShareToTeamerActivity.this, whataction, mhand, fromuid, sessionid, tr0.routeid, nStart + "", "60", longitude, latitude, null);
		}

	}

	private Handler mhand = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				list_teamers.onRefreshComplete();
				TeamerParse tp = new TeamerParse((JSONObject) msg.obj);
				array_tm = tp.getTeamerArrayDate();
				// The result size is the raw count, taken before the current user's entry is
				// removed.
				list_teamers.setResultSize(array_tm.size());
				if (array_tm.size() > 0) {
					refreashbtn.setVisibility(View.GONE);
					for(int i=0;i<array_tm.size();i++){
						// Integer.valueOf makes this a numeric comparison with the int userid; a
						// non-numeric fromuid would throw NumberFormatException.
						if(array_tm.get(i).userid==Integer.valueOf(fromuid)){
							array_tm.remove(i);
						}
					}
					adapter = new TeamerAdapter(ShareToTeamerActivity.this, array_tm,2);
					list_teamers.setAdapter(adapter);
				} else {
					// An empty list shows the refresh button, which re-runs the same first-page
					// query.
					refreashbtn.setVisibility(View.VISIBLE);
				}
				break;

			// Both upload replies 4 and 5 are treated as a successful share.
			case 4:
			case 5:
				loadingdialog.dismiss();
				AppsToast.toast(ShareToTeamerActivity.this, Toast.LENGTH_SHORT, "分享成功！");
				break;
			}
		};
	};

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

	private class MyOnitemclicklistener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
			// 列表带有头部，数据下标为 pos - 1
			if (array_tm.size() > 0 && pos >= 1 && pos - 1 < array_tm.size()) {
				loadingdialog.show("正在分享···");
				tuserid = array_tm.get(pos - 1).userid;
				shareToMyFriend(tr0);
			}
		}

	}

	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.refreashbtn:
				singleThreadExecutor.execute(new GetTeamerThread(1, 0));
				break;
			}
		}

	}

	private void shareToMyFriend(Travels tr_t) {
		switch (tr_t.record_type) {
		case 1:// 文本和图片
			// Chooses which image paths to upload: recid 12 with addedimgpath "a.jpg" sends
			// "a.jpg" alone; recid -1 with "a.jpg" sends filepath_local + ",a.jpg"; any other
			// combination sends filepath_local alone.
			String needaddimgpaths = "";
			if (!AppsCommonUtil.stringIsEmpty(tr_t.addedimgpath) && tr_t.recid > 0) {// 有图片
																						// 并且有记录id
				needaddimgpaths = tr_t.addedimgpath;
			} else if (!AppsCommonUtil.stringIsEmpty(tr_t.addedimgpath) && tr_t.recid == -1) {// 有图片没有记录id
				needaddimgpaths = tr_t.filepath_local + "," + tr_t.addedimgpath;
			} else if (AppsCommonUtil.stringIsEmpty(tr_t.addedimgpath) && tr_t.recid == -1) {// 没有图片没有记录id
				needaddimgpaths = tr_t.filepath_local;
			} else {// 其他情况
				needaddimgpaths = tr_t.filepath_local;
			}
			// The tapped member's id goes in as the target user, and the coordinates are joined as
			// "lont,lat".
			iutool = new ImageUpLoadTool(2, tr_t._id, ShareToTeamerActivity.this, mhand, null, tuserid + "",tr_t.routeid, tr_t.recid + "", tr_t.record_type, fromuid,
					tr_t.ispublic, tr_t.intravel, tr_t.scity, tr_t.place, tr_t.lont + "," + tr_t.lat, tr_t.text_txt, tr_t.recordtime, needaddimgpaths);
			break;
		case 3:// 语音
			// A voice record uploads its local voice file; the video branch below passes no file
			// path.
			iutool = new ImageUpLoadTool(2, tr_t._id, ShareToTeamerActivity.this, mhand, null, tuserid + "",tr_t.routeid, tr_t.recid + "", tr_t.record_type, fromuid,
					tr_t.ispublic, tr_t.intravel, tr_t.scity, tr_t.place, tr_t.lont + "," + tr_t.lat, tr_t.text_txt, tr_t.recordtime, tr_t.voicepath_local);
			break;
		case 4:// 视频
			iutool = new ImageUpLoadTool(2, tr_t._id, ShareToTeamerActivity.this, mhand, null, tuserid + "", tr_t.routeid,tr_t.recid + "", tr_t.record_type, fromuid,
					tr_t.ispublic, tr_t.intravel, tr_t.scity, tr_t.place, tr_t.lont + "," + tr_t.lat, tr_t.text_txt, tr_t.recordtime, null);
			break;
		}
		// Only exceptions thrown while starting the upload land here; later results arrive through
		// mhand.
		try {
			iutool.uploadOnTheWay();
		} catch (Exception e) {
			e.printStackTrace();
			loadingdialog.dismiss();
			AppsToast.toast(ShareToTeamerActivity.this, Toast.LENGTH_SHORT, "分享失败！");
		}
	}
	
	public void back(View view){
		
		finish();
	}

}
