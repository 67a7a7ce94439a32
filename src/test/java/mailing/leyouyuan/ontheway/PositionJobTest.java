package mailing.leyouyuan.ontheway;

import org.json.JSONObject;
import org.junit.Test;

import mailing.leyouyuan.Activity.MainActivity;
import mailing.leyouyuan.common.AppsSessionCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J05: while a trip is on the road, the home tab's location service reports the position to the server. */
public class PositionJobTest extends TripCase {

	@Test
	public void thePositionIsReportedWhileATripIsOnTheRoad() throws Exception {
		int me = signUp("在路上").userid_a;
		String rid = tripOnTheRoad(me, "318国道").getInt("journeyId") + "";
		AppsSessionCenter.setInTheWayRoute(rid, "1", "318国道", null);
		open(MainActivity.class, null);
		JSONObject[] u = new JSONObject[1];
		await(() -> !(u[0] = post("login/findUserInfo", "userId", me + "").getJSONObject("user")).getString("lat").isEmpty());
		// the location stand-in's default fix: Guangzhou
		assertEquals("23.129", u[0].getString("lat"));
		assertEquals("113.264", u[0].getString("lng"));
		assertEquals("23.129,113.264", AppsSessionCenter.getLastLatLot());
		assertEquals("广州", AppsSessionCenter.getLastLocalCity());
		assertTrue(served("HTTPS POST /travel_inf/module/common/updGps.do"));
	}
}
