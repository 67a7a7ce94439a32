/*
 * Shows one gift's details and checks whether the user may redeem it. onCreate reads the gift id
 * from the launching intent and queues one fetch on a single-thread executor. The helper replies
 * through myhander, which parses the JSON and passes the gift to setDate to fill the views.
 * setDate also sets the limit flags and texts in fields that the buy button's listener later
 * reads. Until a reply arrives giftobj is null, so a click does nothing; once every check passes,
 * WriteOrderActivity starts with the gift object.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.datebasetools.MyDetailInfo;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.objects.GiftObject;
import mailing.leyouyuan.objects.GiftParse;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp2;
import mailing.leyouyuan.tools.ImageHelper;

import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class GiftDetailActivity extends Activity{
	
	@ViewInject(R.id.img_gda)private ImageView img_gda;
	@ViewInject(R.id.gift_title_gda)private TextView gift_title_gda;
	@ViewInject(R.id.gift_sore_gda)private TextView gift_sore_gda;
	@ViewInject(R.id.gift_send_gda)private TextView gift_send_gda;
	@ViewInject(R.id.intro_txt)private TextView  intro_txt;//介绍
	@ViewInject(R.id.sure_pay)private Button sure_pay;
	@ViewInject(R.id.explain_tv)private TextView explain_tv;
	@ViewInject(R.id.explain_tip_tv)private TextView explain_tip_tv;
	
	private ExecutorService singleThreadExecutor;
	private AppsLoadingDialog lodingdialog;
	private DisplayImageOptions defaultOptions;
	private GiftParse gp;
	private MyDetailInfo mdi;
	/**
	 * Read only in onCreate, so a login made while this screen stays open is not seen here.
	 */
	private boolean islogin=false;
	private String userid;
	private HttpHandHelp2 httphelper=null;
	private GiftObject giftobj=null;
	private String gift_id;
	
	/**
	 * Lines of the explanation text built by setDate; islimit1 and islimit2 decide which checks
	 * the button listener applies, and both stay false until a gift has been shown.
	 */
	private String limitstr1=null;
	private String limitstr2=null;
	private String limitstr3=null;
	private boolean islimit1=false;
	private boolean islimit2=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.giftdetail_layout);
		// Images are cached in memory and on disk, scaled exactly to the view, decoded as RGB_565
		// at two bytes a pixel, and faded in over 200 ms.
		defaultOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.resetViewBeforeLoading(false)
		.displayer(new FadeInBitmapDisplayer(200))
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheOnDisk(true)
		.build();

		mdi=new MyDetailInfo(this);
		islogin=AppsSessionCenter.getIsLogin();
		lodingdialog=new AppsLoadingDialog(this);
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		httphelper=HttpHandHelp2.getInstance(this);
		userid=AppsSessionCenter.getCurrentMemberId();
		// Injection must run before setOnClickListener below, since sure_pay is null until the
		// annotated fields are filled.
		ViewUtils.inject(this);
		sure_pay.setOnClickListener(new MyOnClickListner());
		// The fetch is queued only after gift_id and userid are set, because the runnable reads
		// both fields on the executor thread.
		gift_id=getIntent().getStringExtra("GIFTID");
		singleThreadExecutor.execute(new GetGiftDetailThread());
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

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// shutdown refuses new tasks but lets a fetch that is already running finish.
		singleThreadExecutor.shutdown();
	}

	private class GetGiftDetailThread implements Runnable{

		@Override
		public void run() {
			// Runs off the main thread; myhander is passed so the result comes back as a Message.
			httphelper.getGiftDetailInfo(GiftDetailActivity.this, gift_id, userid, myhander);
		}
	}

	/**
	 * Built on the main thread with the activity, so handleMessage runs there and may touch views.
	 * what 0 carries the JSON reply in obj; what 1 only shows a network error toast.
	 */
	private Handler myhander=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				gp=new GiftParse((JSONObject) msg.obj);
				giftobj=gp.getGiftDetail();
				// A reply that parses to no gift leaves the views unfilled and giftobj null, so
				// the button does nothing.
				if(giftobj!=null){
					setDate(giftobj);
				}
				break;
			case 1:
				AppsToast.toast(GiftDetailActivity.this,Toast.LENGTH_SHORT, "网络异常，稍后重试···");
			default:
				break;
			}
		}
	};

	private void setDate(GiftObject gift_o){
		gift_title_gda.setText(gift_o.gift_title);
		gift_sore_gda.setText(""+gift_o.givegold);
		// Express delivery wins; if neither flag is 1, the shipping text keeps its layout value.
		if(gift_o.isdelivery==1){//快递
			gift_send_gda.setText("快递");
		}else{
			if(gift_o.isvcode==1){//短信电子码
				gift_send_gda.setText("短信电子码");
			}
		}
		intro_txt.setText(gift_o.giftdesc);
		//下面是规则限制
		switch (gift_o.classify) {
		// Classify values other than 0, 1 and 2 leave limitstr1 and islimit1 as they were.
		case 0:
			limitstr1="所有用户均可兑换";
			islimit1=false;
			break;
		case 1:
			limitstr1="该礼品只限老马用户";
			islimit1=true;
			break;
		case 2:
			limitstr1="该礼品只限普通用户";
			islimit1=true;
			break;
		default:
			break;
		}
		// A rank of 0 or less means no level check; for example, rank 3 gives the text with LV3
		// and sets islimit2.
		if(gift_o.rank>0){
			limitstr2="兑换所需等级LV"+gift_o.rank+"或以上";
			islimit2=true;
		}else{
			limitstr2="兑换所需等级无限制";
		}

		if(gift_o.numlimit==1){
			limitstr3="每人最多可兑换"+gift_o.numinfo+"件，不允许超额兑换！";

		}else{
			limitstr3="兑换数量无限制哦！";
		}
		// A non-empty exchinfo replaces the fixed heading above the three numbered limit lines.
		if(!AppsCommonUtil.stringIsEmpty(gift_o.exchinfo)){
			explain_tv.setText(gift_o.exchinfo+"\n 1、"+limitstr1+"\n 2、"+limitstr2+"\n 3、"+limitstr3);
		}else{
			explain_tv.setText("兑换限制：\n 1、"+limitstr1+"\n 2、"+limitstr2+"\n 3、"+limitstr3);
		}
		ImageHelper.showImg(1, defaultOptions, gift_o.topurl, img_gda);
	}

	private class MyOnClickListner implements View.OnClickListener{

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.sure_pay:
				if(!islogin){
					AppsToast.toast(GiftDetailActivity.this,Toast.LENGTH_SHORT, "请先登录哦！");
				}else{
					Log.d("xwj", "我是："+mdi.checkMyStatus());
					if(giftobj==null){
						break;
					}
					// Checked against the account status from MyDetailInfo: classify 1 turns away
					// status 0 or 1, and classify 2 turns away status 2 or 3; each break skips the
					// order screen.
					if(islimit1){
						if(giftobj.classify==1&&(mdi.checkMyStatus()==0||mdi.checkMyStatus()==1)){
							AppsToast.toast(GiftDetailActivity.this, Toast.LENGTH_SHORT,"该礼品只限老马用户哦！");
							break;
						}else if(giftobj.classify==2&&(mdi.checkMyStatus()==2||mdi.checkMyStatus()==3)){
							AppsToast.toast(GiftDetailActivity.this, Toast.LENGTH_SHORT,"该礼品只限普通用户哦！");
							break;
						}
					}
					//再过滤等级
					if(islimit2&&(mdi.getMyRank()<giftobj.rank)){
						// Example: a gift of rank 3 stops a user of rank 2, while rank 3 or more
						// passes.
						AppsToast.toast(GiftDetailActivity.this, Toast.LENGTH_SHORT,"你的等级不够哦！");
						break;
					}
					//最后过滤兑换标准
					if(giftobj.numlimit==1&&giftobj.owncount==giftobj.numinfo){
						// Blocks only when owncount equals numinfo exactly; for example, with
						// numinfo 2 an owncount of 2 stops here and an owncount of 1 passes.
						AppsToast.toast(GiftDetailActivity.this, Toast.LENGTH_SHORT,"你已兑换"+giftobj.owncount+"件该礼品,无法再兑换！");
						break;
					}
					//过滤之后
					Intent intent=new Intent(GiftDetailActivity.this,WriteOrderActivity.class);
					// The whole GiftObject goes in as an extra, so it must be Serializable or
					// Parcelable.
					intent.putExtra("GIFT", giftobj);
					startActivity(intent);
				}
				break;

			default:
				break;
			}

		}
	}

	/**
	 * Closes the screen; the public View-taking signature is the form a layout onClick attribute
	 * needs.
	 */
	public void  back(View view){
		finish();
	}
}
