/*
 * Collects one trip expense (amount, purpose, note, payment mode, time) from a form and records it
 * both locally and on the server. Pop-up menus fill the purpose and payment fields, and a
 * date-time picker result received in onActivityResult replaces the default record time. On
 * confirm, the form becomes a FeeRecord. After validation, an upload is queued on a single-thread
 * executor if the network is up. Either way, a Travels row is saved to the local database, an
 * update event goes out on EventBus and the screen closes. A successful upload reply reaches
 * mhand, which rewrites that row with the server's recId and stores the FeeRecord.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.datebasetools.FeeRecordDao;
import mailing.leyouyuan.datebasetools.InTheWayRecordDao;
import mailing.leyouyuan.datebasetools.MyDetailInfo;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.defineView.PopupMenu;
import mailing.leyouyuan.objects.EventAction;
import mailing.leyouyuan.objects.FeeRecord;
import mailing.leyouyuan.objects.MenuItem;
import mailing.leyouyuan.objects.Travels;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.DateTimeUtil;
import mailing.leyouyuan.tools.HttpHandHelp2;
import mailing.leyouyuan.tools.ImageUpLoadTool;
import mailing.leyouyuan.tools.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class RouteCostActivity extends Activity implements
		PopupMenu.OnItemSelectedListener {

	/**
	 * Local store for the Travels row that stands for this expense; it is written on confirm and
	 * updated again when the server reply arrives.
	 */
	private InTheWayRecordDao itwrD;
	@ViewInject(R.id.paytype)
	private TextView paytype;
	@ViewInject(R.id.show_usetype)
	private EditText show_usetype;
	@ViewInject(R.id.cost_v)
	private EditText cost_v;
	@ViewInject(R.id.time_record)
	private TextView time_record;
	@ViewInject(R.id.flag_right)
	private ImageButton usevalue_btn;
	@ViewInject(R.id.cost_record)
	private EditText cost_record;
	@ViewInject(R.id.btn_sure_ecd)
	private Button btn_sure_ecd;
	@ViewInject(R.id.btn_cancle_ecd)
	private Button btn_cancle_ecd;
	/**
	 * Set just before each menu opens, so that onItemSelected knows which field the chosen index
	 * belongs to.
	 */
	private int whoflag = 0;// 1：用途菜单，2：支付方式菜单
	/**
	 * Menu item ids are indexes into this array, so the order here decides which text
	 * onItemSelected writes.
	 */
	String[] usetypes = { "门票", "游船", "餐费", "住宿", "火车票", "油费", "过路费" };
	/**
	 * Index i becomes paymode i+1, matching the 1/2/3 codes noted on paymode.
	 */
	String[] paytypes = { "现金", "刷卡", "网银" };
	private String city = null;// 记录地点和行程地点：
	private String place;
	/**
	 * Set once in onCreate and never changed by the picker, unlike reTime.
	 */
	private String cdate;
	private String routeid;
	private MyDetailInfo md;
	private FeeRecordDao frD;
	private ImageUpLoadTool iutool;
	private String paymode = "1";// 1现金 2刷卡 3网银
	private String userhead;
	/**
	 * Record time that is shown and saved; it starts equal to cdate and is replaced by the picker
	 * result.
	 */
	private String reTime;
	/**
	 * Holds the row saved on confirm, so the reply handler can reuse its local _id.
	 */
	private Travels trs = null;
	private String showusername;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editcost_dialog_layout);
		routeid = getIntent().getStringExtra("RouteId");
		Log.d("xwj", "行程Id：" + routeid);
		lodingdialog = new AppsLoadingDialog(this);
		// A single thread runs uploads one at a time off the UI thread; it is shut down in
		// onDestroy.
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		httphelper = HttpHandHelp2.getInstance(this);
		// Must run before any of the @ViewInject fields below are used, since this call fills
		// them.
		ViewUtils.inject(this);

		userid = AppsSessionCenter.getCurrentMemberId();
		city = AppsSessionCenter.getLastLocalCity();
		place = city;// 默认费用记录地点就在当前城市

		md = new MyDetailInfo(this);
		userhead = md.getMyHeadImg();

		frD = new FeeRecordDao(this);
		showusername = MyApplication.getUserName0();
		// Both timestamps start as the same moment; only reTime can change afterwards.
		cdate = DateTimeUtil.getYYMMDDHHmmss();
		reTime = cdate;
		itwrD = new InTheWayRecordDao(this);
		usevalue_btn.setOnClickListener(new MyOnClickListener());
		paytype.setOnClickListener(new MyOnClickListener());
		btn_cancle_ecd.setOnClickListener(new MyOnClickListener());
		btn_sure_ecd.setOnClickListener(new MyOnClickListener());
		time_record.setOnClickListener(new MyOnClickListener());
		time_record.setText(reTime);// 默认Now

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

	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.time_record:
				Intent intent = new Intent(RouteCostActivity.this,
						DateTimePickerActivity.class);
				// The same code 1700 is the request code checked in onActivityResult.
				intent.putExtra("WCODE", 1700); // 定义该节点的行为
				intent.putExtra("VSHOW", "DT");
				startActivityForResult(intent, 1700);
				break;
			case R.id.flag_right:
				whoflag = 1;
				showPopMenu(usetypes, 1);
				break;
			case R.id.paytype:
				whoflag = 2;
				showPopMenu(paytypes, 2);
				break;
			case R.id.btn_cancle_ecd:
				finish();
				break;

			case R.id.btn_sure_ecd:
				// fr is assigned before validation, so a rejected form still leaves it set; the
				// upload task and the reply handler read their values from fr.
				fr = new FeeRecord();
				fr.route_id = routeid;
				fr.userid = userid;
				fr.username = showusername;
				fr.userhead = userhead;
				fr.money = cost_v.getText().toString();
				fr.usefor = show_usetype.getText().toString();
				fr.feerecord = cost_record.getText().toString();
				fr.recordtime = reTime;
				fr.isuploaded = "true";
				// Text stored in the Travels row; for example, purpose 门票, amount 80 and note x
				// give "门票:80元\nx".
				fee_record = fr.usefor + ":" + fr.money + "元\n" + fr.feerecord;

				// An empty amount or purpose stops here, before any upload or local save, and the
				// form stays open.
				if (AppsCommonUtil.stringIsEmpty(fr.money)) {
					AppsToast.toast(RouteCostActivity.this, Toast.LENGTH_SHORT, "费用不能为空哦！");
					break;
				}
				if (AppsCommonUtil.stringIsEmpty(fr.usefor)) {
					AppsToast.toast(RouteCostActivity.this, Toast.LENGTH_SHORT, "请填写费用用途！");
					break;
				}
				// Without a network, only the local row below is written.
				if (Util.isNetworkConnected(RouteCostActivity.this))
					singleThreadExecutor.execute(new CostRecordThread());
				else
					AppsToast.toast(RouteCostActivity.this, Toast.LENGTH_SHORT, "没有可用网络！");
				// Saved right away with -1 in the second argument. A successful upload reply writes
				// the server's recId into this row.
				trs = new Travels(0, -1, routeid, showusername, userid, city,
						place, null, fee_record, reTime, cdate, null, null, 0,
						0, 1, 4, null, null, null, null, null,
						null, null);
				// The returned row id is kept in trs._id so the reply handler can pass the same id
				// to upDateRecord.
				trs._id = (int) itwrD.saveTravelRecord(trs);
				// Posted only after the local row has been saved.
				EventBus.getDefault().post(
						new EventAction(200, "Update"));

				finish();
				break;
			default:
				break;

			}
		}
	}

	/**
	 * Item ids are the array indexes 0..n-1; whoflag 1 anchors the menu to the purpose button, and
	 * any other value anchors it to the payment field.
	 */
	private void showPopMenu(String[] values, int whoflag) {
		PopupMenu menu = new PopupMenu(this);
		menu.setOnItemSelectedListener(this);
		for (int i = 0; i < values.length; i++) {
			menu.add(i, values[i]);
		}
		if (whoflag == 1)
			menu.show(usevalue_btn);
		else
			menu.show(paytype);

	}

	@Override
	public void onItemSelected(MenuItem mi) {
		// Only the payment menu changes paymode; for example, index 1 (刷卡) gives "2".
		if (whoflag == 2)
			paymode = String.valueOf(mi.getItemId() + 1);
		switch (mi.getItemId()) {
		case 0:
			if (whoflag == 1)
				show_usetype.setText(usetypes[0]);
			else
				paytype.setText(paytypes[0]);
			break;
		case 1:
			if (whoflag == 1)
				show_usetype.setText(usetypes[1]);
			else
				paytype.setText(paytypes[1]);
			break;
		case 2:
			if (whoflag == 1)
				show_usetype.setText(usetypes[2]);
			else
				paytype.setText(paytypes[2]);
			break;
		// Indexes 3 to 6 exist only in usetypes, since paytypes has three entries, so these cases
		// ignore whoflag.
		case 3:
			show_usetype.setText(usetypes[3]);
			break;
		case 4:
			show_usetype.setText(usetypes[4]);
			break;
		case 5:
			show_usetype.setText(usetypes[5]);
			break;
		case 6:
			show_usetype.setText(usetypes[6]);
			break;

		default:
			break;
		}

	}

	public void back(View view) {
		finish();
	}

	/**
	 * Last FeeRecord built on confirm; CostRecordThread reads it and mhand saves it after a
	 * successful upload.
	 */
	private FeeRecord fr = null;
	private String fee_record;
	private HttpHandHelp2 httphelper = null;
	private ExecutorService singleThreadExecutor;
	private AppsLoadingDialog lodingdialog;
	/**
	 * Current member id read in onCreate; it is sent with the upload and stored in both records.
	 */
	private String userid;
	/**
	 * Created on the main thread, so replies are handled on the UI thread. What 5 carries the
	 * server JSON with recId; what 6 means the upload failed.
	 */
	private Handler mhand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 5:// 记录费用 回传
				try {
					JSONObject jobj = (JSONObject) msg.obj;
					int recId = jobj.getInt("recId");
					// Rebuilt with the local _id and the server recId; apart from those two
					// values, it differs from the first save only in the fourteenth argument, 1
					// instead of 0.
					trs = new Travels(trs._id, recId, routeid, showusername, userid,
							city, place, null, fee_record, reTime, cdate, null,
							null, 1, 0, 1, 4, null, null, null,
							null, null, null, null);
					itwrD.upDateRecord(trs);
					// The FeeRecord is stored locally only after the server reply has been parsed.
					if(fr!=null)
					frD.saveFeeRecord(fr);

					EventBus.getDefault().post(
							new EventAction(200, "Update"));
					RouteCostActivity.this.finish();
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			case 6:// 记录费用失败
				AppsToast.toast(RouteCostActivity.this, Toast.LENGTH_SHORT, "网络异常，请稍后重试！");
				Log.d("xwj", "费用记录失败！");
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		frD.closeDataBase();
		// shutdown still lets an already queued upload run, but accepts no new tasks.
		singleThreadExecutor.shutdown();
	}

	// 上传费用
	private class CostRecordThread implements Runnable {
		@Override
		public void run() {
			// Passes mhand so the result can come back as a what 5 or what 6 message on the UI
			// thread.
			httphelper.RecordCost(RouteCostActivity.this, userid, routeid,
					fr.usefor, fr.money, paymode, fr.feerecord, mhand);

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the picker started with code 1700 is handled, and null data keeps the previous
		// reTime.
		if (requestCode == 1700) {
			if (data != null) {
				String datetime = data.getStringExtra("DateTime").toString();
				// Only reTime changes; cdate keeps the time the screen was opened.
				reTime = datetime;
				Log.d("xwj", "费用记录时间：" + reTime);
				time_record.setText(datetime);
			}
		}

	}
}
