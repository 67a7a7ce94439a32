/*
 * Shows a merchant's details for the MCGID extra and lets the user edit its discount text and
 * push-message text. Detail fetches and uploads run as Runnables on one single-thread executor.
 * The helper replies to mhand with code 3 for details, which setMerChantInfo renders, and with
 * code 2 or 1 after a discount or push-message upload; either of these queues a fresh detail
 * fetch. Editing goes through EditTextDialog, started for a result, and onActivityResult shows the
 * returned text at once before uploading it.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.utils.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.objects.Merchant;
import mailing.leyouyuan.objects.MerchantParse;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.HttpHandHelp6;

import org.json.JSONObject;

public class IamMerchantActivity extends Activity
{

	@ViewInject(R.id.rlayout_basicinfo)
	private RelativeLayout rlayout_basicinfo;
	@ViewInject(R.id.menu_txt1)
	private TextView menu_txt1;
	@ViewInject(R.id.menu_txt2)
	private TextView menu_txt2;
	@ViewInject(R.id.showname)
	private TextView showname;
	@ViewInject(R.id.ica_v1)
	private TextView ica_v1;
	@ViewInject(R.id.ica_va_status)
	private TextView ica_va_status;
	@ViewInject(R.id.showcoupon)
	private TextView showcoupon;
	@ViewInject(R.id.showpushmsg)
	private TextView showpushmsg;
	@ViewInject(R.id.shoppic)
	private ImageView shoppic;

	private AppsLoadingDialog apploading;

	private HttpHandHelp6 httphelp6 = null;

	private ExecutorService singleThreadExecutor;
	private Activity mcon;

	private Intent intent = null;

	/**
	 * Merchant id taken from the MCGID extra; every request below sends it, so it must be set
	 * before any of them run.
	 */
	private String mcgid = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.iamcooperation_layout);
		mcon = IamMerchantActivity.this;
		ViewUtils.inject(this);

		httphelp6 = HttpHandHelp6.getInstance_2(mcon);

		apploading = new AppsLoadingDialog(this);

		singleThreadExecutor = Executors.newSingleThreadExecutor();

		rlayout_basicinfo.setOnClickListener(new MyOnClickListener());

		menu_txt1.setOnClickListener(new MyOnClickListener());
		menu_txt2.setOnClickListener(new MyOnClickListener());

		// Without an MCGID extra no fetch is queued, and the views keep their layout defaults.
		Intent intent = getIntent();
		if (intent.hasExtra("MCGID"))
		{
			mcgid = intent.getStringExtra("MCGID");
			singleThreadExecutor.execute(new GetMerchantDetailinfo());
		}

	}

	private Handler mhand = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 1:// 推送信息已上传
				// The isShutdown check keeps an upload reply that arrives after onDestroy from
				// submitting to a closed executor, which would throw RejectedExecutionException.
				if (!singleThreadExecutor.isShutdown())
				{
					singleThreadExecutor.execute(new GetMerchantDetailinfo());
				}
				break;
			case 2:// 优惠信息已上传
				if (!singleThreadExecutor.isShutdown())
				{
					singleThreadExecutor.execute(new GetMerchantDetailinfo());
				}
				break;

			// Reply to GetMerchantDetailinfo, whose request code is 3; the JSON is parsed and
			// rendered on the UI thread.
			case 3:
				MerchantParse mcParse = new MerchantParse(
						(JSONObject) msg.obj);
				Merchant mc = mcParse.getMerchantInfo();
				setMerChantInfo(mc);
				break;
			default:
				break;
			}
		}
	};

	private void setMerChantInfo(Merchant mc)
	{
		Log.d("xwj", "商家图片：" + mc.picurl_s);
		// An empty picture URL shows the default drawable directly; otherwise the same drawable
		// serves as placeholder and as error image.
		if(!AppsCommonUtil.stringIsEmpty(mc.picurl_s))
		Picasso.with(mcon).load(mc.picurl_s)
				.error(R.drawable.merchantbg2)
				.placeholder(R.drawable.merchantbg2).into(shoppic);
		else
			shoppic.setImageResource(R.drawable.merchantbg2);

		showname.setText(mc.shopname);
		 if(!AppsCommonUtil.stringIsEmpty(mc.cdate))
		ica_v1.setText(mc.cdate.subSequence(0, 10));
		// Only statuses 1 and 2 set text; any other value leaves the view as it was.
		switch (mc.mc_status)
		{
		case 1:
			ica_va_status.setText("通过");
			break;
		case 2:
			ica_va_status.setText("冻结");
			break;
		}

		if (!AppsCommonUtil.stringIsEmpty(mc.discount))
		{
			showcoupon.setText(mc.discount);
		} else
		{
			// A hint rather than text, so an empty value is never sent back as the current text
			// when the editor opens.
			showcoupon.setHint("暂无优惠");
		}

		if (!AppsCommonUtil.stringIsEmpty(mc.pushmsg))
		{
			showpushmsg.setText(mc.pushmsg);
		} else
		{
			showpushmsg.setHint("暂无推送（不填就不推送哦）");
		}
	}

	private class GetMerchantDetailinfo implements Runnable
	{

		@Override
		public void run()
		{
			httphelp6.MerchantDetailInfo(mcon, 3, mhand,
					mcgid, "1", "0", apploading);
		}

	}

	private class MyOnClickListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.rlayout_basicinfo:
				intent = new Intent(IamMerchantActivity.this,
						CooprationDetailActivity.class);
				intent.putExtra("WHO", "IMA");
				// Appending "" makes the extra a String even when mcgid was never set.
				intent.putExtra("MCGID", mcgid + "");
				startActivity(intent);
				break;
			case R.id.menu_txt1:// 优惠信息
				intent = new Intent(IamMerchantActivity.this,
						EditTextDialog.class);
				intent.putExtra("RECODE", 3000);
				intent.putExtra("WHO", "IMA");
				intent.putExtra("TXT", showcoupon.getText().toString());
				// The current text is passed so the dialog can start from it; the request code
				// matches the RECODE extra.
				startActivityForResult(intent, 3000);
				break;
			case R.id.menu_txt2:// 推送信息
				intent = new Intent(IamMerchantActivity.this,
						EditTextDialog.class);
				intent.putExtra("RECODE", 3001);
				intent.putExtra("WHO", "IMA");
				intent.putExtra("TXT", showpushmsg.getText().toString());
				startActivityForResult(intent, 3001);
				break;
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null)
			switch (resultCode)
			{
			case 3000:// 优惠信息
				String coupontxt = data.getStringExtra("COUPON");
				// The view is updated before the upload; the code 2 reply then refetches the
				// details from the server.
				showcoupon.setText(coupontxt);
				Log.d("xwj", "优惠信息：" + coupontxt);
				singleThreadExecutor.execute(new UpdateCouponInfoThread(
						coupontxt));
				break;
			case 3001:// 推送
				String pushmsg = data.getStringExtra("PUSHMSG");
				showpushmsg.setText(pushmsg);
				Log.d("xwj", "推送信息：" + pushmsg);
				singleThreadExecutor.execute(new upDatePushMsg(pushmsg));
				break;

			}
	}

	/**
	 * 上传推送信息
	 */
	private class upDatePushMsg implements Runnable
	{
		private String msgtxt;

		public upDatePushMsg(String msgtxt)
		{
			this.msgtxt = msgtxt;
		}

		@Override
		public void run()
		{
			// Reply code 1 makes mhand queue a detail refetch.
			httphelp6.UpdatePushMsg(mcon, 1, mhand,
					mcgid, msgtxt, null, null);
		}

	}

	/**
	 * 上传优惠信息
	 */
	private class UpdateCouponInfoThread implements Runnable
	{
		private String coupontxt;

		public UpdateCouponInfoThread(String coupontxt)
		{
			this.coupontxt = coupontxt;
		}

		@Override
		public void run()
		{
			// Reply code 2 makes mhand queue a detail refetch.
			httphelp6.UpdateCouponInfo(mcon, 2,
					mhand, mcgid, coupontxt, null);
		}

	}

	@Override
	protected void onDestroy()
	{
		// Called before super so no new work is accepted; tasks already queued still run, and
		// mhand's isShutdown checks skip refetches requested after this point.
		singleThreadExecutor.shutdown();
		super.onDestroy();
	}

	public void back(View v)
	{
		this.finish();
	}
}
