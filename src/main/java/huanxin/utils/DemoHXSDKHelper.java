/*
 * Customizes the HXSDKHelper base for this app: it supplies status-bar texts and click intents for
 * incoming IM messages, reacts to connection conflicts and account removal by reopening
 * MainActivity with a flag, and plugs in DefaultHXSDKModel as the stored model. Admin text
 * messages also drive side effects, either updating the current member's islaoma column through
 * MyDetailInfo or posting an EventBus event. A lazily loaded friend map is cached in memory and
 * dropped, together with the IM database, once the SDK logout succeeds.
 */
package huanxin.utils;

import android.content.Intent;
import android.util.Log;

import de.greenrobot.event.EventBus;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.OnMessageNotifyListener;
import com.easemob.chat.OnNotificationClickListener;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;

import huanxin.apihelper.DefaultHXSDKModel;
import huanxin.apihelper.HXSDKHelper;
import huanxin.apihelper.HXSDKModel;

import java.util.Map;

import mailing.leyouyuan.Activity.ChatMsgActivity;
import mailing.leyouyuan.Activity.MainActivity;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.datebasetools.MyDetailInfo;
import mailing.leyouyuan.datebasetools.UserDao;
import mailing.leyouyuan.objects.EventAction;
import mailing.leyouyuan.objects.User;

/**
 * Demo UI HuanXinSDK helper class
 * subclass should implement necessary callback of application
 */
public class DemoHXSDKHelper extends HXSDKHelper{

    /**
     * contact list in cache
     */
    private Map<String, User> contactList;
    /**
     * Created in initHXOptions and used by the notify listener, so options must be initialized
     * before admin messages arrive.
     */
    private MyDetailInfo mdi;

    @Override
    protected void initHXOptions() {
        super.initHXOptions();
        mdi=new MyDetailInfo(appContext);
    }

    @Override
    protected OnMessageNotifyListener getMessageNotifyListener() {
        // 设置新消息通知提示
        return new OnMessageNotifyListener() {

            @Override
            public String onNewMessageNotify(EMMessage message) {
                // 设置状态栏的消息提示
                String ticker = message.getFrom() + "发来新消息啦";

                return ticker;
            }

            @Override
            public String onLatestMessageNotify(EMMessage message, int fromUsersNum, int messageNum) {

                // Member whose islaoma column is updated by admin messages.
                String userid= AppsSessionCenter.getCurrentMemberId();

                String txtbodybaw = null;

                try {
                    boolean ignoreNotification = message.getBooleanAttribute("em_ignore_notification", false);
                    // Non-text messages and those carrying em_ignore_notification=true fall
                    // through and return null.
                    if (message.getType() == EMMessage.Type.TXT && !ignoreNotification) {
                        TextMessageBody txtBody = (TextMessageBody) message.getBody();
                        if (message.getFrom().equals("appadmin")) {
                            // Admin messages show their own text; it is set before extype is read,
                            // so it is still returned if that read throws.
                            txtbodybaw= txtBody.getMessage();
                            String extype=message.getStringAttribute("extype");
                            // An extype of 0 to 3 is written as the same number, SXMR posts event
                            // 114 instead, and any other value changes nothing.
                            if(extype.equals("0")) {
                                mdi.updateColumn("islaoma",userid, 0);
                            } else  if(extype.equals("1")) {
                                mdi.updateColumn("islaoma",userid, 1);
                            }else  if(extype.equals("2")) {
                                mdi.updateColumn("islaoma",userid, 2);
                            }else  if(extype.equals("3")) {
                                mdi.updateColumn("islaoma",userid, 3);
                            }else if(extype.equals("SXMR")){
                                EventBus.getDefault().post(new EventAction(114,"Update"));
                            }
                        } else {
                            //此处取出userNic值，并根据extype判断是否为求助消息，是则给出求助提示，否则显示普通提示
                            String extype=message.getStringAttribute("extype");
                            String usernic=message.getStringAttribute("userNic","陌生人");
                            // An extype containing SH produces a help notice naming the sender's
                            // userNic, or 陌生人 when that attribute is absent; otherwise the summary
                            // is used, e.g. 2 senders and 5 messages give 你有2个朋友发来了5条消息哦！.
                            if(extype.contains("SH")){
                                txtbodybaw="您收到了来自"+usernic+"的求助！";
                            }else{
                                txtbodybaw="你有"+fromUsersNum+"个朋友发来了"+messageNum+"条消息哦！";
                            }
                        }
                    }
                }catch (EaseMobException e) {
                    // A failed attribute read only prints the trace; the text set so far, possibly
                    // null, is returned.
                    e.printStackTrace();
                }

                return txtbodybaw;
            }

            @Override
            public String onSetNotificationTitle(EMMessage message) {
                return null;
            }

            @Override
            public int onSetSmallIcon(EMMessage message) {

                return 0;
            }
        };
    }
    @Override
    protected OnNotificationClickListener getNotificationClickListener() {
        return new OnNotificationClickListener() {

            @Override
            public Intent onNotificationClick(EMMessage message) {
                Intent intent = new Intent(appContext, ChatMsgActivity.class);
                EMMessage.ChatType chatType = message.getChatType();
                // Single chats open ChatMsgActivity with chatType 1 and the sender's id; every
                // other chat type gets chatType 2 and the message's recipient as group id.
                if (chatType == EMMessage.ChatType.Chat) { // 单聊信息
                    intent.putExtra("userId", message.getFrom());
                    intent.putExtra("chatType", 1);
                } else { // 群聊信息
                    // message.getTo()为群聊id
                    intent.putExtra("groupId", message.getTo());
                    intent.putExtra("chatType", 2);
                }
                return intent;
            }
        };
    }

