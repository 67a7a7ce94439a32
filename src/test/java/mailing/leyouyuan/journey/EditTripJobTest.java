/*
 * Six Robolectric tests cover editing one of the user's own trips: the title, days and tags, a new
 * description column with an item, adding an itinerary point, opening the point editor for the
 * right trip, and editing a point without losing its position. Trips are made with
 * Journeys.newJourney or seeded through post, then opened with openMyTrip, which waits for the
 * detail screen's static rbi to hold that trip. Each change is checked on screen and, where it is
 * saved, in what the server returns.
 */
package mailing.leyouyuan.journey;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Test;

import mailing.leyouyuan.AppTest;
import mailing.leyouyuan.Activity.AddColumnDialog;
import mailing.leyouyuan.Activity.EditRouteActivity;
import mailing.leyouyuan.Activity.MyRouteDetailActivity;
import mailing.leyouyuan.Activity.NewLineActivity;
import mailing.leyouyuan.Activity.NewLinePointActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.Activity.RouteCommentEditActivity;
import mailing.leyouyuan.Activity.RouteContentActivity;

import static mailing.leyouyuan.journey.Journeys.find;
import static mailing.leyouyuan.journey.Journeys.newJourney;
import static mailing.leyouyuan.journey.Journeys.next;
import static mailing.leyouyuan.journey.Journeys.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Editing my trip: its basic info, its description columns, its itinerary points. */
public class EditTripJobTest extends AppTest {

	/**
	 * rbi is a static field, so a value left from an earlier screen can linger; the wait holds
	 * until its journeyId matches rid, e.g. 57 and "57".
	 */
	private MyRouteDetailActivity openMyTrip(int me, String rid) throws Exception {
		MyRouteDetailActivity d = open(MyRouteDetailActivity.class, new Intent().putExtra("RouteId", rid).putExtra("UserId", me + ""));
		await(() -> MyRouteDetailActivity.rbi != null && rid.equals(MyRouteDetailActivity.rbi.journeyId + ""));
		return d;
	}

	@Test
	public void basicInfoAndANewDescriptionColumnAreSaved() throws Exception {
		int me = signUp("editor").userid_a;
		String rid = newJourney(me, "桂林游");
		MyRouteDetailActivity d = openMyTrip(me, rid);
		// A new trip greets its owner with a prompt to edit it.
		await(() -> "请编辑行程！".equals(toast()));
		d.findViewById(R.id.editbtn_column).performClick();
		EditRouteActivity e = open(EditRouteActivity.class, next(EditRouteActivity.class));

		e.findViewById(R.id.route_content).performClick();
		RouteContentActivity c = open(RouteContentActivity.class, next(RouteContentActivity.class));
		await(() -> shows(c, "行程须知"));
		c.findViewById(R.id.addbtn_r).performClick();
		Intent ai = next(AddColumnDialog.class);
		AddColumnDialog col = open(AddColumnDialog.class, ai);
		col.findViewById(R.id.sure_acd).performClick();
		assertEquals("亲，你还没输入！", toast());
		((EditText) col.findViewById(R.id.edit_column)).setText("美食");
		col.findViewById(R.id.sure_acd).performClick();
		// The dialog's result code and intent are handed back by hand; without receiveResult the
		// new column never reaches the content screen.
		shadowOf(c).receiveResult(ai, shadowOf(col).getResultCode(), shadowOf(col).getResultIntent());
		await(() -> shows(c, "美食"));
		((android.view.View) find(c, "美食").getParent()).findViewById(R.id.addson).performClick();
		RouteCommentEditActivity item = open(RouteCommentEditActivity.class, next(RouteCommentEditActivity.class));
		item.findViewById(R.id.sure_btn_d).performClick();
		assertEquals("内容不能为空哦！", toast());
		((EditText) item.findViewById(R.id.route_txt_d)).setText("西湖醋鱼");
		item.findViewById(R.id.sure_btn_d).performClick();
		await(() -> item.isFinishing());
		await(() -> shows(c, "西湖醋鱼"));
		// The column item is saved on the server as soon as its editor closes, before the basic
		// info is saved.
		assertTrue(post("journey/getJourneyDetail", "journeyId", rid).toString().contains("西湖醋鱼"));

		((EditText) e.findViewById(R.id.route_title)).setText("桂林五日游");
		e.findViewById(R.id.sure_era).performClick();
		await(() -> "更新成功！".equals(toast()));
		// Saving the basic info finishes the old detail screen and opens a new one, which must
		// show the new title.
		assertTrue(d.isFinishing());
		MyRouteDetailActivity again = open(MyRouteDetailActivity.class, next(MyRouteDetailActivity.class));
		await(() -> shows(again, "桂林五日游"));
	}

