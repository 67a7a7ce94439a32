/*
 * Shows the friend-invitation messages stored in the local database, and lets the user search for
 * another user by name and open a friend request to them. onCreate loads the stored list and shows
 * either the list or an empty-state layout; a long press deletes an entry from both the database
 * and the list. Searches and add-friend requests run on one single-thread executor and are handed
 * the handler mHand, whose case 4 parses a found account, rejects the user's own id through
 * checkContact, and replaces the list with the found-user panel. The indicator button then opens
 * ApplyFriendActivity for that account, and onDestroy clears the lists, closes the database and
 * shuts the executor down.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import huanxin.apihelper.DefaultHXSDKModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.adapters.NewFriendsMsgAdapter;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.datebasetools.InviteMessgeDao;
import mailing.leyouyuan.datebasetools.MyDetailInfo;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.objects.HxUserInfo;
import mailing.leyouyuan.objects.InviteMessage;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请与通知
 * 
 */
public class NewFriendsMsgActivity extends Activity {
    private Context TAG;
    private NewFriendsMsgAdapter adapter;
    private InviteMessgeDao dao;
    @ViewInject(R.id.searchedUserLayout)
    private RelativeLayout searchedUserLayout;
    @ViewInject(R.id.indicator)
    private ImageButton indicator=null;
    @ViewInject(R.id.name)
    private TextView nameUser;
    @ViewInject(R.id.list)
    private ListView listView;
    @ViewInject(R.id.tip_statu)
    private TextView tip_statu;
    @ViewInject(R.id.query)
    private EditText query;
    @ViewInject(R.id.search_clear)
    private ImageButton search_clear;
    
    @ViewInject(R.id.rlayout_all_nfma)
    private RelativeLayout rlayout_all_nfma;

    //当前搜索到的结果userinof
    private ArrayList<HxUserInfo> usersinfo;

    private HttpHandHelp httphelper=null;
	private AppsLoadingDialog progressDialog;
	/**
	 * A single thread runs the search and add-friend tasks one at a time in the order they were
	 * submitted, off the UI thread.
	 */
	private ExecutorService singleThreadExecutor;
	private Intent intent;
	private String name;
	private List< InviteMessage> msgs=null;
	private DefaultHXSDKModel hxsdkmodel;
	private String username;

	private String account_name;
	private String nick_name;
	private String hx_account0;
	private JSONObject jobjuser;
	private String curusername;
	private String curusernick;
	
	private MyDetailInfo mdi;

