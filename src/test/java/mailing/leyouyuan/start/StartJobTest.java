package mailing.leyouyuan.start;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;

import mailing.leyouyuan.AppTest;
import mailing.leyouyuan.Activity.GuideMainActivity;
import mailing.leyouyuan.Activity.MainActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.Activity.WelcomeActivity;
import mailing.leyouyuan.tools.AppsLocalConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** J01: the first start goes from the splash through the guide to the main screen. */
public class StartJobTest extends AppTest {

	@Test
	public void firstStartShowsTheGuideThenTheMainScreen() throws Exception {
		AppsLocalConfig.saveConfig(AppsLocalConfig.ISFIRSTINSTALL, true, AppsLocalConfig.BOOLEAN_TYPE); // the start before it cleared the flag
		open(WelcomeActivity.class, null);
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = started()) != null);
		assertEquals(GuideMainActivity.class.getName(), next[0].getComponent().getClassName());

		GuideMainActivity guide = open(GuideMainActivity.class, next[0]);
		assertNotNull(guide.findViewById(R.id.dot4).getBackground()); // each page's dot shows from the first page on
		View go = guide.findViewById(R.id.btn_togo);
		((ViewPager) guide.findViewById(R.id.guidePages)).setCurrentItem(3);
		assertEquals(View.VISIBLE, go.getVisibility());
		go.performClick();
		Intent main = started();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		open(MainActivity.class, main);
	}
}
