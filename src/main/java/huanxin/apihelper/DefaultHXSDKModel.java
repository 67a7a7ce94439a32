/*
 * Persists the IM notification, sound, vibrate and speaker switches, plus the IM login id and
 * password, through AppsLocalConfig's static saveConfig and readConfig. Each setter writes under a
 * fixed key with a type tag, and each getter casts readConfig's Object result back. Flag getters
 * pass true and credential getters pass an empty string as readConfig's second argument. The
 * stored context is used only by closeDB, to reach the DbOpenHelper singleton.
 */
package huanxin.apihelper;

import android.content.Context;

import mailing.leyouyuan.datebasetools.DbOpenHelper;
import mailing.leyouyuan.tools.AppsLocalConfig;

/**
 * 默认的 HXSDKModel 实现, 数据通过 AppsLocalConfig 保存.
 */
public class DefaultHXSDKModel extends HXSDKModel{


    /**
     * Config keys for the IM login id and password; saveHXId and getHXId, and savePassword and
     * getPwd, must share them.
     */
    private static final String PREF_USERNAME = "IMUser";
    private static final String PREF_PWD = "IMPassword";

    protected Context context = null;

    public DefaultHXSDKModel(Context ctx) {
        context = ctx;
    }

    @Override
    public void setSettingMsgNotification(boolean paramBoolean) {
        AppsLocalConfig.saveConfig(AppsLocalConfig.SHARED_KEY_SETTING_NOTIFICATION, paramBoolean, AppsLocalConfig.BOOLEAN_TYPE);
    }

    @Override
    public boolean getSettingMsgNotification() {
        return (Boolean) AppsLocalConfig.readConfig(AppsLocalConfig.SHARED_KEY_SETTING_NOTIFICATION, true, AppsLocalConfig.BOOLEAN_TYPE);
    }

    @Override
    public void setSettingMsgSound(boolean paramBoolean) {
        AppsLocalConfig.saveConfig(AppsLocalConfig.SHARED_KEY_SETTING_SOUND, paramBoolean, AppsLocalConfig.BOOLEAN_TYPE);
    }

    @Override
    public boolean getSettingMsgSound() {
        return (Boolean) AppsLocalConfig.readConfig(AppsLocalConfig.SHARED_KEY_SETTING_SOUND, true, AppsLocalConfig.BOOLEAN_TYPE);
    }

    @Override
    public void setSettingMsgVibrate(boolean paramBoolean) {
        AppsLocalConfig.saveConfig(AppsLocalConfig.SHARED_KEY_SETTING_VIBRATE, paramBoolean, AppsLocalConfig.BOOLEAN_TYPE);
    }

    @Override
    public boolean getSettingMsgVibrate() {
        return (Boolean) AppsLocalConfig.readConfig(AppsLocalConfig.SHARED_KEY_SETTING_VIBRATE, true, AppsLocalConfig.BOOLEAN_TYPE);
    }

    @Override
    public void setSettingMsgSpeaker(boolean paramBoolean) {
        AppsLocalConfig.saveConfig(AppsLocalConfig.SHARED_KEY_SETTING_SPEAKER, paramBoolean, AppsLocalConfig.BOOLEAN_TYPE);
    }

    @Override
    public boolean getSettingMsgSpeaker() {
        return (Boolean) AppsLocalConfig.readConfig(AppsLocalConfig.SHARED_KEY_SETTING_SPEAKER, true, AppsLocalConfig.BOOLEAN_TYPE);
    }

    @Override
    public boolean getUseHXRoster() {
        // Hard-wired to false, independent of any stored setting.
        return false;
    }

    @Override
    public boolean saveHXId(String username) {
        AppsLocalConfig.saveConfig(PREF_USERNAME, username, AppsLocalConfig.STRING_TYPE);
        // Returns true unconditionally; the outcome of saveConfig is not checked.
        return true;
    }

    @Override
    public String getHXId() {
        // DemoHXSDKHelper.getContactList calls length() on this result and treats an empty string
        // as no logged-in user.
        return (String) AppsLocalConfig.readConfig(PREF_USERNAME, "", AppsLocalConfig.STRING_TYPE);
    }

    @Override
    public boolean savePassword(String pwd) {
        AppsLocalConfig.saveConfig(PREF_PWD, pwd, AppsLocalConfig.STRING_TYPE);
        return true;
    }

    @Override
    public String getPwd() {
        return (String) AppsLocalConfig.readConfig(PREF_PWD, "", AppsLocalConfig.STRING_TYPE);
    }

    @Override
    public String getAppProcessName() {
        // Returns null; no process name is supplied.
        return null;
    }

    /**
     * 关闭当前账号的IM数据库
     */
    public void closeDB() {
        // Closes the database through the DbOpenHelper instance obtained for the context given at
        // construction.
        DbOpenHelper.getInstance(context).closeDB();
    }

}
