/*
 * Abstract store for IM settings and the saved account: notification, sound, vibrate and speaker
 * switches, the IM id and password, and roster and process-name queries. HXSDKHelper reads the
 * first three switches when it configures notifications, reads the id for getHXId and blanks the
 * password on logout.
 */
package huanxin.apihelper;

/**
 * IM的本地设置和登录账号
 */
public abstract class HXSDKModel {

	public abstract void setSettingMsgNotification(boolean paramBoolean);

	public abstract boolean getSettingMsgNotification();

	public abstract void setSettingMsgSound(boolean paramBoolean);

	public abstract boolean getSettingMsgSound();

	public abstract void setSettingMsgVibrate(boolean paramBoolean);

	public abstract boolean getSettingMsgVibrate();

	public abstract void setSettingMsgSpeaker(boolean paramBoolean);

	public abstract boolean getSettingMsgSpeaker();

	public abstract boolean getUseHXRoster();

	public abstract boolean saveHXId(String hxId);

	public abstract String getHXId();

	public abstract boolean savePassword(String pwd);

	public abstract String getPwd();

	public abstract String getAppProcessName();
}
