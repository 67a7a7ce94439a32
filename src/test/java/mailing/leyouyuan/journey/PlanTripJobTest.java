/*
 * Drives trip planning from the home tab. City pickers are never run: their intents are consumed
 * with Journeys.next and their answers are delivered with shadowOf(...).receiveResult. The second
 * planning step lists recommendations, which are tapped and then paged. Journeys are added through
 * post until the recommendation query returns 53, so paging past row 50 can be checked for
 * repeated rows. Other tests check that a place search whose ten results fill one page adds
 * nothing on its next page, and that copying another user's trip keeps its itinerary and gives the
 * copy to the copying user.
 */
package mailing.leyouyuan.journey;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;

import mailing.leyouyuan.AppTest;
import mailing.leyouyuan.Activity.CityListActivity;
import mailing.leyouyuan.Activity.CityListSelecterActivity;
import mailing.leyouyuan.Activity.LineRouteDetailActivity;
import mailing.leyouyuan.Activity.MainActivity;
import mailing.leyouyuan.Activity.MyRouteDetailActivity;
import mailing.leyouyuan.Activity.NewRouteActivity;
import mailing.leyouyuan.Activity.PlanRouteActivity;
import mailing.leyouyuan.Activity.PlanRouteTwoActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.Activity.RouteDetailActivity;
import mailing.leyouyuan.Activity.SearchActivity;
import mailing.leyouyuan.defineView.AutoListView;
import mailing.leyouyuan.objects.HotLineAndRoute;

import static mailing.leyouyuan.journey.Journeys.newJourney;
import static mailing.leyouyuan.journey.Journeys.next;
import static mailing.leyouyuan.journey.Journeys.shows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Planning a new trip from the home tab, and copying someone's trip as a new one of mine. */
public class PlanTripJobTest extends AppTest {

	@Test
	public void planPicksPlacesSeesRecommendationsAndCreatesTheTrip() throws Exception {
		int me = signUp("planner").userid_a;
		open(MainActivity.class, null).findViewById(R.id.new_route_btn).performClick();
		PlanRouteActivity p = open(PlanRouteActivity.class, next(PlanRouteActivity.class));
		p.findViewById(R.id.startcity_pra).performClick();
		// The start-city answer comes back under request code 111 with a CITYNAME extra, on the
		// intent the picker was started with.
		shadowOf(p).receiveResult(next(CityListSelecterActivity.class), 111, new Intent().putExtra("CITYNAME", "广州"));
		p.findViewById(R.id.addcity_pra).performClick();
		// The added city comes back under request code 1000 with a City extra.
		shadowOf(p).receiveResult(next(CityListActivity.class), 1000, new Intent().putExtra("City", "阳朔"));
		p.findViewById(R.id.next_pra).performClick();

		PlanRouteTwoActivity p2 = open(PlanRouteTwoActivity.class, next(PlanRouteTwoActivity.class));
		await(() -> shows(p2, "广州—阳朔 山水自驾三日"));
		ListView recommended = p2.findViewById(R.id.lineroute_prda);
		// last is the adapter position of the final data row, found as the count minus the footers
		// minus one; for example, 5 rows with one footer give position 3.
		int last = recommended.getCount() - recommended.getFooterViewsCount() - 1;
		// performItemClick with a null view still reaches the list's item listener, with last
		// passed as both position and id.
		recommended.performItemClick(null, last, last);
		// The started line detail must carry the tapped item's gid, as text, in its Gid extra.
		assertEquals(((HotLineAndRoute) recommended.getItemAtPosition(last)).gid + "", next(LineRouteDetailActivity.class).getStringExtra("Gid"));
		// The same recommendation query limited to 阳朔 is repeated after each new journey, so the
		// loop stops as soon as the list reaches 53.
		String[] yangshuo = {"destinations", "[{\"name\":\"阳朔\"}]", "nOffset", "100"};
		while (post("journey/getRecommand", yangshuo).getJSONArray("recommandList").length() < 53) newJourney(me, "阳朔一游");
		p.findViewById(R.id.next_pra).performClick(); // again, with 53 to recommend: the second page starts at row 50
		// p2 stays open; this opens a second PlanRouteTwoActivity from the newly started intent.
		ListView all = open(PlanRouteTwoActivity.class, next(PlanRouteTwoActivity.class)).findViewById(R.id.lineroute_prda);
		// The wait for more than 50 rows makes sure the first page is in before scrolling to the
		// end.
		await(() -> all.getCount() > 50);
		scrollToEnd((AutoListView) all);
		// Headers and footers are subtracted so that only the 53 data rows are counted.
		await(() -> all.getCount() - all.getHeaderViewsCount() - all.getFooterViewsCount() == 53);
		// distinct keys each row by kind and gid, so 53 keys means no row of the first page came
		// back on the second.
		assertEquals(53, distinct(all, HotLineAndRoute.class, h -> h.kind + "/" + h.gid).size());
		p2.findViewById(R.id.btn_skip).performClick();

		NewRouteActivity n = open(NewRouteActivity.class, next(NewRouteActivity.class));
		n.findViewById(R.id.btn_creat_route).performClick();
		// The empty-title toast is read without await, so it must be shown within the click
		// itself.
		assertEquals("别把标题忘了哦", toast());
		((EditText) n.findViewById(R.id.title_for_route)).setText("五一阳朔");
		n.findViewById(R.id.btn_creat_route).performClick();
		Intent[] d = new Intent[1];
		await(() -> (d[0] = next(MyRouteDetailActivity.class)) != null);
		MyRouteDetailActivity detail = open(MyRouteDetailActivity.class, d[0]);
		await(() -> shows(detail, "五一阳朔"));
		// The RouteId of the started detail is the new journey; reading it back checks its owner
		// and the start city picked at the beginning.
		JSONObject j = post("journey/getJourneyById", "journeyId", d[0].getStringExtra("RouteId")).getJSONObject("journey");
		assertEquals(me, j.getInt("userid"));
		assertEquals("广州", j.getString("starting"));
	}

