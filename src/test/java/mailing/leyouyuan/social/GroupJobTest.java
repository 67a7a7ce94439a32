/*
 * Exercises chat groups through the app's screens and checks the results both on the chat server,
 * via `EMGroupManager`, and on the app server, via `post`. Tests cover creating a group from
 * `ChatGroupActivity`'s menu, finding and joining it from `PublicGroupsActivity`, owner actions
 * from `GroupDetailsActivity`, an approval group's application being accepted, and refused cases.
 * Dialog activities started for a result are opened from the started intent and answered with
 * `result`, which is needed before the caller acts. The helpers reach the only group's details
 * through its chat (`details`), wait for its menu to appear (`more`), and read list contents
 * straight from adapters.
 */
package mailing.leyouyuan.social;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import mailing.leyouyuan.Activity.ChatGroupActivity;
import mailing.leyouyuan.Activity.ChatMsgActivity;
import mailing.leyouyuan.Activity.ExitGroupDialog;
import mailing.leyouyuan.Activity.GroupDetailsActivity;
import mailing.leyouyuan.Activity.GroupMemberListActivity;
import mailing.leyouyuan.Activity.GroupPickContactsActivity;
import mailing.leyouyuan.Activity.JoinGroupActivity;
import mailing.leyouyuan.Activity.MessageSettingActivity;
import mailing.leyouyuan.Activity.MyAlertDialog;
import mailing.leyouyuan.Activity.NewFriendsMsgActivity;
import mailing.leyouyuan.Activity.UpdateGroupInfoActivity;
import mailing.leyouyuan.Activity.UserInfoAmendDialog;
import mailing.leyouyuan.Activity.GroupSimpleDetailActivity;
import mailing.leyouyuan.Activity.NewGroupActivity;
import mailing.leyouyuan.Activity.PublicGroupsActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.datebasetools.InviteMessgeDao;
import mailing.leyouyuan.datebasetools.MyGroupDao;
import mailing.leyouyuan.objects.Account;
import mailing.leyouyuan.objects.GroupParse;
import mailing.leyouyuan.objects.GroupParse.GroupInfos;
import mailing.leyouyuan.servers.InitDateServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J9/J21: groups are made in NewGroupActivity, found in PublicGroupsActivity, joined and listed in ChatGroupActivity. */
public class GroupJobTest extends SocialCase {

	@Test
	public void groupMadeFoundAndJoined() throws Exception {
		Account ann = signUp("安妮"), bob = signUp("鲍勃");
		// Suffixing ann's user id keeps the name, and the search at 757, unique to this run.
		String name = "周末骑行群" + ann.userid_a;
		as(ann);
		ActivityController<ChatGroupActivity> annGroups = Robolectric.buildActivity(ChatGroupActivity.class).setup();
		// A user with no groups is told so by a toast.
		waitFor(() -> "你没有群组哦！".equals(toast()));
		annGroups.get().findViewById(R.id.moremenu_cga).performClick();
		// `popup` picks the "创建群组" entry from the more menu that was just opened.
		popup("创建群组");
		NewGroupActivity ng = open(NewGroupActivity.class, started());
		((EditText) ng.findViewById(R.id.edit_group_name)).setText(name);
		((EditText) ng.findViewById(R.id.edit_group_introduction)).setText("每周六早上出发");
		ng.save(null);
		waitFor(ng::isFinishing);
		assertEquals("创建成功！", toast());
		// Pausing and resuming makes the screen reload, so the new group is listed under "我创建的群".
		annGroups.pause().resume();
		assertEquals("我创建的群|" + name + "|", groups(annGroups.get()));
		// ann's screen is destroyed before the session switches to bob.
		annGroups.pause().stop().destroy();

		as(bob);
		ActivityController<ChatGroupActivity> bobGroups = Robolectric.buildActivity(ChatGroupActivity.class).setup();
		bobGroups.get().findViewById(R.id.joingroup_btn).performClick();
		PublicGroupsActivity pub = open(PublicGroupsActivity.class, started());
		((EditText) pub.findViewById(R.id.query)).setText("骑行群" + ann.userid_a);
		pub.findViewById(R.id.search_btn).performClick();
		ListView found = (ListView) pub.findViewById(R.id.list_result);
		// The adapter stays null until results arrive, hence the null check before counting.
		waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
		String gid = ((GroupInfos) found.getAdapter().getItem(0)).hx_groupId;
		found.performItemClick(null, 0, 0);
		GroupSimpleDetailActivity detail = open(GroupSimpleDetailActivity.class, started());
		// The join waits until the detail screen shows the member count, one for the owner alone.
		waitFor(() -> "群成员 [1人]".equals(((TextView) detail.findViewById(R.id.btn_groupms_gsda)).getText().toString()));
		detail.findViewById(R.id.btn_add_to_group).performClick();
		waitFor(detail::isFinishing);
		assertEquals("加入群聊成功！", toast());
		bobGroups.pause().resume();
		assertEquals("我加入的群|" + name + "|", groups(bobGroups.get()));
		bobGroups.pause().stop().destroy();
		// Membership is confirmed on the chat server, not only in the app's list.
		assertTrue(EMGroupManager.getInstance().getGroupFromServer(gid).getMembers().contains(bob.hx_user_a));
	}