    /**
     * 连接冲突时的处理
     */
    @Override
    protected void onConnectionConflict() {
        Intent intent = new Intent(appContext, MainActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a Context that is not
        // an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("conflict", true);
        appContext.startActivity(intent);
    }

    /**
     * 账号被移除的listener
     */
    @Override
    protected void onCurrentAccountRemoved() {
        Intent intent = new Intent(appContext, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Same launch as onConnectionConflict, but flagged with account_removed instead of
        // conflict.
        intent.putExtra("account_removed", true);
        appContext.startActivity(intent);
    }

    @Override
    protected HXSDKModel createModel() {
        // getModel and logout rely on this concrete type for closeDB.
        return new DefaultHXSDKModel(appContext);
    }

    @Override
    public DefaultHXSDKModel getModel() {
        // The cast matches createModel, which returns a DefaultHXSDKModel.
        return (DefaultHXSDKModel) hxModel;
    }

    /**
     * 获取内存中好友user list
     */
    public Map<String, User> getContactList() {
        // A fresh model is built only to read the stored IM id, which it finds through the same
        // AppsLocalConfig key the helper's own model uses.
        DefaultHXSDKModel hxsdkmodel=new DefaultHXSDKModel(appContext);
        // Loads from UserDao once, only while an id is stored and the cache is empty; if no id is
        // stored the result may be null, and a loaded map is reused until setContactList replaces
        // it.
        if (hxsdkmodel.getHXId().length() > 0 && contactList == null) {
            UserDao dao = new UserDao(appContext);
            // 获取本地好友user list到内存,方便以后获取好友list
            contactList = dao.getContactList();
            if(contactList.size()>0)
            {
                // The log line queries the DAO a second time just for the count.
                Log.d("xwj","内存中好友："+dao.getContactList().size()+"***");
            }
        }
        return contactList;
    }

    /**
     * 设置好友user list到内存中
     */
    public void setContactList(Map<String, User> contactList) {
        this.contactList = contactList;
    }

    /**
     * 退出登录,清空数据
     */
    @Override
    public void logout(final EMCallBack emCallBack) {
        // 先结束通话并调用sdk logout，成功后再清理app中自己的数据
        endCall();
        super.logout(new EMCallBack() {

            // Cleanup runs only after SDK success: the cache is cleared so the next getContactList
            // reloads, and the IM database is closed before the caller is told.
            @Override
            public void onSuccess() {
                // 清空内存中好友数据
                setContactList(null);
                // 关闭DemoDB
                getModel().closeDB();
                // The caller's callback is optional. Success, errors and progress are forwarded to
                // it.
                if (emCallBack != null) {
                    emCallBack.onSuccess();
                }
            }

            @Override
            public void onError(int code, String message) {
                // Errors leave the contact cache and database untouched.
                if (emCallBack != null) {
                    emCallBack.onError(code, message);
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                if (emCallBack != null) {
                    emCallBack.onProgress(progress, status);
                }
            }
        });
    }

    /**
     * Any exception from ending the call is printed and swallowed, so logout continues.
     */
    void endCall(){
        try {
            EMChatManager.getInstance().endCall();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