	@Test
	public void aPlaceSearchLoadsItsNextPageWithoutTheFirstAgain() throws Exception {
		signUp("planner");
		PlanRouteActivity p = open(PlanRouteActivity.class, null);
		p.findViewById(R.id.addplace_pra).performClick();
		SearchActivity s = open(SearchActivity.class, next(SearchActivity.class));
		((EditText) s.findViewById(R.id.edit_word)).setText("市"); // ten places of the seed data: one full page
		s.findViewById(R.id.search_sa_btn).performClick();
		AutoListView found = s.findViewById(R.id.list_result);
		await(() -> found.getCount() - found.getHeaderViewsCount() - found.getFooterViewsCount() == 10);
		scrollToEnd(found);
		// The load-more footer leaves 正在加载... once the next page has answered; only then is the
		// count final.
		await(() -> !text(s, R.id.load_more).equals("正在加载..."));
		// The count is still ten: the next page added no rows.
		assertEquals(10, found.getCount() - found.getHeaderViewsCount() - found.getFooterViewsCount());
	}

	@Test
	public void someonesTripIsCopiedWithItsItinerary() throws Exception {
		int owner = signUp("owner").userid_a;
		String rid = newJourney(owner, "鼓浪屿慢行");
		// The owner's trip gets one itinerary point, 日光岩 on day 1, so the copy can be checked for
		// it.
		post("journey/updJourneySheet", "journeyId", rid, "recId", "0", "userId", owner + "", "day", "1", "type", "1", "city", "厦门",
				"placeName", "日光岩", "sort", "1");
		int me = signUp("copier").userid_a;
		RouteDetailActivity r = open(RouteDetailActivity.class, new Intent().putExtra("RouteId", rid));
		await(() -> shows(r, "鼓浪屿慢行"));
		r.findViewById(R.id.btn_copy_rda).performClick();
		NewRouteActivity n = open(NewRouteActivity.class, next(NewRouteActivity.class));
		((EditText) n.findViewById(R.id.title_for_route)).setText("我的鼓浪屿");
		n.findViewById(R.id.btn_creat_route).performClick();
		Intent[] d = new Intent[1];
		await(() -> (d[0] = next(MyRouteDetailActivity.class)) != null);
		// The copy's detail opens as the copier's: UserId carries me.
		assertEquals(me + "", d[0].getStringExtra("UserId"));
		String copy = d[0].getStringExtra("RouteId");
		assertEquals(me, post("journey/getJourneyById", "journeyId", copy).getJSONObject("journey").getInt("userid"));
		// The copy's first sheet row must hold the owner's place, showing that the itinerary came
		// along.
		assertEquals("日光岩", post("journey/getJourneySheet", "journeyId", copy).getJSONArray("sheetList").getJSONObject(0).getString("placename"));
	}
}
