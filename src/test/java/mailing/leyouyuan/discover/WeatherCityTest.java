/*
 * Robolectric tests of the home page's weather card and the city pickers. The first test reads the
 * stored city's weather on the main screen, picks another city through the selecter started for
 * result, and follows the card to the weather detail with its introduction. The second covers the
 * selecter with no located city and the province list started from the plan screen. The third
 * hands a weather reply to the home fragment's static handler after the main screen is destroyed,
 * and passes if handling it does not throw.
 */
package mailing.leyouyuan.discover;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import mailing.leyouyuan.AppTest;
import mailing.leyouyuan.Activity.CityListActivity;
import mailing.leyouyuan.Activity.CityListSelecterActivity;
import mailing.leyouyuan.Activity.MainActivity;
import mailing.leyouyuan.Activity.PlanRouteActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.Activity.WeatherDetailActivity;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.objects.CityModel;
import mailing.leyouyuan.ui.FragmentMain;

import java.lang.reflect.Field;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J04 my city's weather and changing the city, J07 picking a city, J36 the weather and city introduction. */
public class WeatherCityTest extends AppTest {

	@Test
	public void weatherCardFollowsThePickedCity() throws Exception {
		Screens.loggedOut();
		// The weather card reads this stored city, so it is set before the main screen opens.
		AppsSessionCenter.setLastLocalCity("广州");
		MainActivity main = open(MainActivity.class, null);
		await(() -> main.findViewById(R.id.weather_rlayout).getVisibility() == View.VISIBLE);
		assertEquals("广州", text(main, R.id.city_text));
		assertEquals("雷阵雨", text(main, R.id.wh_des));
		assertEquals("32 / 25℃", text(main, R.id.wh_temp));

		main.findViewById(R.id.city_text).performClick();
		ShadowActivity.IntentForResult[] ifr = new ShadowActivity.IntentForResult[1];
		CityListSelecterActivity picker = Screens.forResult(this, main, CityListSelecterActivity.class, ifr);
		ListView cities = picker.findViewById(R.id.city_list);
		int beijing = -1;
		// Starts at 1, so position 0 is never matched, and keeps the last row whose city name is
		// the one sought.
		for (int i = 1; i < cities.getAdapter().getCount(); i++) {
			if ("北京".equals(((CityModel) cities.getAdapter().getItem(i)).CityName)) beijing = i;
		}
		cities.performItemClick(null, beijing, beijing);
		// The selecter finishes with result code 100, which answer then hands back to the main
		// screen.
		assertEquals(100, shadowOf(picker).getResultCode());
		Screens.answer(main, ifr[0], picker);
		await(() -> text(main, R.id.wh_temp).equals("28 / 16℃"));
		assertEquals("北京", text(main, R.id.city_text));
		assertEquals("晴", text(main, R.id.wh_des));

		main.findViewById(R.id.weather_rlayout).performClick();
		Intent detail = started();
		assertEquals("北京", detail.getStringExtra("sCity"));
		WeatherDetailActivity wd = open(WeatherDetailActivity.class, detail);
		assertEquals("北京", text(wd, R.id.title_wda));
		RecyclerView intro = wd.findViewById(R.id.list_intro);
		await(() -> intro.getAdapter() != null);
		assertEquals(2, intro.getAdapter().getItemCount()); // the weather header and one introduction column
		assertEquals("晴", text(wd, R.id.showdes));
		assertEquals("适宜", text(wd, R.id.wh_value1));
		assertEquals("故宫、长城、胡同与四合院。", text(wd, R.id.city_intro));
	}

	@Test
	public void pickersWithoutALocatedCityAndFromThePlan() throws Exception {
		Screens.loggedOut();
		CityListSelecterActivity picker = open(CityListSelecterActivity.class, new Intent().putExtra("WhoFlag", 100));
		picker.findViewById(R.id.localcity_tv).performClick();
		// With no located city, the local-city row only shows a toast and the selecter stays open.
		assertEquals("正在定位中···", toast());
		assertFalse(picker.isFinishing());

		PlanRouteActivity plan = open(PlanRouteActivity.class, null);
		plan.findViewById(R.id.addcity_pra).performClick();
		ShadowActivity.IntentForResult[] ifr = new ShadowActivity.IntentForResult[1];
		CityListActivity cities = Screens.forResult(this, plan, CityListActivity.class, ifr);
		assertEquals(4, ((ListView) cities.findViewById(R.id.citys_list0)).getAdapter().getCount());
		ExpandableListView provinces = cities.findViewById(R.id.exlistview);
		assertEquals("广东", ((CityModel) provinces.getExpandableListAdapter().getGroup(0)).CityName);
		provinces.expandGroup(0);
		// Once the first province is expanded, flat position 1 is its first city, which the plan
		// then lists as its first place.
		provinces.performItemClick(null, 1, 0);
		Screens.answer(plan, ifr[0], cities);
		ListView places = plan.findViewById(R.id.places_pra);
		assertEquals("广州", places.getAdapter().getItem(0));
	}

	@Test
	public void weatherReplyAfterTheHomePageClosedDoesNotCrash() throws Exception {
		Screens.loggedOut();
		AppsSessionCenter.setLastLocalCity("广州");
		Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
		// The handler is a private static field, read by reflection, so a message can still be
		// sent after the fragment is gone.
		Field handler = FragmentMain.class.getDeclaredField("mHandler");
		handler.setAccessible(true);
		JSONArray weather = new JSONArray(post("common/getWeather", "cityName", "广州").getString("result"));
		((Handler) handler.get(null)).obtainMessage(3, weather).sendToTarget();
		// Running the looper delivers the message; the test fails only if handling it throws.
		idle();
	}
}
