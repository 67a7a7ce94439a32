/*
 * Publishes a trip from its detail page and a travelogue from its preview, each twice, so that a
 * repeat must be refused. Each dialog is opened from the intent its host started, its buttons are
 * tapped, and its result code and intent are passed back to the host with receiveResult. The
 * toasts that follow show which way the host went.
 */
package mailing.leyouyuan.journey;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;

import org.junit.Test;

import mailing.leyouyuan.AppTest;
import mailing.leyouyuan.Activity.MyRouteDetailActivity;
import mailing.leyouyuan.Activity.PreLookTravelActivity;
import mailing.leyouyuan.Activity.PubRouteDialog;
import mailing.leyouyuan.Activity.PubTravelDialog;
import mailing.leyouyuan.Activity.R;

import static mailing.leyouyuan.journey.Journeys.newJourney;
import static mailing.leyouyuan.journey.Journeys.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing my trip from its detail page, and a travelogue from its preview. */
public class PublishJobTest extends AppTest {

	@Test
	public void myTripIsPublishedOnce() throws Exception {
		int me = signUp("publisher").userid_a;
		String rid = newJourney(me, "稻城亚丁");
		MyRouteDetailActivity d = open(MyRouteDetailActivity.class, new Intent().putExtra("RouteId", rid).putExtra("UserId", me + ""));
		// MyRouteDetailActivity.rbi is static, so the wait checks that it holds this journey and
		// not one left by another screen.
		await(() -> MyRouteDetailActivity.rbi != null && rid.equals(MyRouteDetailActivity.rbi.journeyId + ""));
		await(() -> "请编辑行程！".equals(toast())); // the empty trip's own content has answered, so its toast comes first
		// The same steps run twice: the first publish must succeed and the second must be refused.
		for (String expected : new String[] {"发布成功！", "行程已经发布过啦！"}) {
			d.findViewById(R.id.btn_pub_mrda).performClick();
			Intent pi = next(PubRouteDialog.class);
			PubRouteDialog p = open(PubRouteDialog.class, pi);
			((CheckBox) p.findViewById(R.id.istimepub)).setChecked(true);
			p.findViewById(R.id.btn_sure).performClick();
			// With the timing box checked, the dialog's result carries ISTIMEPUB 2.
			assertEquals(2, shadowOf(p).getResultIntent().getIntExtra("ISTIMEPUB", 0));
			shadowOf(d).receiveResult(pi, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
			await(() -> expected.equals(toast()));
		}
	}

	@Test
	public void aTravelogueIsPreviewedThenPublishedWithItsCover() throws Exception {
		int me = signUp("writer").userid_a;
		String rid = newJourney(me, "318自驾");
		// Picurl is passed empty, and the same intent opens the preview a second time further
		// down.
		Intent it = new Intent().putExtra("RouteId", rid).putExtra("Title", "318自驾").putExtra("Picurl", "");
		PreLookTravelActivity a = open(PreLookTravelActivity.class, it);
		WebView web = (WebView) a.findViewById(R.id.web_travel);
		// The web view's last URL must end with /travel/ followed by the journey id.
		await(() -> shadowOf(web).getLastLoadedUrl() != null && shadowOf(web).getLastLoadedUrl().endsWith("/travel/" + rid));
		a.findViewById(R.id.pub_plta).performClick();
		Intent pi = next(PubTravelDialog.class);
		PubTravelDialog p = open(PubTravelDialog.class, pi);
		// Tapping the cover sets the dialog's result, which is then passed back to the preview.
		p.findViewById(R.id.cover).performClick();
		shadowOf(a).receiveResult(pi, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
		await(() -> "发布成功！".equals(toast()) && a.isFinishing());
		// The first ten entries of the user's dynamics must now mention the title.
		assertTrue(post("user/getDynamic", "userid", me + "", "from", "1", "nStart", "0", "nOffset", "10").toString().contains("318自驾"));

		PreLookTravelActivity again = open(PreLookTravelActivity.class, it);
		// This time the result is built by hand, with code 200 and COVER 0, on the earlier dialog
		// intent; the reply must be that the travelogue was already published.
		shadowOf(again).receiveResult(pi, 200, new Intent().putExtra("COVER", 0));
		await(() -> "游记已经发布过啦！".equals(toast()));
	}
}
