/*
 * Builds the conversation list from the chat SDK. refresh copies every conversation that has a
 * last message, sorts newest first and notifies the adapter. It runs on resume, when the page
 * becomes visible and on an "Update" event. Each row takes its display name and avatar from the
 * local group or user tables, falling back to the raw id. EventBus registration spans onCreateView
 * to onDestroyView.
 */
package mailing.leyouyuan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import mailing.leyouyuan.Activity.ChatMsgActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.datebasetools.MyGroupDao;
import mailing.leyouyuan.datebasetools.MyUserDao;
import mailing.leyouyuan.objects.EventAction;
import mailing.leyouyuan.objects.GroupParse.GroupInfos;
import mailing.leyouyuan.objects.HxUserInfo;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.CommonUtils;
import mailing.leyouyuan.tools.ImageHelper;

/**
 * 消息页的聊天记录：每个会话一行，显示最后一条消息和未读数，最近的在前
 */
public class ChatHisFragment extends BaseFragment {
	private ListView listView;
	private ChatHisAdapter adapter;
	private List<EMConversation> conversations = new ArrayList<EMConversation>();
	private MyUserDao myud;
	private MyGroupDao mgd;

	public static BaseFragment newInstance(int index) {
		BaseFragment fragment = new ChatHisFragment();
		Bundle args = new Bundle();
		args.putInt("index", index);
		fragment.setArguments(args);
		// The index is kept twice: in the arguments Bundle, which the system retains when it
		// recreates the fragment, and in BaseFragment's field through setIndex.
		fragment.setIndex(index);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.chathislayout, container, false);
		myud = new MyUserDao(getActivity());
		mgd = new MyGroupDao(getActivity());
		listView = (ListView) view.findViewById(R.id.list);
		adapter = new ChatHisAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// position indexes conversations directly because the adapter's rows map
				// one-to-one onto that list.
				EMConversation conversation = conversations.get(position);
				Intent intent = new Intent(getActivity(), ChatMsgActivity.class);
				// getView filled this holder's showname and headimg for this row, so the chat
				// screen gets the same name and avatar the user sees. chatType 2 marks a group
				// chat, 1 a single chat.
				ViewHolder vh = (ViewHolder) v.getTag();
				if (conversation.isGroup()) {
					intent.putExtra("chatType", 2);
					intent.putExtra("groupId", conversation.getUserName());
					intent.putExtra("GroupName", vh.showname);
				} else {
					intent.putExtra("chatType", 1);
					intent.putExtra("userId", conversation.getUserName());
					intent.putExtra("ShowName", vh.showname);
					intent.putExtra("UserHead", vh.headimg);
				}
				startActivity(intent);
			}
		});
		EventBus.getDefault().register(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	@Override
	protected void lazyLoad() {
		// setUserVisibleHint can fire before onCreateView, while adapter is still null; in that
		// case the list is filled by onResume instead.
		if (adapter != null) {
			refresh();
		}
	}

	/** ChatCenterFragment收到新消息后发EventAction(100, "Update") */
	public void onEvent(EventAction event) {
		if (event.getMsg(100).equals("Update")) {
			refresh();
		}
	}

	private void refresh() {
		conversations.clear();
		for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
			// Conversations without messages are dropped because the sort and getView both read
			// the last message's time.
			if (conversation.getLastMessage() != null) {
				conversations.add(conversation);
			}
		}
		Collections.sort(conversations, new Comparator<EMConversation>() {
			@Override
			public int compare(EMConversation c1, EMConversation c2) {
				// The arguments are reversed so the larger, newer time comes first.
				return Long.compare(c2.getLastMessage().getMsgTime(), c1.getLastMessage().getMsgTime());
			}
		});
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	private static class ViewHolder {
		ImageView avatar;
		TextView name, message, time, unread;
		String showname, headimg;
	}

	private class ChatHisAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return conversations.size();
		}

		@Override
		public Object getItem(int position) {
			return conversations.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View cv, ViewGroup parent) {
			ViewHolder vh;
			if (cv == null) {
				cv = LayoutInflater.from(getActivity()).inflate(R.layout.row_chat_history, parent, false);
				vh = new ViewHolder();
				vh.avatar = (ImageView) cv.findViewById(R.id.avatar);
				vh.name = (TextView) cv.findViewById(R.id.name);
				vh.message = (TextView) cv.findViewById(R.id.message);
				vh.time = (TextView) cv.findViewById(R.id.time);
				vh.unread = (TextView) cv.findViewById(R.id.unread_msg_number);
				cv.setTag(vh);
			} else {
				vh = (ViewHolder) cv.getTag();
			}
			EMConversation conversation = conversations.get(position);
			String id = conversation.getUserName();
			vh.showname = id;
			// Reset on every bind because recycled holders would otherwise keep the previous row's
			// name and avatar.
			vh.headimg = null;
			if (conversation.isGroup()) {
				GroupInfos group = mgd.getGroupInfoById(id);
				if (group != null && !AppsCommonUtil.stringIsEmpty(group.group_name)) {
					vh.showname = group.group_name;
					vh.headimg = group.group_headimg;
				}
			} else {
				// Tries one user lookup and then the other; if both miss, the conversation id
				// stays as the shown name.
				HxUserInfo user = myud.checkHaveUser(id);
				if (user == null) {
					user = myud.checkHaveNOuser(id);
				}
				if (user != null) {
					vh.showname = user.username0;
					vh.headimg = user.imghead;
				}
			}
			vh.name.setText(vh.showname);
			// Blank or "null" avatar URLs fall back to a local icon: the group icon or the default
			// avatar, by conversation type.
			if (!AppsCommonUtil.stringIsEmpty(vh.headimg)) {
				ImageHelper.showUserHeadimg(vh.headimg, vh.avatar);
			} else {
				vh.avatar.setImageResource(conversation.isGroup() ? R.drawable.group_icon : R.drawable.default_avatar);
			}
			EMMessage last = conversation.getLastMessage();
			vh.message.setText(CommonUtils.getMessageDigest(last, getActivity()));
			Date date = new Date(last.getMsgTime());
			// Both dates are formatted as yyyyMMdd and compared as strings, so a message from
			// today shows e.g. "09:05" and an older one "03-14".
			String today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
			boolean isToday = today.equals(new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(date));
			vh.time.setText(new SimpleDateFormat(isToday ? "HH:mm" : "MM-dd", Locale.CHINA).format(date));
			int unread = conversation.getUnreadMsgCount();
			vh.unread.setText(String.valueOf(unread));
			// INVISIBLE rather than GONE keeps the badge's space, so the row layout does not shift
			// when the count reaches 0.
			vh.unread.setVisibility(unread > 0 ? View.VISIBLE : View.INVISIBLE);
			return cv;
		}
	}
}