	@Test
	public void ownerAddsAFriendRenamesAndDissolves() throws Exception {
		Account ann = signUp("安妮"), bob = signUp("鲍勃");
		friends(ann, bob);
		// The group is created directly on the server with ann as owner, without going through the
		// screens.
		String gid = post("user/createGroup", "owner", ann.hx_user_a, "groupname", "自驾群" + ann.userid_a)
				.getJSONObject("group").getString("hx_group_id");
		as(ann);
		// `preload` fills the local group table that `details()` depends on to list and open the
		// group.
		preload();
		GroupDetailsActivity details = details();
		// Only the owner's details show `btn_exitdel_grp`, the button that dissolves the group.
		assertEquals(View.VISIBLE, details.findViewById(R.id.btn_exitdel_grp).getVisibility());
		details.findViewById(R.id.btn_groupms).performClick();
		GroupMemberListActivity members = open(GroupMemberListActivity.class, started());
		ListView memberList = (ListView) members.findViewById(R.id.list_members);
		// One row is the owner; it becomes two once bob is added.
		waitFor(() -> rows(memberList) == 1);
		members.findViewById(R.id.addmember).performClick();
		Intent pickIntent = started();
		GroupPickContactsActivity pick = open(GroupPickContactsActivity.class, pickIntent);
		ListView friends = (ListView) pick.findViewById(R.id.list);
		// Bob is ann's only friend, so row 0 is bob; the click must tick his checkbox.
		friends.performItemClick(friends.getAdapter().getView(0, null, friends), 0, 0);
		assertTrue(((CheckBox) friends.getAdapter().getView(0, null, friends).findViewById(R.id.checkbox)).isChecked());
		pick.save(null);
		// The members screen adds the picked friends only after it receives the pick screen's
		// result.
		result(pick, members, pickIntent);
		waitFor(() -> rows(memberList) == 2);
		assertTrue(EMGroupManager.getInstance().getGroupFromServer(gid).getMembers().contains(bob.hx_user_a));

		more(details);
		popup("编辑");
		UpdateGroupInfoActivity edit = open(UpdateGroupInfoActivity.class, started());
		edit.findViewById(R.id.groupn_text).performClick();
		Intent amendIntent = started();
		UserInfoAmendDialog amend = open(UserInfoAmendDialog.class, amendIntent);
		((EditText) amend.findViewById(R.id.new_value)).setText("川藏自驾群");
		amend.findViewById(R.id.btn_sure).performClick();
		// The new name reaches the edit screen only through this result; the edit screen then
		// saves and finishes.
		result(amend, edit, amendIntent);
		waitFor(edit::isFinishing);
		assertEquals("更新成功", toast());
		// The rename must be visible in the server's group record.
		assertEquals("川藏自驾群", post("user/getGroupById", "groupid", gid).getJSONObject("groupinfo").getString("group_name"));

		// Getting the conversation creates one, so there is history for the clear step to remove.
		EMChatManager.getInstance().getConversation(gid);
		details.findViewById(R.id.clear_all_history).performClick();
		Intent clearIntent = started();
		MyAlertDialog clear = open(MyAlertDialog.class, clearIntent);
		clear.ok(null);
		result(clear, details, clearIntent);
		// The conversation must be gone from the client after the clear.
		assertTrue(!EMChatManager.getInstance().getAllConversations().containsKey(gid));

		details.findViewById(R.id.btn_exitdel_grp).performClick();
		Intent exitIntent = started();
		ExitGroupDialog exit = open(ExitGroupDialog.class, exitIntent);
		exit.findViewById(R.id.btn_sure_exit).performClick();
		result(exit, details, exitIntent);
		waitFor(details::isFinishing);
		// After dissolving, the server answers respcode "35" for the group, which this test
		// expects once the group is gone.
		assertEquals("35", post("user/getGroupById", "groupid", gid).getString("respcode"));
		// The local table still returns an object for the id, but with no group name.
		assertEquals(null, new MyGroupDao(details).getGroupInfoById(gid).group_name);
	}

