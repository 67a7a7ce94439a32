/*
 * Base for IM setup. The constructor records the newest helper in a static field. onInit stores
 * the application context, has the subclass create the model, initialises EMChat and applies
 * notification options built from the model. It also registers a connection listener that sends
 * "conflict" and "user_removed" disconnects to subclass hooks. hxModel stays null until onInit
 * runs, so getModel, getHXId and logout depend on it having run first.
 */
package huanxin.apihelper;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.chat.ConnectionListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.OnMessageNotifyListener;
import com.easemob.chat.OnNotificationClickListener;

/**
 * IM初始化和登出；子类给出通知文字、点击通知打开的页面和冲突处理
 */
public abstract class HXSDKHelper {

	/**
	 * The most recently constructed helper; the static getHXId reads through it, so it needs at
	 * least one helper created and initialised.
	 */
	private static HXSDKHelper me;

	protected Context appContext;

	protected HXSDKModel hxModel;

	public HXSDKHelper() {
		me = this;
	}

	/**
	 * 由Application调用一次
	 */
	public void onInit(Context context) {
		appContext = context.getApplicationContext();
		// The model must exist before initHXOptions below, which reads the notification, sound and
		// vibrate switches from it.
		hxModel = createModel();
		EMChat.getInstance().init(appContext);
		initHXOptions();
		EMChatManager.getInstance().addConnectionListener(new ConnectionListener() {
			@Override
			public void onDisConnected(String error) {
				// Constant-first equals also handles a null error; reasons other than these two
				// are ignored.
				if ("conflict".equals(error)) {
					onConnectionConflict();
				} else if ("user_removed".equals(error)) {
					onCurrentAccountRemoved();
				}
			}

			@Override
			public void onConnected() {
			}

			@Override
			public void onReConnected() {
			}

			@Override
			public void onReConnecting() {
			}

			@Override
			public void onConnecting(String progress) {
			}
		});
	}

	/**
	 * 按本地设置配置通知
	 */
	protected void initHXOptions() {
		EMChatOptions options = EMChatManager.getInstance().getChatOptions();
		options.setNotificationEnable(hxModel.getSettingMsgNotification());
		options.setNoticeBySound(hxModel.getSettingMsgSound());
		options.setNoticedByVibrate(hxModel.getSettingMsgVibrate());
		// The subclass supplies the notification text and the click target; both are fetched each
		// time options are applied.
		options.setNotifyText(getMessageNotifyListener());
		options.setOnNotificationClickListener(getNotificationClickListener());
		EMChatManager.getInstance().setChatOptions(options);
	}

	protected abstract OnMessageNotifyListener getMessageNotifyListener();

	protected abstract OnNotificationClickListener getNotificationClickListener();

	protected abstract void onConnectionConflict();

	protected abstract void onCurrentAccountRemoved();

	protected abstract HXSDKModel createModel();

	public HXSDKModel getModel() {
		return hxModel;
	}

	/**
	 * 当前保存的IM账号
	 */
	public static String getHXId() {
		return me.hxModel.getHXId();
	}

	/**
	 * 清掉保存的密码后登出IM
	 */
	public void logout(EMCallBack callback) {
		// The password is blanked before the logout call, so it is cleared whatever the logout
		// callback later reports.
		hxModel.savePassword("");
		EMChatManager.getInstance().logout(callback);
	}
}
