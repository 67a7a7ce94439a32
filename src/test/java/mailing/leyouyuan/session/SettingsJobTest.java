/*
 * Checks that each settings screen shows a new value locally and also sends it to the server, read
 * back through `serverUser`. A `RouteSetDialog` that is started for a result is driven by hand.
 * The test opens it from the intent `next` returns, then hands its result code and intent back to
 * the caller with `receiveResult`; only then does the caller update its label. All sections run in
 * order from one `SettingActivity` of a freshly signed-up account.
 */
package mailing.leyouyuan.session;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import mailing.leyouyuan.Activity.MessageSettingActivity;
import mailing.leyouyuan.Activity.PersonSettingActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.Activity.RouteSetDialog;
import mailing.leyouyuan.Activity.RouteSettingActivity;
import mailing.leyouyuan.Activity.SettingActivity;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.objects.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Settings: trip reminder distance, who sees my dynamics, go-with invisibility, help messages; kept here and on the server. */
public class SettingsJobTest extends SessionCase {

	@Test
	public void settingsAreKeptAndSent() throws Exception {
		Account a = signUp("st");
		// Help messages start on, so the later switch tap turns them off and both the local flag
		// and `helppush` can be seen to change.
		AppsSessionCenter.setReceiveHelpMsg(true);
		SettingActivity settings = open(SettingActivity.class, null);

		settings.findViewById(R.id.menu_set10).performClick();
		RouteSettingActivity route = open(RouteSettingActivity.class, next(RouteSettingActivity.class));
		route.findViewById(R.id.switch_action4).performClick();
		Intent ask = next(RouteSetDialog.class);
		RouteSetDialog distance = open(RouteSetDialog.class, ask);
		type(distance, R.id.new_value, "25");
		// 25 is over the 20 km cap, so the dialog toasts and must stay open for a second try.
		tapFor(distance, R.id.btn_sure, "不能超出20公里哦！");
		assertFalse(distance.isFinishing());
		type(distance, R.id.new_value, "8");
		distance.findViewById(R.id.btn_sure).performClick();
		// Without handing the dialog's result back to the route screen, the "8Km" label would
		// never be set.
		shadowOf(route).receiveResult(ask, shadowOf(distance).getResultCode(), shadowOf(distance).getResultIntent());
		assertEquals("8Km", text(route, R.id.distanceset_value));
		// A newly opened `RouteSettingActivity` shows 8Km too, so the value was stored and not
		// only written into the open screen's label.
		assertEquals("8Km", text(open(RouteSettingActivity.class, null), R.id.distanceset_value));
		// The server copy is updated asynchronously, so it is polled until `cardistance` reads 8.
		waitFor(() -> serverUser(a).getInt("cardistance") == 8);

		settings.findViewById(R.id.menu_set11).performClick();
		PersonSettingActivity person = open(PersonSettingActivity.class, next(PersonSettingActivity.class));
		person.findViewById(R.id.switch_action3).performClick();
		ask = next(RouteSetDialog.class);
		RouteSetDialog who = open(RouteSetDialog.class, ask);
		ListView choices = who.findViewById(R.id.pubarray_view);
		// List position 2 is expected to give the label "只对好友公开" and `publicdynamic` 2 on the
		// server.
		choices.performItemClick(null, 2, 2);
		shadowOf(person).receiveResult(ask, shadowOf(who).getResultCode(), shadowOf(who).getResultIntent());
		assertEquals("只对好友公开", text(person, R.id.pubset_value));
		person.findViewById(R.id.switch_action5).performClick();
		assertEquals(View.VISIBLE, person.findViewById(R.id.close_gowith).getVisibility());
		// Both values are checked in one poll, because the two switches each send their own
		// request.
		waitFor(() -> serverUser(a).getInt("publicdynamic") == 2 && serverUser(a).getInt("ishide") == 1);

		settings.findViewById(R.id.menu_set0).performClick();
		MessageSettingActivity messages = open(MessageSettingActivity.class, next(MessageSettingActivity.class));
		messages.findViewById(R.id.switch_notification5).performClick();
		// The tap's effect on the screen arrives asynchronously, so the test waits for
		// `close_reseive` before reading the flag, which was set true at the start.
		waitFor(() -> messages.findViewById(R.id.close_reseive).getVisibility() == View.VISIBLE);
		assertFalse(AppsSessionCenter.getReceiveHelpMsg());
		assertEquals(1, serverUser(a).getInt("helppush"));

		// The last menu item is expected to confirm with a cleanup toast.
		tapFor(settings, R.id.menu_set21, "已打扫干净啦！");
	}
}
