/*
 * Lets the user pick contacts to add to a group and returns their ids to the caller. onCreate
 * reads the group's current members from the chat server and the contacts from MyUserDao, sorts
 * the contacts by username0, and binds them to PickContactAdapter. The adapter keeps one checked
 * flag per row. save collects the rows that are checked and not already members, and returns them
 * with RESULT_OK as the "newmembers" string array.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.adapters.ContactAdapter;
import mailing.leyouyuan.datebasetools.MyUserDao;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.defineView.CircleImageView;
import mailing.leyouyuan.defineView.Sidebar;
import mailing.leyouyuan.objects.HxUserInfo;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp;
import mailing.leyouyuan.tools.ImageHelper;

public class GroupPickContactsActivity extends Activity {
	private ListView listView;
	private PickContactAdapter contactAdapter;
	private Sidebar sidebar;
	/**
	 * Holds the ids already in the group; it is replaced by an empty list if the fetch fails, so
	 * later contains() calls never see null.
	 */
	private List<String> exitingMembers;

	private AppsLoadingDialog progressDialog;
	private ExecutorService singleThreadExecutor;
	private HttpHandHelp httphelper = null;

	private ArrayList<HxUserInfo> alluserList;
	private boolean isCreatable = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_pick_contacts);
		sidebar = (Sidebar) findViewById(R.id.sidebar);
		
		httphelper = HttpHandHelp.getInstance(this);
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		progressDialog = new AppsLoadingDialog(this);
		String groupId = getIntent().getStringExtra("groupId");
		try {
			// This call blocks the calling thread. An EaseMobException leaves exitingMembers null,
			// which is handled below.
			EMGroup group = EMGroupManager.getInstance().getGroupFromServer(groupId);
			exitingMembers = group.getMembers();
		} catch (EaseMobException e) {
			e.printStackTrace();
		}
		
		if (exitingMembers == null) {
			exitingMembers = new ArrayList<String>();
		}
		alluserList = new ArrayList<HxUserInfo>();
		MyUserDao mud = new MyUserDao(this);
		alluserList = mud.getContactList();
		Log.d("xwj", "好友数：" + alluserList.size() + "***");
		// The list is sorted before the adapter is built, because isCheckedArray is indexed by
		// position in this list. String.compareTo is case-sensitive, so "Bob" sorts before
		// "alice".
		Collections.sort(alluserList, new Comparator<HxUserInfo>() {
			@Override
			public int compare(HxUserInfo lhs, HxUserInfo rhs) {
				return lhs.username0.compareTo(rhs.username0);
			}
		});
		
		listView = (ListView) findViewById(R.id.list);
		// With no contacts, no adapter is created, and getToBeAddMembers then returns an empty
		// list.
		if(alluserList.size() > 0){
			isCreatable = true;
			
			contactAdapter = new PickContactAdapter(this, R.layout.row_contact_with_checkbox, alluserList, sidebar);
			listView.setAdapter(contactAdapter);
			Log.d("xwj", "联系人长度："+alluserList.size()+"***"+alluserList.get(0).hxuid_f);
		}else{
			isCreatable = false;
			AppsToast.toast(this, Toast.LENGTH_SHORT, "没有可添加的好友！");
		}
		((Sidebar) findViewById(R.id.sidebar)).setListView(listView);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CheckBox checkBox = ((CheckBox) view.findViewById(R.id.checkbox));
				// Toggling fires the checkbox listener set in getView, and that listener records
				// the new state in isCheckedArray.
				checkBox.toggle();
			}
		});
	}
	
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	public void save(View v) {  //确认选定成员
		ArrayList<String> uidlist = getToBeAddMembers();
		// getToBeAddMembers returns a list in every case, so this branch always runs; an empty
		// selection returns an empty array.
		if(uidlist != null){
			setResult(RESULT_OK, new Intent().putExtra("newmembers", uidlist.toArray(new String[0])));
			finish();
		}else{
			setResult(0, new Intent());
			finish();
		}
	}

	/**
	 * Walks isCheckedArray alongside the adapter's items, keeping checked ids that are not already
	 * members. For example, rows [A checked, B checked but already a member, C unchecked] give
	 * [A].
	 */
	private ArrayList<String> getToBeAddMembers() {
		ArrayList<String> members = new ArrayList<String>();
		if(contactAdapter != null){
			int length = contactAdapter.isCheckedArray.length;
			for (int i = 0; i < length; i++) {
				String username  = contactAdapter.getItem(i).hxuid_f;
				
				Log.d("xwj", "成员："+username);
				if(contactAdapter.isCheckedArray[i] && !exitingMembers.contains(username)){
					members.add(username);
				}
				
			}
			return members;
		}else{
			return members;
		}
	}
	
	public void back(View view) {
		finish();
	}
	
	public class PickContactAdapter extends ContactAdapter implements SectionIndexer {
		private SparseIntArray positionOfSection;
		private SparseIntArray sectionOfPosition;
		/**
		 * Holds one flag per contact, indexed by list position; it is sized once in the
		 * constructor, so the list must not change length afterwards.
		 */
		public boolean[] isCheckedArray = null;
		private Sidebar sidebar;
		private ArrayList<HxUserInfo> hxuserList0;
		private LayoutInflater layoutInflater;
		
		public PickContactAdapter(Context context, int resource,
				ArrayList<HxUserInfo> hxuserList, Sidebar sidebar) {
			// The list is also passed to the superclass, but getCount and getItem below read
			// hxuserList0.
			super(context, resource, hxuserList, null);
			this.sidebar = sidebar;
			this.hxuserList0 = hxuserList;
			isCheckedArray = new boolean[hxuserList0.size()];
			layoutInflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return hxuserList0.size();
		}

		@Override
		public HxUserInfo getItem(int position) {
			return hxuserList0.get(position);
		}
		

		@Override
		public View getView(final int position, View cv,ViewGroup parent) {
			// Row views are reused, so the listener is bound again on every call and writes the
			// flag for the current position, and the box shows that position's flag.
			if(cv == null){
				cv = layoutInflater.inflate(R.layout.row_contact_with_checkbox, null);
			}
			final CheckBox checkBox = (CheckBox) cv.findViewById(R.id.checkbox);
			final CircleImageView show_avatar = (CircleImageView)cv.findViewById(R.id.show_avatar);//头像
			final TextView name_show = (TextView)cv.findViewById(R.id.name);  //标识字
			
			final HxUserInfo hu = hxuserList0.get(position);
			// Shows the remark if there is one, otherwise the nickname, otherwise the username;
			// each field must be non-null, because length() is called on it.
			if(hu.remarkn_f.length() > 0){
				name_show.setText(hu.remarkn_f);
			}else if(hu.usernic.length() > 0){
				name_show.setText(hu.usernic);
			}else{
				name_show.setText(hu.username);
			}
			//不为空的情况下 加载
			if(!AppsCommonUtil.stringIsEmpty(hu.imghead)){
				ImageHelper.showUserHeadimg(hu.imghead, show_avatar);
			}else{
				show_avatar.setImageResource(R.drawable.default_avatar);
			}
			// 已在群内的成员用灰色选框
			if (exitingMembers != null && exitingMembers.contains(hu.hxuid_f)) {
				checkBox.setButtonDrawable(R.drawable.checkbox_bg_gray_selector);
			} else {
				checkBox.setButtonDrawable(R.drawable.checkbox_bg_selector);
			}
			if (checkBox != null) {
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// An existing member's box is forced back to checked, so it cannot be
						// cleared. Its flag becomes true, but getToBeAddMembers filters it out.
						if (exitingMembers.contains(hu.hxuid_f)) {
							isChecked = true;
							checkBox.setChecked(true);
						}
						isCheckedArray[position] = isChecked;
					}
				});
				// The new listener is attached before this call, so restoring the state of a
				// reused row writes only to this position's flag and not to the one the row last
				// showed.
				checkBox.setChecked(isCheckedArray[position]);
			}
			return cv;
		}

		@Override
		public Object[] getSections() {
			return null;
		}

		@Override
		public int getPositionForSection(int section) {
			// positionOfSection and sectionOfPosition map sections and positions to each other for
			// the Sidebar.
			return positionOfSection.get(section);
		}

		@Override
		public int getSectionForPosition(int position) {
			return sectionOfPosition.get(position);
		}
	}
	
	
	private Handler mHand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			
			}
		}
		
	};
}
