/*
 * Three screen tests against the stub server. The car services grid is filled from the server's
 * reply, the agreement page is opened from the about screen, and a map screen is tried together
 * with the offline map search. Each test opens its activities through AppTest.open and reads the
 * started intents and the latest toast.
 */
package mailing.leyouyuan.discover;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;

import mailing.leyouyuan.AppTest;
import mailing.leyouyuan.Activity.AboutActivity;
import mailing.leyouyuan.Activity.CarServerActivity;
import mailing.leyouyuan.Activity.MapManagerActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.Activity.SeverProtocolActivity;
import mailing.leyouyuan.objects.BannerItem;
import mailing.map.LookMapActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J28 the car services page, J37 the agreement page, J3/J4 (M-Z) maps: what the map stand-in lets run. */
public class CarWebMapTest extends AppTest {

	@Test
	public void carServicesShowAdsAndProviders() throws Exception {
		CarServerActivity car = open(CarServerActivity.class, null);
		GridView providers = car.findViewById(R.id.mgidview);
		// The grid gets its adapter only once the server reply is applied, so await keeps
		// advancing the looper clock until the adapter exists.
		await(() -> providers.getAdapter() != null);
		assertEquals(2, providers.getAdapter().getCount());
		assertEquals("汽车保养", ((BannerItem) providers.getAdapter().getItem(0)).title);
		// Row 1's title is read from an inflated row view, which checks the adapter's binding and
		// not only its data.
		assertEquals("道路救援", ((TextView) providers.getAdapter().getView(1, null, providers).findViewById(R.id.tv_item)).getText().toString());
	}

	@Test
	public void agreementPageFromAbout() throws Exception {
		// The click only records a started intent; open then builds the next screen from that
		// intent.
		open(AboutActivity.class, null).findViewById(R.id.protocol).performClick();
		Intent it = started();
		assertEquals(SeverProtocolActivity.class.getName(), it.getComponent().getClassName());
		SeverProtocolActivity page = open(SeverProtocolActivity.class, it);
		assertEquals("file:///android_asset/serverprotocol.html", shadowOf((WebView) page.findViewById(R.id.web_v)).getLastLoadedUrl());
	}

	@Test
	public void placeOnAMapAndOfflineMaps() throws Exception {
		// The extras carry a shop address and its coordinates as doubles; the label asserted next
		// must show that address after a prefix.
		LookMapActivity map = open(LookMapActivity.class, new Intent().putExtra("WHO", "CDA").putExtra("address", "西湖路1号")
				.putExtra("latitude", 30.27).putExtra("longitude", 120.08));
		assertEquals("商家：西湖路1号", text(map, R.id.showaddress));
		map.findViewById(R.id.localbtn).performClick();
		TextView me = map.findViewById(R.id.myaddress);
		// The own-position label turns visible only once the locate click has been answered, so
		// the test awaits it.
		await(() -> me.getVisibility() == View.VISIBLE);
		assertTrue(me.getText().toString().startsWith("我在："));

		MapManagerActivity offline = open(MapManagerActivity.class, null);
		((EditText) offline.findViewById(R.id.city_name_mma)).setText("杭州");
		offline.findViewById(R.id.searchbtn).performClick();
		assertEquals("没有该城市地图！", toast());
	}
}
