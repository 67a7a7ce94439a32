/*
 * Hosts the chat message center: a radio group swaps two child fragments (history and contacts) in
 * one container, while the fragment also ties itself to the Easemob chat SDK. onActivityCreated
 * registers a connection listener, two ordered-broadcast receivers and the EventBus subscription,
 * and onDestroy removes them again. Each incoming message is relayed as an app broadcast, and its
 * extype attribute decides whether a local column is updated, an event is posted or an HTTP task
 * is queued on a single-thread executor. Those tasks report back through mhand on the thread that
 * created the fragment, and EventAction 100 is posted so other screens refresh their message
 * lists.
 */
package mailing.leyouyuan.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import com.easemob.chat.ConnectionListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;

import huanxin.apihelper.DefaultHXSDKModel;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.Activity.MyApplication;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.Activity.session.LoginActivity;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.datebasetools.InviteMessgeDao;
import mailing.leyouyuan.datebasetools.MyDetailInfo;
import mailing.leyouyuan.datebasetools.MyUserDao;
import mailing.leyouyuan.datebasetools.UserDao;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.objects.EventAction;
import mailing.leyouyuan.objects.HxUserInfo;
import mailing.leyouyuan.objects.HxUserParse;
import mailing.leyouyuan.tools.HttpHandHelp;
import mailing.leyouyuan.tools.HttpHandHelp4;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listeners and receivers registered here stay active for the whole fragment lifetime, not just
 * while it is visible, until onDestroy removes them.
 */
public class ChatCenterFragment extends BaseFragment {

    /**
     * Kept between conflict dialogs and set back to null once the user confirms, so the next
     * conflict builds a fresh builder.
     */
    private AlertDialog.Builder conflictBuilder;

    /**
     * Action of the ordered broadcast that NewMessageBroadcastReceiver sends before it handles
     * each incoming chat message.
     */
    private static final String ACTION_NAME = "updatemsg_action";
    private RadioGroup switch_group = null;//消息中心的切换按钮
    private RadioButton his_btn = null, friend_btn = null;

    private Context mcon;
    private UserDao userDao;
    private MyUserDao myud;
    private InviteMessgeDao inviteMsgDao;
    public NewMessageBroadcastReceiver msgReceiver;
    private AppsLoadingDialog dialogloading;
    private DefaultHXSDKModel hxsdkmodel;
    private HttpHandHelp4 httphelp4;
    private MyDetailInfo mdi;
    private HttpHandHelp httphelper;
    /**
     * These four values are read once, when the instance is constructed, so later session or
     * location changes are not seen by this fragment; latlont must hold "lat,lon" because
     * RecordHelpMsgThread splits it on the comma.
     */
    private String userid = AppsSessionCenter.getCurrentMemberId();
    private String sessionid = AppsSessionCenter.getSessionId();
    private String city = AppsSessionCenter.getLastLocalCity();
    private String latlont = AppsSessionCenter.getLastLatLot();
    public final static int num = 2;
    /**
     * Runs the network tasks one at a time, in arrival order; onCreateView recreates it when it is
     * null or already shut down.
     */
    private ExecutorService singleThreadExecutor;
    /**
     * Non-null means the listener is registered with EMChatManager, which keeps onActivityCreated
     * from adding a second one.
     */
    private MyConnectionListener connectionListener;
    /**
     * 底部的浮动的报错的描述信息，
     */
    public RelativeLayout errorItem;
    public TextView errorText;//出现的原因

    /**
     * Holds the child most recently shown by placeView.
     */
    private BaseFragment fragment;//子Fragment切换
    // fragment是否已经被初始化，由于懒加载该变量用来控制数据只被初始化一次
    private boolean isPrepared, mHasLoadedOnce;