	/**
	 * Set in onCreate. onDestroy clears it only while it still points to this activity, so an
	 * older instance finishing does not null out a newer one.
	 */
	public static NewFriendsMsgActivity instance = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_friends_msg);
        ViewUtils.inject(this);
        instance = this;

		hxsdkmodel = new DefaultHXSDKModel(this);
		username = hxsdkmodel.getHXId();
		
		httphelper=HttpHandHelp.getInstance(this);
		singleThreadExecutor= Executors.newSingleThreadExecutor();
		progressDialog=new AppsLoadingDialog(this);

		mdi=new MyDetailInfo(this);
		
		dao=new InviteMessgeDao(this);
		// The adapter is built on this same list, so the context-menu deletion can remove an item
		// here and then just notify the adapter.
		msgs=dao.getMessagesList();
		
		//本地数据库中的申请消息
		if(msgs!=null&&msgs.size()>0){
			
			rlayout_all_nfma.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
	        adapter=new NewFriendsMsgAdapter(this, 1, msgs);
	        listView.setAdapter(adapter);
		}else {
		
				listView.setVisibility(View.GONE);
				rlayout_all_nfma.setVisibility(View.VISIBLE);
		}
        // Long-pressing a row inflates the delete menu in onCreateContextMenu.
        registerForContextMenu(listView);
        query.setOnEditorActionListener(new MyEditorActionListener());
        search_clear.setOnClickListener(new MyOnClickListener());
        indicator.setOnClickListener(new MyOnClickListener()); 
        // Shows the clear button only while the query has text. For example, typing "a" shows it,
        // and deleting back to empty makes it INVISIBLE, which keeps its layout space.
        query.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
                if (s.length() > 0) {
                    search_clear.setVisibility(View.VISIBLE);
                } else {
                    search_clear.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
		curusername = AppsSessionCenter.getCurrentUserName();
		// 当前用户昵称
		if (AppsSessionCenter.getCurrentPlat().equals("0")) {
			curusernick = mdi.getMyShowName();
		} else {// 三方
			curusernick = AppsSessionCenter.getThreeUserNic();
		}

	}
    @Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		getMenuInflater().inflate(R.menu.invitmsg_delete_list, menu);
		super.onCreateContextMenu(menu, v, menuInfo);
	}
    
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean status=false;
		if (item.getItemId() == R.id.delete_invitemsg) {
			// The menu position indexes msgs directly, because the adapter is backed by that list.
			// The database row is deleted by sender before the in-memory item is removed.
			InviteMessage inviteMessage = msgs.get(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
			dao.deleteMessage(inviteMessage.getFrom());
			// 删除此记录
			msgs.remove(inviteMessage);
			adapter.notifyDataSetChanged();
			status=true;
			
		}
		else{
			status= super.onContextItemSelected(item);
		}
		return status;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		EMChatManager.getInstance().activityResumed();

	}
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    
    /**
     * If the found id equals the current HX id, hides the request button, shows an alert and sets
     * enableadd to false. The case 4 handler reads that flag straight after this call. Any other
     * id leaves the flag as it was.
     */
    public void checkContact(String hxuserid) {
		if (hxsdkmodel.getHXId().equals(hxuserid)) {
			indicator.setVisibility(View.INVISIBLE);
			startActivity(new Intent(this, MyAlertDialog.class).putExtra("msg", "不能添加自己"));
			enableadd=false;
			return;
		}
	}
	public void addFriend(String friendname) {
		singleThreadExecutor.execute(new AddFriendThread(friendname));
	}
	
    public void back(View view) {
        finish();
    }
    
    //搜索框事件处理类
    private class MyEditorActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the IME search action starts a lookup. Every action returns true, so the editor
            // treats it as consumed.
            if(actionId == EditorInfo.IME_ACTION_SEARCH){  //判断是否是搜索键
                name = query.getText().toString();
                // An empty query shows an alert dialog and sends no request.
                if (TextUtils.isEmpty(name)) {
        			startActivity(new Intent(NewFriendsMsgActivity.this, MyAlertDialog.class).putExtra("msg", "请输入用户名")
        					.putExtra("title", "你好"));
        		} else {
                //根据输入的用户名来查询环信用户名
                String username_temp = query.getText().toString();
                singleThreadExecutor.execute(new GetHxUname(username_temp));
                }
            }
            return true;
        }
  
      //根据用户名获取环信用户名的线程
        private  class GetHxUname implements Runnable{
        /**
         * Username typed by the user, captured when the search key was pressed.
         */
        String userns;
			@Override
			public void run() {
				//根据用户名获取环信用户名
				httphelper.getHXUserNameFromWeb(NewFriendsMsgActivity.this, "https://app.service.example/api_inf/module/user/getHxUserByName.do", mHand, progressDialog,userns, "GetHxUserNames");

			}
        	public GetHxUname(String userns) {
				super();
				this.userns = userns;
			}
        	
        }
    }
    
    /**
     * Written by checkContact and read by the case 4 handler on the UI thread to decide whether to
     * show the found user.
     */
    private Boolean enableadd=true;
    Handler mHand = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			
		            // The message object is a JSONObject whose "hxAccount" object supplies the HX
		            // account, the account name and the nickname.
		            case 4:
		            	JSONObject jobj=(JSONObject) msg.obj;
							try {
								jobjuser=jobj.getJSONObject("hxAccount");
								hx_account0 = jobjuser.getString("hx_account");
								account_name=jobjuser.getString("account_name");
								nick_name=jobjuser.getString("nickname");
								Log.d("xwj", "好友uid："+hx_account0+"***"+enableadd);

								// Reset before each check, so that an earlier search for the
								// user's own id does not block a later, valid result.
								enableadd=true;
								checkContact(hx_account0);
								if(enableadd){
									listView.setVisibility(View.GONE);
									searchedUserLayout.setVisibility(View.VISIBLE);
									indicator.setVisibility(View.VISIBLE);
									
									// The nickname is preferred. When stringIsEmpty reports it
									// empty, the account name is shown instead.
									if(!AppsCommonUtil.stringIsEmpty(nick_name)){
										nameUser.setText(nick_name);
									}
									else{
										nameUser.setText(account_name);
									}
								}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
			        break;  
	                // Message 109 only shows a success toast. The list is not changed.
	                case 109:
	                	AppsToast.toast(NewFriendsMsgActivity.this, Toast.LENGTH_SHORT, "已成为好友！");
                         break;
			}
		};
    };
	public class AddFriendThread implements Runnable {
		String friendname;

		public AddFriendThread(String friendname) {
			super();
			this.friendname = friendname;
		}

		@Override
		public void run() {
			// Sends the current user's HX id, read in onCreate, together with the requested friend
			// name.
			httphelper.addFriend(NewFriendsMsgActivity.this,"https://app.service.example/api_inf/module/user/addUserFriend.do", mHand, progressDialog, username,friendname);
		}
	}
    
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the search results, the message list, the database and the executor. Tasks
        // already queued may still finish after shutdown.
        if(usersinfo!=null){
            usersinfo.clear();
            usersinfo=null;
        }
        if(msgs!=null){
        	msgs.clear();
            msgs=null;
        }
        dao.closeDateBase();
        singleThreadExecutor.shutdown();
        if (instance == this) {
            instance = null;
        }
    }
    
    
    /**
     * 清空搜索框与打开好友申请页面的点击处理
     * 
     */
    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.search_clear:
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden only when the window's soft-input mode is not already
                // hidden and some view has focus, since the token comes from the focused view.
                if(NewFriendsMsgActivity.this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
    
                if(getCurrentFocus() != null) {
                    inputMethodManager.hideSoftInputFromWindow(NewFriendsMsgActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                }
                // Clearing the text fires the TextWatcher, which hides this clear button again.
                query.getText().clear();
                
                 // Returns from the found-user panel to the invitation list.
                 listView.setVisibility(View.VISIBLE);
                 searchedUserLayout.setVisibility(View.GONE);
                break;
            case R.id.indicator:
				Intent intent=new Intent(NewFriendsMsgActivity.this, ApplyFriendActivity.class);
				// Carries the HX account from the most recent case 4 result. The button is made
				// visible only after a search that passed checkContact.
				intent.putExtra("HXUID", hx_account0);
				startActivity(intent);
                break;
            }
        }

    }

}