	@Test
	public void applicationToAnApprovalGroupIsAcceptedThenTheMemberLeaves() throws Exception {
		Account ann = signUp("安妮"), bob = signUp("鲍勃");
		String name = "验证群" + ann.userid_a;
		// With "approval" set to true, a join becomes an application that the owner must accept.
		String gid = post("user/createGroup", "owner", ann.hx_user_a, "groupname", name, "approval", "true")
				.getJSONObject("group").getString("hx_group_id");
		as(bob);
		JoinGroupActivity join = open(JoinGroupActivity.class, new Intent().putExtra("IMGROUP", gid));
		waitFor(() -> name.equals(((TextView) join.findViewById(R.id.tv_groupName)).getText().toString()));
		((EditText) join.findViewById(R.id.reason_edit)).setText("我也想去");
		join.join(null);
		waitFor(join::isFinishing);
		assertEquals("已发送申请，请等待群主验证···", toast());

		as(ann);
		open(ChatGroupActivity.class, null);
		// The wait lasts until ann's invite table holds the application.
		waitFor(() -> new InviteMessgeDao(join).getMessagesList().size() == 1);
		NewFriendsMsgActivity requests = open(NewFriendsMsgActivity.class, null);
		ListView list = (ListView) requests.findViewById(R.id.list);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("我也想去", ((TextView) row.findViewById(R.id.message)).getText().toString());
		assertEquals(name, ((TextView) row.findViewById(R.id.tv_groupName)).getText().toString());
		row.findViewById(R.id.user_state1).performClick();
		// Accepting shows "已同意" on the row and must add bob to the group on the chat server.
		waitFor(() -> "已同意".equals(((TextView) row.findViewById(R.id.tip_statu)).getText().toString()));
		assertTrue(EMGroupManager.getInstance().getGroupFromServer(gid).getMembers().contains(bob.hx_user_a));

		as(bob);
		ActivityController<ChatGroupActivity> bobGroups = Robolectric.buildActivity(ChatGroupActivity.class).setup();
		// bob's group list fills asynchronously, so the test waits for the joined section.
		waitFor(() -> ("我加入的群|" + name + "|").equals(groups(bobGroups.get())));
		bobGroups.pause().stop().destroy();
		GroupDetailsActivity details = details();
		more(details);
		popup("屏蔽群");
		waitFor(() -> "已屏蔽".equals(toast()));
		// "屏蔽群" must mark the group as blocked on the chat server.
		assertTrue(EMGroupManager.getInstance().getGroupFromServer(gid).isMsgBlocked());
		more(details);
		popup("消息设置");
		assertEquals(MessageSettingActivity.class.getName(), started().getComponent().getClassName());
		// A member gets `btn_exit_grp` to leave instead of the owner's dissolve button.
		assertEquals(View.VISIBLE, details.findViewById(R.id.btn_exit_grp).getVisibility());
		details.findViewById(R.id.btn_exit_grp).performClick();
		Intent exitIntent = started();
		ExitGroupDialog exit = open(ExitGroupDialog.class, exitIntent);
		exit.findViewById(R.id.btn_sure_exit).performClick();
		result(exit, details, exitIntent);
		waitFor(details::isFinishing);
		// After leaving, bob must no longer be a member on the chat server.
		assertTrue(!EMGroupManager.getInstance().getGroupFromServer(gid).getMembers().contains(bob.hx_user_a));
	}