	@Test
	public void pickedTagsAreSavedWithTheBasicInfo() throws Exception {
		int me = signUp("tagger").userid_a;
		String rid = newJourney(me, "丽江游");
		MyRouteDetailActivity d = openMyTrip(me, rid);
		await(() -> "请编辑行程！".equals(toast()));
		d.findViewById(R.id.editbtn_column).performClick();
		EditRouteActivity e = open(EditRouteActivity.class, next(EditRouteActivity.class));
		e.findViewById(R.id.route_tags).performClick();
		// idle lets the dialog fragment be added before it is looked up by its "dialog" tag.
		idle();
		DialogFragment tags = (DialogFragment) e.getSupportFragmentManager().findFragmentByTag("dialog");
		GridView grid = tags.getDialog().findViewById(R.id.gv_tags);
		// The wait needs more than one tag so that position 1 exists to be picked.
		await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1);
		shadowOf(grid).performItemClick(1);
		tags.getDialog().findViewById(R.id.surebtn).performClick();
		e.findViewById(R.id.sure_era).performClick();
		await(() -> "更新成功！".equals(toast()));
		assertTrue(e.isFinishing());
	}

	@Test
	public void daysAreSavedForATripWithoutAStartDate() throws Exception {
		int me = signUp("days").userid_a;
		// made as NewRouteActivity makes it after its start date is cleared: launchTime empty
		String rid = AppTest.post("journey/newJourney", "userId", me + "", "title", "漓江漂流", "starting", "广州", "launchTime", "")
				.getInt("journeyId") + "";
		MyRouteDetailActivity d = openMyTrip(me, rid);
		await(() -> "请编辑行程！".equals(toast()));
		d.findViewById(R.id.editbtn_column).performClick();
		EditRouteActivity e = open(EditRouteActivity.class, next(EditRouteActivity.class));
		// An empty launchTime on the server shows as an empty start-date field.
		assertEquals("", text(e, R.id.route_stime));
		((EditText) e.findViewById(R.id.taketime)).setText("3");
		e.findViewById(R.id.sure_era).performClick();
		await(() -> "更新成功！".equals(toast()));
		MyRouteDetailActivity again = open(MyRouteDetailActivity.class, next(MyRouteDetailActivity.class));
		await(() -> MyRouteDetailActivity.rbi != null && rid.equals(MyRouteDetailActivity.rbi.journeyId + ""));
		// The day count is stored as the string "3" and shown as "历时：3天".
		assertEquals("3", MyRouteDetailActivity.rbi.taketime);
		await(() -> shows(again, "历时：3天"));
	}

	@Test
	public void anItineraryPointIsAddedFromTheItineraryPage() throws Exception {
		int me = signUp("liner").userid_a;
		String rid = newJourney(me, "杭州两日");
		MyRouteDetailActivity d = openMyTrip(me, rid);
		// The itinerary tab holds the button that opens the itinerary editor.
		d.findViewById(R.id.tab_rd_2).performClick();
		idle();
		d.findViewById(R.id.toedit_btn).performClick();
		NewLineActivity line = open(NewLineActivity.class, next(NewLineActivity.class));
		await(() -> ((android.support.v7.widget.RecyclerView) line.findViewById(R.id.points_list)).getAdapter() != null);
		line.findViewById(R.id.button1).performClick();
		NewLinePointActivity p = open(NewLinePointActivity.class, next(NewLinePointActivity.class));
		p.findViewById(R.id.btn_eat).performClick();
		p.findViewById(R.id.sure_nlpa).performClick();
		// A point type alone is not enough; the place must be filled in first.
		assertEquals("请先填写目的地哦！", toast());
		((EditText) p.findViewById(R.id.place_edit)).setText("楼外楼");
		((EditText) p.findViewById(R.id.coments_1)).setText("订座");
		p.findViewById(R.id.sure_nlpa).performClick();
		await(() -> p.isFinishing());
		// The point is on the server once the editor closes, then the itinerary list shows it.
		assertTrue(post("journey/getJourneySheet", "journeyId", rid).toString().contains("楼外楼"));
		await(() -> shows(line, "楼外楼"));
	}

	@Test
	public void theItineraryEditorOpensTheTripBelowAfterAnotherTripWasViewed() throws Exception {
		int me = signUp("liner").userid_a;
		String rid = newJourney(me, "厦门三日");
		String other = newJourney(me, "福州一日");
		// Each trip gets a point of its own so the two itinerary tabs show different places.
		post("journey/updJourneySheet", "journeyId", rid, "type", "1", "day", "1", "sort", "1", "placeName", "鼓浪屿");
		post("journey/updJourneySheet", "journeyId", other, "type", "1", "day", "1", "sort", "1", "placeName", "三坊七巷");
		MyRouteDetailActivity d = openMyTrip(me, rid);
		d.findViewById(R.id.tab_rd_2).performClick();
		await(() -> shows(d, "鼓浪屿"));
		// a second trip's detail opens over the first (as from a notification), is looked at and left with back
		MyRouteDetailActivity b = openMyTrip(me, other);
		b.findViewById(R.id.tab_rd_2).performClick();
		idle();
		b.onBackPressed();
		d.findViewById(R.id.toedit_btn).performClick();
		// The editor must open on the trip of the screen tapped, not on the trip viewed last.
		assertEquals(rid, next(NewLineActivity.class).getStringExtra("RouteId"));
	}

	@Test
	public void editingAPointKeepsItsPosition() throws Exception {
		int me = signUp("liner").userid_a;
		String rid = newJourney(me, "苏州一日");
		// The point is seeded with a gps value so the edit below can be checked against it.
		post("journey/updJourneySheet", "journeyId", rid, "type", "1", "day", "1", "sort", "1", "placeName", "拙政园", "gps", "31.32,120.63");
		MyRouteDetailActivity d = openMyTrip(me, rid);
		d.findViewById(R.id.tab_rd_2).performClick();
		idle();
		d.findViewById(R.id.toedit_btn).performClick();
		NewLineActivity line = open(NewLineActivity.class, next(NewLineActivity.class));
		await(() -> shows(line, "拙政园"));
		android.view.View row = find(line, "拙政园");
		while (row.getId() != R.id.flayout_lineall) row = (android.view.View) row.getParent();
		row.performClick();
		NewLinePointActivity p = open(NewLinePointActivity.class, next(NewLinePointActivity.class));
		((EditText) p.findViewById(R.id.coments_1)).setText("早去");
		p.findViewById(R.id.sure_nlpa).performClick();
		await(() -> p.isFinishing());
		String sheet = post("journey/getJourneySheet", "journeyId", rid).toString();
		// Only the note is changed, so the saved sheet must keep the point's gps beside the new
		// note.
		assertTrue(sheet.contains("早去") && sheet.contains("31.32,120.63"));
	}
}
