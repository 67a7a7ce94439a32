/*
 * Bottom popup offering six share targets; a tap posts the share through the UMeng social service.
 * Clicks go through MyOnClickListener to performShare, whose completion callback dismisses the
 * board. On a 200 result with a logged-in user, that callback also hands a RecordShareThread to a
 * single-thread executor. The task calls httphelper with the type, target, title and text from the
 * constructor plus the current pathWay, and the result comes back on mhand. Releasing a touch
 * above the panel also dismisses the board.
 */
package mailing.leyouyuan.defineView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp5;

@SuppressLint("ClickableViewAccessibility")
public class CustomShareBoard extends PopupWindow {

	private View rootView; // 总的布局
	private Activity mActivity;
	private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

	private HttpHandHelp5 httphelper = null;
	private String type;
	private String targetid;
	private String title;
	private String txt;
	/**
	 * Member id read once at construction; when it is empty, no share is recorded.
	 */
	private String userId = null;
	/**
	 * One worker thread, so record requests run one at a time in the order they were submitted.
	 */
	private ExecutorService singleThreadExecutor;
	/**
	 * Channel code "1" to "6", set on each share tap. The record task reads it when it runs, not
	 * when it is queued, so it sends whatever the field holds at that moment.
	 */
	private String pathWay = null;

	public CustomShareBoard(Activity activity, String type, String targetid, String title, String txt) {
		super(activity);
		this.mActivity = activity;
		this.type = type;
		this.targetid = targetid;
		this.title = title;
		this.txt = txt;
		this.httphelper = HttpHandHelp5.getInstance_2(activity);
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		this.userId = AppsSessionCenter.getCurrentMemberId();
		initView(activity);

	}

	private void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.custom_board, null);
		rootView.findViewById(R.id.wechat).setOnClickListener(new MyOnClickListener());
		rootView.findViewById(R.id.wechat_circle).setOnClickListener(new MyOnClickListener());
		rootView.findViewById(R.id.qq).setOnClickListener(new MyOnClickListener());
		rootView.findViewById(R.id.qzone).setOnClickListener(new MyOnClickListener());
		rootView.findViewById(R.id.sina).setOnClickListener(new MyOnClickListener());
		rootView.findViewById(R.id.sms).setOnClickListener(new MyOnClickListener());
		rootView.findViewById(R.id.btn_cancle).setOnClickListener(new MyOnClickListener());
		setContentView(rootView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000); // 半透明
		setBackgroundDrawable(dw);
		rootView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Top of the inner panel in rootView coordinates. An ACTION_UP above it, on the
				// translucent area, dismisses the board, and returning true consumes every touch.
				int height = rootView.findViewById(R.id.ralyout_allp).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});

	}

	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.wechat:
				performShare(SHARE_MEDIA.WEIXIN);
				pathWay = "1";
				break;
			case R.id.wechat_circle:
				performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
				pathWay = "2";
				break;
			case R.id.qq:
				performShare(SHARE_MEDIA.QQ);
				pathWay = "3";
				break;
			case R.id.qzone:
				performShare(SHARE_MEDIA.QZONE);
				pathWay = "4";
				break;
			case R.id.sina:
				performShare(SHARE_MEDIA.SINA);
				pathWay = "5";
				break;
			case R.id.sms:
				performShare(SHARE_MEDIA.SMS);
				pathWay = "6";
				break;
			case R.id.btn_cancle:
				dismiss();
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Handler created with the board, so it is tied to the looper of the constructing thread.
	 * Message what 10 matches the whataction passed to RecordShareThread and shows a success
	 * toast.
	 */
	private Handler mhand = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 10:
				AppsToast.toast(mActivity, Toast.LENGTH_SHORT, "分享记录成功");
				break;
			default:
				break;
			}

		}

	};

	private void performShare(SHARE_MEDIA platform) {
		mController.postShare(mActivity, platform, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				String showText = platform.toString();
				// Only a 200 code counts as success, and only then, with a non-empty userId, is
				// the share recorded; the board is dismissed either way.
				if (eCode == 200) {
					showText += "平台分享成功";
					if (!AppsCommonUtil.stringIsEmpty(userId)) {
						singleThreadExecutor.execute(new RecordShareThread(10, type, targetid));
					}
				} else {
					showText += "平台分享失败";
				}
				dismiss();
			}
		});
	}

	private class RecordShareThread implements Runnable {

		private String type;
		private String targetId;
		private int whataction;

		public RecordShareThread(int whataction, String type, String targetId) {
			this.type = type;
			this.targetId = targetId;
			this.whataction = whataction;
		}

		@Override
		public void run() {
			httphelper.recordShareDate(whataction, mActivity, mhand, type, userId, targetId, pathWay, txt, title, null);
		}
	}
}