    /**
     * The index goes into the arguments bundle, which survives recreation, and is also set
     * directly so getIndex works right away.
     */
    public static BaseFragment newInstance(int index) {
        BaseFragment fragment = new ChatCenterFragment();

        Bundle args = new Bundle();
        args.putInt("index", index);
        fragment.setArguments(args);

        fragment.setIndex(index);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mcon is set here because onCreateView runs before onActivityCreated, which builds its
        // DAOs and registers its receivers on this same context.
        mcon = getActivity();
        dialogloading = new AppsLoadingDialog(mcon);
        mdi = new MyDetailInfo(mcon);
        myud = new MyUserDao(getActivity());
        if (singleThreadExecutor == null || singleThreadExecutor.isShutdown()) {
            singleThreadExecutor = Executors.newSingleThreadExecutor();
        }
        httphelper = HttpHandHelp.getInstance(mcon);
        httphelp4 = HttpHandHelp4.getInstance_2(mcon);
        // Inflating with a null parent means the root's layout params from the XML are not applied
        // against the container.
        View view = inflater.inflate(R.layout.fragment_home, null);

        his_btn = (RadioButton) view.findViewById(R.id.his_btn);
        friend_btn = (RadioButton) view.findViewById(R.id.friend_btn);

        switch_group = (RadioGroup) view.findViewById(R.id.switch_group);

        // After a restore the child tagged "0" may already exist, so it is shown instead of adding
        // a second copy over it.
        BaseFragment fragment = (BaseFragment) getChildFragmentManager().findFragmentByTag(
                String.valueOf(0));
        if (fragment == null) {
            init(0);
        } else {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            // 将Fragment显示出来
            ft.show(fragment);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.commit();
        }
        // The first tab is checked before the listener is attached, so this initial check does not
        // trigger placeView.
        switch_group.check(his_btn.getId());
        switch_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() { // 切换按钮的监听
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Calling check again with the id that is already checked does not fire the
                // listener again, so these calls do not loop.
                switch (checkedId) {
                    case R.id.his_btn:
                        placeView(0);
                        switch_group.check(his_btn.getId());
                        break;
                    case R.id.friend_btn:
                        placeView(1);
                        switch_group.check(friend_btn.getId());
                        break;
                }
            }
        });
        return view;
    }

    //根据控制变量的值来判断要不要加载数据，目前不加载任何数据。
    @Override
    protected void lazyLoad() {
        if (isPrepared && isVisible && mHasLoadedOnce) {
        }
    }

    /**
     * Adds the history child tagged with its index; a freshly begun transaction holds no
     * operations, so isEmpty is true here.
     */
    private void init(final int index) {
        FragmentTransaction ft;
        ft = getChildFragmentManager().beginTransaction();
        if (ft.isEmpty()) {
            ft.add(R.id.realtabcontent, ChatHisFragment.newInstance(index),
                    String.valueOf(index));
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.commit();
        }
    }

    /**
     * Reuses the child found by its tag, or creates ChatHisFragment for index 0 or
     * ChatContactFragment for 1; any other index returns before anything is committed. Because
     * replace is added to the back stack, pressing Back after switching to contacts brings back
     * the history child.
     */
    public void placeView(final int index) {
        fragment = (BaseFragment) getChildFragmentManager().findFragmentByTag(
                String.valueOf(index));

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();

        // 切换fragment
        if (fragment == null) {
            switch (index) {
                case 0:
                    fragment = ChatHisFragment.newInstance(index);
                    Log.d("xwj", "消息中当前页面：" + fragment.getIndex());
                    break;
                case 1:
                    fragment = ChatContactFragment.newInstance(index);
                    Log.d("xwj", "消息中当前页面：" + fragment.getIndex());
                    break;
                default:
                    return;
            }
        }
        ft.replace(R.id.realtabcontent, fragment, String.valueOf(index));
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.addToBackStack(null);
        ft.commit();

    }

    /**
     * 连接监听listener 监听环信的连接状态，断开时（非帐号冲突）重新登录
     */
    private class MyConnectionListener implements ConnectionListener {

        @Override
        public void onConnected() {
            dialogloading.cancel();
        }

        /**
         * An error string containing "conflict" is treated as the account being signed in
         * elsewhere and shows the offline dialog. Any other disconnect shows the loading dialog
         * and logs in again with the id and password stored in hxsdkmodel.
         */
        @Override
        public void onDisConnected(String errorString) {
            if (errorString != null && errorString.contains("conflict")) {
                showConflictDialog();
            } else {
                dialogloading.show("聊天初始化中···");
                String username = hxsdkmodel.getHXId();
                String paw = hxsdkmodel.getPwd();
                MyApplication.LoginChatServer(username, paw);
            }

        }

        @Override
        public void onReConnected() {
            dialogloading.cancel();
        }

        @Override
        public void onReConnecting() {
            dialogloading.show("请稍后···");
        }

        @Override
        public void onConnecting(String progress) {
            dialogloading.show("请稍后···");
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // hxsdkmodel is built before the listener is registered, so onDisConnected never finds it
        // null.
        inviteMsgDao = new InviteMessgeDao(mcon);

        userDao = new UserDao(mcon);
        hxsdkmodel = new DefaultHXSDKModel(getActivity());
        // 注册一个监听连接状态的listener
        if (connectionListener == null) {
            connectionListener = new MyConnectionListener();
            EMChatManager.getInstance().addConnectionListener(connectionListener);
        }
        // 注册一个广播接收者来接收新消息
        msgReceiver = new NewMessageBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
        // Priority 3 lets these receivers run ahead of lower-priority ones; because both receivers
        // abort the broadcast, those lower ones never receive it.
        intentFilter.setPriority(3);
        mcon.registerReceiver(msgReceiver, intentFilter);

        // 注册一个ack回执消息的BroadcastReceiver
        IntentFilter ackMessageIntentFilter = new IntentFilter(EMChatManager.getInstance()
                .getAckMessageBroadcastAction());
        ackMessageIntentFilter.setPriority(3);
        mcon.registerReceiver(ackMessageReceiver, ackMessageIntentFilter);

        //环信Chat初始化
        EMChat.getInstance().init(getActivity());
        // Subscribes onEvent; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);

    }

    //登录成功后关闭加载框
    public void onEvent(EventAction event) {
        // When the EventAction's message for key 9000 equals LGSUCCESS, the login that
        // onDisConnected started has finished, so its loading dialog is dismissed.
        if (event.getMsg(9000).equals("LGSUCCESS")) {
            if (dialogloading != null) {
                dialogloading.dismiss();
            }
        }
    }

    /**
     * 显示帐号在别处登录dialog
     */
    private void showConflictDialog() {
        MyApplication.getInstance();
        // Nothing is shown while the host is finishing; any exception while building or showing
        // the dialog is only logged.
        if (!getActivity().isFinishing()) {
            try {
                if (conflictBuilder == null)
                    conflictBuilder = new AlertDialog.Builder(getActivity());
                conflictBuilder.setTitle("下线通知");
                conflictBuilder.setMessage(R.string.connect_conflict);
                conflictBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // clear up global variables
                        MyApplication.logoutChat();
                        // Logs out of chat, drops the builder, finishes the host activity and then
                        // opens LoginActivity; getActivity still returns the activity inside this
                        // callback.
                        dialog.dismiss();
                        conflictBuilder = null;
                        getActivity().finish();
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                });
                // Not cancelable, so the only way out is the confirm button and the logout it
                // performs.
                conflictBuilder.setCancelable(false);
                conflictBuilder.create().show();

            } catch (Exception e) {
                Log.e("xwj", "---------color conflictBuilder error" + e.getMessage());
            }

        }
    }

    public void updateUnreadLabel() {
        getUnreadMsgCountTotal();
    }

    /**
     * get unread message count
     *
     * @return the total unread message count
     */
    public int getUnreadMsgCountTotal() {
        // Total unread count across all conversations, as reported by the SDK.
        return EMChatManager.getInstance().getUnreadMsgsCount();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (connectionListener != null) {
            EMChatManager.getInstance().removeConnectionListener(connectionListener);
            connectionListener = null;
        }
        // Shutdown lets queued tasks finish but accepts no new ones.
        singleThreadExecutor.shutdown();

        // Unregistering a receiver that is not registered throws IllegalArgumentException; the
        // empty catch keeps onDestroy going on to close the invite DAO.
        try {
            mcon.unregisterReceiver(msgReceiver);
            msgReceiver = null;
            mcon.unregisterReceiver(ackMessageReceiver);
            ackMessageReceiver = null;
        } catch (Exception e) {

        }

        if (inviteMsgDao != null)
            inviteMsgDao.closeDateBase();
    }

    /**
     * new message broadcast receiver 新消息广播接收者
     */
    private class NewMessageBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The relay goes out before any parsing, so listeners for updatemsg_action hear about
            // every new message, whatever its type.
            Intent mIntent = new Intent(ACTION_NAME);
            mcon.sendOrderedBroadcast(mIntent, null);
            String msgId = intent.getStringExtra("msgid");
            // The full message object is looked up by the msgid extra carried in the broadcast.
            EMMessage msg = EMChatManager.getInstance().getMessage(msgId);
            if (msg.getType() == EMMessage.Type.TXT) {// 文本类型的消息。即所有关于帮助的信息。
                String msgtxt = ((TextMessageBody) msg.getBody()).getMessage().toString();
                try {
                    // extype picks the action. "HGH" records a help message with hmsgId turned
                    // into a string, and "HSH" records one with a null id. The values "0" to "3"
                    // write that same number into the islaoma column for the current user, and
                    // "SXMR" posts EventAction 114.
                    String extype = msg.getStringAttribute("extype");
                    if (extype.equals("HGH")) {
                        String hmsgid = String.valueOf(msg.getIntAttribute("hmsgId"));
                        Log.d("xwj", "1消息Id是：" + hmsgid);
                        // The RecordHelpMsgThread constructor splits latlont here on the receiver
                        // thread; only the HTTP call itself runs on the executor.
                        singleThreadExecutor.execute(new RecordHelpMsgThread(hmsgid, msg.getFrom(),
                                msgtxt, latlont));
                    } else if (extype != null && extype.equals("HSH")) {
                        singleThreadExecutor.execute(new RecordHelpMsgThread(null, msg.getFrom(),
                                msgtxt, latlont));
                    } else if (extype.equals("0")) {// 如果是0的话，那么，就是非老马
                        mdi.updateColumn("islaoma", userid, 0);
                        Log.d("xwj", "更新为非老马");
                    } else if (extype.equals("1")) {// 1：审核中
                        mdi.updateColumn("islaoma", userid, 1);
                        Log.d("xwj", "更新为审核中");
                    } else if (extype.equals("2")) {// 2：实习老马
                        mdi.updateColumn("islaoma", userid, 2);
                        Log.d("xwj", "更新实习老马");
                    } else if (extype.equals("3")) {// 3：老马
                        mdi.updateColumn("islaoma", userid, 3);
                        Log.d("xwj", "更新老马");
                    } else if (extype.equals("SXMR")) {//刷新美容
                        EventBus.getDefault().post(new EventAction(114, "Update"));
                    }
                    // If any attribute read throws EaseMobException, the rest of this block,
                    // including this nickname log, is skipped, but the sender lookup below still
                    // runs.
                    String fromUsernic = msg.getStringAttribute("userNic");
                    Log.d("xwj", "收到的消息：昵称：" + fromUsernic + "***" + msg.getFrom() + "***"
                                    + msg.getTo() + "**" + msg.getType() + "******"
                                    + msg.getChatType() + "**" + msg.getBody().toString()
                    );
                } catch (EaseMobException e) {
                    e.printStackTrace();
                }
            }
            // An unknown sender triggers a profile fetch with action 3; mhand's case 3 then saves
            // the profile and posts EventAction 100 again, so the list can show the stranger's
            // name.
            if (myud.checkHaveUser(msg.getFrom()) == null) {
                singleThreadExecutor.execute(new getHXuserBasicInfo(3, msg.getFrom()));
                //这么写就有一个很不好的问题：就是，当前是不是已经在加载了，如果在加载的情境之下，这个线程重复，难免会出现问题。
            }
            updateUnreadLabel();
            // Tells subscribers to refresh for every message, whether or not a profile fetch was
            // queued.
            EventBus.getDefault().post(new EventAction(100, "Update"));
            // 终止有序广播的继续传递
            abortBroadcast();
        }
    }

    /**
     * 消息回执BroadcastReceiver
     */
    private BroadcastReceiver ackMessageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Marks the acked message in its sender's conversation; if the conversation or the
            // message is missing, nothing changes, but the broadcast is still aborted.
            String msgid = intent.getStringExtra("msgid");
            String from = intent.getStringExtra("from");

            EMConversation conversation = EMChatManager.getInstance().getConversation(from);
            if (conversation != null) {
                // 把message设为已读
                EMMessage msg = conversation.getMessage(msgid);
                if (msg != null) {
                    // The flag is set on the in-memory message object that the conversation
                    // returns.
                    msg.isAcked = true;
                }
            }

            abortBroadcast();
        }
    };

    /**
     * Carries the arguments for one help-message record. For example, latlont "30.5,114.3" gives
     * lat "30.5" and lont "114.3"; a value without a comma cannot be split this way.
     */
    private class RecordHelpMsgThread implements Runnable {
        String id;
        String replyhxids;
        String msg;
        String lat;
        String lont;

        public RecordHelpMsgThread(String id, String replyhxids, String msg, String latlont) {
            this.id = id;
            this.replyhxids = replyhxids;
            this.msg = msg;
            this.lat = latlont.split(",")[0];
            this.lont = latlont.split(",")[1];
        }

        @Override
        public void run() {
            // Besides the message fields, it passes the userid, sessionid and city captured at
            // construction, plus mhand as the reply handler.
            httphelp4.sendHelpMsgRecord(mcon, mhand, id, replyhxids, userid, sessionid, city, null
                    , lat, lont, msg, null);
        }
    }

    /**
     * The only caller passes 3, and mhand handles only that what code.
     */
    private class getHXuserBasicInfo implements Runnable {
        int ahataction;
        String hxuid;

        public getHXuserBasicInfo(int ahataction, String hxuid) {
            this.ahataction = ahataction;
            this.hxuid = hxuid;
        }

        @Override
        public void run() {
            httphelper.getHXUserBasicInfo(mcon, ahataction,
                    "https://api.travelchat.example/app_inf/module/user/getHxUserByName.do", mhand, null, null, hxuid);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, so
     * handleMessage runs there and not on the executor.
     */
    public Handler mhand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any other what code, such as a reply from sendHelpMsgRecord, is ignored.
            switch (msg.what) {
                case 3:
                    // msg.obj is expected to be a JSONObject holding an "hxAccount" object. It is
                    // parsed by HxUserParse and saved as a non-friend, and any JSONException is
                    // printed and dropped.
                    JSONObject obj = (JSONObject) msg.obj;
                    try {
                        JSONObject jobj0 = obj.getJSONObject("hxAccount");
                        HxUserParse hup = new HxUserParse(jobj0, "0", 0);
                        HxUserInfo user0 = hup.getData();
                        myud.saveNoFriend(user0);
                        // 聊天记录里显示陌生人的名字
                        EventBus.getDefault().post(new EventAction(100, "Update"));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

}
