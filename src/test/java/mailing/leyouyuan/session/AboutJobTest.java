/*
 * Drives the about screen from the settings menu in one test: it checks the version label, replays
 * the four-page intro until its go button closes it, and opens the service protocol page. Each
 * screen is reached by clicking on the one before and building the next from the intent that click
 * started, so the steps must run in this order.
 */
package mailing.leyouyuan.session;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;

import mailing.leyouyuan.Activity.AboutActivity;
import mailing.leyouyuan.Activity.GuideIndexActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.Activity.SettingActivity;
import mailing.leyouyuan.Activity.SeverProtocolActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Me tab → settings → about: the version, the four intro pictures again, and the service protocol. */
public class AboutJobTest extends SessionCase {

	@Test
	public void aboutShowsVersionIntroAndProtocol() throws Exception {
		SettingActivity settings = open(SettingActivity.class, null);
		settings.findViewById(R.id.menu_set4).performClick();
		AboutActivity about = open(AboutActivity.class, next(AboutActivity.class));
		// The label must be 版本：V, a digit, then anything, so 版本：V1.2 passes and a bare 版本：V fails.
		assertTrue(text(about, R.id.showversion).matches("版本：V\\d.*"));

		about.findViewById(R.id.introaction).performClick();
		GuideIndexActivity guide = open(GuideIndexActivity.class, next(GuideIndexActivity.class));
		View go = guide.findViewById(R.id.btn_togo);
		ViewPager pages = guide.findViewById(R.id.viewpager);
		// The pager's adapter may be set after the screen opens, so the test waits until it exists
		// and holds four pages.
		waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 4);
		assertTrue(go.getVisibility() != View.VISIBLE);
		// Index 3 is the last of the four pages, the only one on which the go button shows.
		pages.setCurrentItem(3);
		assertEquals(View.VISIBLE, go.getVisibility());
		go.performClick();
		assertTrue(guide.isFinishing());

		about.findViewById(R.id.protocol).performClick();
		SeverProtocolActivity protocol = open(SeverProtocolActivity.class, next(SeverProtocolActivity.class));
		assertEquals("file:///android_asset/serverprotocol.html", shadowOf((WebView) protocol.findViewById(R.id.web_v)).getLastLoadedUrl());
	}
}