	@Test
	public void namelessGroupsAndJoiningTwiceOrNowhereAreRefused() throws Exception {
		Account ann = signUp("安妮");
		String gid = post("user/createGroup", "owner", ann.hx_user_a, "groupname", "老友群" + ann.userid_a)
				.getJSONObject("group").getString("hx_group_id");
		as(ann);
		NewGroupActivity ng = open(NewGroupActivity.class, null);
		// Saving with an empty name is refused at once, with no server call to wait for.
		ng.save(null);
		assertEquals("请输入群名称", toast());
		JoinGroupActivity again = open(JoinGroupActivity.class, new Intent().putExtra("IMGROUP", gid));
		again.join(null);
		waitFor(again::isFinishing);
		// ann owns the group, so joining it again is refused.
		assertEquals("你已加入该群！", toast());
		// "999999" is an id the test expects no group to have, so loading shows "暂无群数据！" and
		// joining fails.
		JoinGroupActivity nowhere = open(JoinGroupActivity.class, new Intent().putExtra("IMGROUP", "999999"));
		waitFor(() -> "暂无群数据！".equals(toast()));
		nowhere.join(null);
		waitFor(() -> "加入群聊失败！".equals(toast()));
		GroupInfos info = new GroupParse(post("user/getGroupById", "groupid", gid)).getGroupInfo();
		// The detail screen is fed a `GroupInfos` parsed from the server's own answer.
		GroupSimpleDetailActivity detail = open(GroupSimpleDetailActivity.class, new Intent().putExtra("groupinfo", info));
		waitFor(() -> ((TextView) detail.findViewById(R.id.btn_groupms_gsda)).getText().toString().startsWith("群成员 ["));
		detail.findViewById(R.id.btn_add_to_group).performClick();
		// The refusal comes without a wait, straight from the click.
		assertEquals("你已加入该群！", toast());
	}

	/** My only group, from ChatGroupActivity through its chat to its details. */
	GroupDetailsActivity details() throws Exception {
		ChatGroupActivity groups = open(ChatGroupActivity.class, null);
		((ExpandableListView) groups.findViewById(R.id.pull_ex_listview)).performItemClick(null, 1, 0);
		ChatMsgActivity chat = open(ChatMsgActivity.class, started());
		chat.detail(null);
		GroupDetailsActivity details = open(GroupDetailsActivity.class, started());
		Button members = (Button) details.findViewById(R.id.btn_groupms);
		// The member count label is set once the details have loaded, so that is what the wait
		// watches for.
		waitFor(() -> members.getText().toString().startsWith("群成员 ["));
		return details;
	}

	/** Taps the details' more button and waits for its menu (membership is looked up off the main thread first). */
	static void more(GroupDetailsActivity details) throws Exception {
		// The popup shown before the tap is remembered, so only a new one ends the wait.
		PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		details.findViewById(R.id.morebtn_gda).performClick();
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
	}

	/** Runs InitDateServers as MainActivity starts it after login, and waits for my groups. */
	static void preload() throws Exception {
		// Starts the service with flags 0 and start id 1, then waits until at least one group is
		// stored locally.
		Robolectric.buildService(InitDateServers.class).create().startCommand(0, 1);
		waitFor(() -> new MyGroupDao(RuntimeEnvironment.getApplication()).getMyGroupNum() > 0);
	}

	static int rows(ListView list) {
		// An adapter that has not been set yet counts as zero. Otherwise the header adapter is
		// unwrapped so header and footer views are not counted.
		return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** Section titles and group names as ChatGroupActivity lists them. */
	static String groups(ChatGroupActivity a) {
		// Each section contributes its "groupName" and then each child's "qunName", every value
		// followed by '|'.
		ExpandableListAdapter ad = ((ExpandableListView) a.findViewById(R.id.pull_ex_listview)).getExpandableListAdapter();
		StringBuilder b = new StringBuilder();
		for (int g = 0; g < ad.getGroupCount(); g++) {
			b.append(((Map<?, ?>) ad.getGroup(g)).get("groupName")).append('|');
			for (int c = 0; c < ad.getChildrenCount(g); c++) b.append(((Map<?, ?>) ad.getChild(g, c)).get("qunName")).append('|');
		}
		return b.toString();
	}
}
