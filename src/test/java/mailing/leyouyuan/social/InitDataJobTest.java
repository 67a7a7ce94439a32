package mailing.leyouyuan.social;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import mailing.leyouyuan.Activity.MainActivity;
import mailing.leyouyuan.datebasetools.AttentionDao;
import mailing.leyouyuan.datebasetools.MyGroupDao;
import mailing.leyouyuan.datebasetools.MyUserDao;
import mailing.leyouyuan.objects.Account;
import mailing.leyouyuan.servers.InitDateServers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J21: after login MainActivity starts InitDateServers, which stores whom I follow, my friends and my groups. */
public class InitDataJobTest extends SocialCase {

	@Test
	public void followsFriendsAndGroupsArePreloaded() throws Exception {
		Account ann = signUp("安妮"), bob = signUp("鲍勃"), me = signUp("我");
		friends(me, ann);
		post("common/userAttention", "userId", me.userid_a + "", "targetId", bob.userid_a + "", "type", "1");
		post("user/createGroup", "owner", me.hx_user_a, "groupname", "我的群" + me.userid_a);
		post("user/createGroup", "owner", bob.hx_user_a, "groupname", "鲍勃的群" + me.userid_a, "groupMember", me.hx_user_a);
		session(me);
		MainActivity main = open(MainActivity.class, null);
		Intent service = null;
		// Drains the queue of started services and keeps the last InitDateServers intent, skipping
		// any other service.
		for (Intent i; (i = shadowOf(main).getNextStartedService()) != null; ) {
			if (i.getComponent().getClassName().equals(InitDateServers.class.getName())) service = i;
		}
		Robolectric.buildService(InitDateServers.class, service).create().startCommand(0, 1);
		MyGroupDao groups = new MyGroupDao(main);
		waitFor(() -> groups.getMyGroup(me.hx_user_a, 0).size() == 1);
		assertEquals("鲍勃的群" + me.userid_a, groups.getMyGroup(me.hx_user_a, 0).get(0).group_name);
		assertEquals("我的群" + me.userid_a, groups.getMyGroup(me.hx_user_a, 1).get(0).group_name);
		assertEquals(ann.hx_user_a, new MyUserDao(main).getContactList().get(0).hxuid_f);
		assertEquals(1, new AttentionDao(main).isAttention(bob.userid_a + "", null));
	}
}
