/*
 * Shows a gift-exchange order passed in by Intent and, when the user confirms, submits it on a
 * background thread. onCreate reads the OrderInfo and the quota extras, fills the text views
 * through setData, and wires both buttons. A confirm click either queues SureOrderThread at once
 * or first checks the quota held in hasnum and numinfo. exchangeGift is handed mhand, so the
 * outcome comes back as a message code that is shown as a toast on the UI thread.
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
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.objects.OrderInfo;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp2;

/**
 * 订单确认页
 * 
 */
public class SureOrderActivity extends Activity
{
	@ViewInject(R.id.g_name)
	private TextView g_name;
	@ViewInject(R.id.g_num)
	private TextView g_num;
	@ViewInject(R.id.g_money)
	private TextView g_money;
	@ViewInject(R.id.g_username)
	private TextView g_username;
	@ViewInject(R.id.g_phone)
	private TextView g_phone;
	@ViewInject(R.id.g_address)
	private TextView g_address;
	@ViewInject(R.id.g_postcode)
	private TextView g_postcode;
	@ViewInject(R.id.sure_soa)
	private Button sure_soa;
	@ViewInject(R.id.amendbtn_soa)
	private Button amendbtn_soa;

	private AppsLoadingDialog lodingdialog;
	private HttpHandHelp2 httphelper = null;
	/**
	 * One worker thread, so repeated confirm clicks queue and reach the server one at a time
	 * rather than in parallel.
	 */
	private ExecutorService singleThreadExecutor;
	private String userid;
	private String sessionid;
	private OrderInfo oinfo;
	private int hasnum = 0;
	private int numinfo;
	/**
	 * True means the quota applies; the confirm handler skips the check only when this is false.
	 */
	private boolean munlimit;

	/**
	 * Result codes: 0 exchange succeeded, 1 exchange failed, 2 not enough gold, 3 exchanged but
	 * sending failed; any other code is ignored.
	 */
	private Handler mhand = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case 0:
					AppsToast.toast(SureOrderActivity.this, Toast.LENGTH_SHORT, "兑换成功，等着收宝贝吧！");
					break;
				case 1:
					AppsToast.toast(SureOrderActivity.this, Toast.LENGTH_SHORT, "兑换失败，请稍后重试！");
					break;
				case 2:
					AppsToast.toast(SureOrderActivity.this, Toast.LENGTH_SHORT, "金币不足，无法兑换！");
					break;
				case 3:
					AppsToast.toast(SureOrderActivity.this, Toast.LENGTH_SHORT, "兑换成功，发送失败！");
					break;
				default:
					break;
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sureorder_layout);
		lodingdialog = new AppsLoadingDialog(this);
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		httphelper = HttpHandHelp2.getInstance(this);
		userid = AppsSessionCenter.getCurrentMemberId();
		sessionid = AppsSessionCenter.getSessionId();
		// inject fills the @ViewInject fields, so it must run before listeners are set on sure_soa
		// and amendbtn_soa.
		ViewUtils.inject(this);
		sure_soa.setOnClickListener(new MyOnclickListener());
		amendbtn_soa.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				back(v);
			}
		});
		Intent intent = getIntent();
		oinfo = (OrderInfo) intent.getSerializableExtra("OrderInfo");
		// With every extra missing, HasNum 1, NumInfo 0 and NumLimit true apply, and for any
		// non-negative exchnum, 1 + exchnum never fits under 0, so every confirm is refused.
		hasnum = intent.getIntExtra("HasNum", 1);
		numinfo = intent.getIntExtra("NumInfo", 0);
		munlimit = intent.getBooleanExtra("NumLimit", true);
		setData(oinfo);
	}

	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void onDestroy()
	{
		super.onDestroy();
		// shutdown stops new submissions; an exchange already queued still runs.
		singleThreadExecutor.shutdown();
	}

	private void setData(OrderInfo oinfo)
	{
		g_name.setText(oinfo.giftname);
		g_num.setText(oinfo.exchnum + "");
		// Total cost is quantity times unit price, e.g. 3 items at 200 gold show 600.
		g_money.setText((oinfo.exchnum * oinfo.needgold) + "");
		g_username.setText(oinfo.exname);
		g_phone.setText(oinfo.phone + "");
		g_address.setText(oinfo.address);
		g_postcode.setText(oinfo.postcode + "");
	}

	public void back(View view)
	{
		finish();
	}

	private class MyOnclickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			if (!munlimit)
			{// 不限制
				singleThreadExecutor.execute(new SureOrderThread());
			}
			else
			{
				Log.d("xwj", "我已兑换：" + hasnum + "**" + numinfo);
				// Example: hasnum 2, exchnum 1, numinfo 3 gives 3 <= 3, so the request is queued
				// and hasnum becomes 3; the next click gives 4 > 3 and only the toast appears.
				if ((hasnum + oinfo.exchnum) <= numinfo)
				{
					singleThreadExecutor.execute(new SureOrderThread());
					hasnum++;
				}
				else
				{
					AppsToast.toast(SureOrderActivity.this, Toast.LENGTH_SHORT, "不允许超额兑换哦！");
				}
			}
		}
	}

	private class SureOrderThread implements Runnable
	{
		@Override
		public void run()
		{
			httphelper.exchangeGift(SureOrderActivity.this, userid, sessionid, oinfo, mhand);
		}
	}

}
