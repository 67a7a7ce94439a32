/*
 * Tests the trip diary end to end. Each test sets a trip on the road on the server, opens
 * InTheWayActivity and waits for its list to load. It then drives records through the add menu and
 * the row menus and checks both the local database (InTheWayRecordDao) and the server. Uploads
 * happen in services the screens start. await runs each started service as it comes, awaitKept
 * keeps one running instance per service class, and clearing the started services leaves a record
 * unsynced on purpose. hold presses a view for a set time of real clock time while idling the
 * looper.
 */
package mailing.leyouyuan.ontheway;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import mailing.leyouyuan.Activity.EditTravelActivity;
import mailing.leyouyuan.Activity.EndRouteActivity;
import mailing.leyouyuan.Activity.InTheWayActivity;
import mailing.leyouyuan.Activity.MyRouteActivity;
import mailing.leyouyuan.Activity.MyRouteDetailActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.constant.AppsConfig;
import mailing.leyouyuan.datebasetools.InTheWayRecordDao;
import mailing.leyouyuan.objects.Travels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J14: the diary of a trip on the road (text, photo, voice records; publish; sync), then the trip's end. */
public class TripDiaryJobTest extends TripCase {

	/** My routes → the trip on the road → the diary; a text record is written and published; the trip is ended. */
	@Test
	public void aRecordIsWrittenAndPublishedThenTheTripEnds() throws Exception {
		int me = signUp("行者").userid_a;
		JSONObject trip = tripOnTheRoad(me, "桂林五日游");
		String rid = trip.getInt("journeyId") + "";
		MyRouteActivity routes = open(MyRouteActivity.class, null);
		ListView rl = (ListView) routes.findViewById(R.id.myroute_list);
		// The launched trip is listed as 在路上; it is this user's only trip, so row 0 is that trip.
		waitFor(() -> listShows(rl, "在路上"));
		rl.getAdapter().getView(0, null, rl).findViewById(R.id.btn_mra).performClick();
		InTheWayActivity diary = open(InTheWayActivity.class, next(InTheWayActivity.class));
		ListView dl = (ListView) diary.findViewById(R.id.mdatelist_v);
		// a fresh device: the server has no records, so today's start record is written (and uploaded)
		await(() -> dl.getAdapter() != null && dl.getAdapter().getCount() == 1
				&& post("journey/getJourneyRecord", "userId", me + "", "journeyId", rid).getJSONArray("journeyRecordList").length() == 1);
		// The start record written on opening is dated today, so it shows 今天.
		assertEquals("今天", ((TextView) dl.getAdapter().getView(0, null, dl).findViewById(R.id.showtime)).getText().toString());
		diary.findViewById(R.id.temperswitch_in).performClick();
		// Opened from the routes list, the switch starts the team map with this trip's RouteId.
		assertEquals(rid, next(mailing.leyouyuan.Activity.LookTeamerOnMapActivity.class).getStringExtra("RouteId"));

		diary.findViewById(R.id.btn_addmenus).performClick();
		diary.findViewById(R.id.btn_record).performClick();
		EditTravelActivity edit = open(EditTravelActivity.class, next(EditTravelActivity.class));
		edit.findViewById(R.id.surebtn_eta).performClick();
		// Saving with no text is refused with a toast, and the screen stays open.
		assertEquals("请填写内容哦！", toast());
		((EditText) edit.findViewById(R.id.edit_record)).setText("到达桂林");
		((CheckBox) edit.findViewById(R.id.ispub_flag)).setChecked(false);
		edit.findViewById(R.id.surebtn_eta).performClick();
		assertTrue(edit.isFinishing());
		InTheWayRecordDao records = new InTheWayRecordDao(diary);
		// An empty result from getNeedUpdateRecordDate means no local record is waiting for
		// upload, so the save has reached the server.
		await(() -> listShows(dl, "到达桂林") && records.getNeedUpdateRecordDate(rid).isEmpty());
		assertTrue(post("journey/getJourneyRecord", "userId", me + "", "journeyId", rid).toString().contains("到达桂林"));
		// "[]" in the reply shows the private record is not yet among the user's public records.
		assertTrue(post("ontrip/userTripRecord", "userId", me + "").toString().contains("[]"));

		// Row 1 is the new record under the start record, and item 2 of its menu publishes it.
		rowMenu(dl, 1, 2);
		await(() -> "已成功发布哦！".equals(toast()));
		assertTrue(post("ontrip/userTripRecord", "userId", me + "").toString().contains("到达桂林"));
		// Publishing does not add a record: the server still holds two, the start record and this
		// one.
		assertEquals(2, post("journey/getJourneyRecord", "userId", me + "", "journeyId", rid).getJSONArray("journeyRecordList").length());
		rowMenu(dl, 1, 2);
		// A second publish is refused with a toast.
		assertEquals("不要重复发布哦！", toast());
		Travels written = (Travels) dl.getAdapter().getItem(1);
		rowMenu(dl, 1, 1);
		open(EditTravelActivity.class, next(EditTravelActivity.class)).findViewById(R.id.surebtn_eta).performClick();
		Travels fixed = records.getRecordDateById(written._id);
		// The record is opened for editing and saved unchanged. Its city and position must stay
		// the same, and the three fields are joined so one assertion compares them.
		assertEquals(written.scity + written.lat + written.lont, fixed.scity + fixed.lat + fixed.lont);

		// The routes list from the start of the test is still available and opens the trip's
		// detail.
		rl.performItemClick(null, 0, 0);
		MyRouteDetailActivity detail = open(MyRouteDetailActivity.class, next(MyRouteDetailActivity.class));
		await(() -> shows(detail, "桂林五日游"));
		detail.findViewById(R.id.btn_endroute_mrda).performClick();
		EndRouteActivity end = open(EndRouteActivity.class, next(EndRouteActivity.class));
		((EditText) end.findViewById(R.id.overword)).setText("圆满");
		end.findViewById(R.id.btn_over).performClick();
		await(end::isFinishing);
		// Ending the trip also closes the detail screen it was started from.
		assertTrue(detail.isFinishing());
		JSONObject j = post("journey/getJourneyById", "journeyId", rid).getJSONObject("journey");
		// After the end call, the server's journey has status 3 and the closing words as its
		// conclusion.
		assertEquals(3, j.getInt("journey_status"));
		assertEquals("圆满", j.getString("conclusion"));
		// The session no longer holds an on-the-road trip.
		assertEquals("", AppsSessionCenter.getInThwWayRoute());
	}

	/** A record that never reached the server is uploaded when it is published; then nothing waits for sync, and deleting it deletes it on the server. */
	@Test
	public void anUnsyncedRecordIsUploadedWhenPublished() throws Exception {
		int me = signUp("离线").userid_a;
		JSONObject trip = tripOnTheRoad(me, "阳朔骑行");
		String rid = trip.getInt("journeyId") + "";
		InTheWayActivity diary = open(InTheWayActivity.class, new Intent().putExtra("RouteId", rid).putExtra("TITLE", "阳朔骑行")
				.putExtra("IMGROUP", "").putExtra("Picurl", "").putExtra("RecordPreLook", false));
		ListView dl = (ListView) diary.findViewById(R.id.mdatelist_v);
		await(() -> dl.getAdapter() != null && dl.getAdapter().getCount() == 1);
		diary.findViewById(R.id.btn_addmenus).performClick();
		diary.findViewById(R.id.btn_record).performClick();
		EditTravelActivity edit = open(EditTravelActivity.class, next(EditTravelActivity.class));
		((EditText) edit.findViewById(R.id.edit_record)).setText("遇龙河");
		((CheckBox) edit.findViewById(R.id.ispub_flag)).setChecked(false);
		edit.findViewById(R.id.surebtn_eta).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices(); // the upload it asked for never ran
		waitFor(() -> listShows(dl, "遇龙河"));

		// The record never reached the server, so publishing has to upload it; the user's public
		// records then include it.
		rowMenu(dl, 1, 2);
		await(() -> "已成功发布哦！".equals(toast()));
		assertTrue(post("ontrip/userTripRecord", "userId", me + "").toString().contains("遇龙河"));
		rowMenu(dl, 1, 2);
		assertEquals("不要重复发布哦！", toast());
		diary.findViewById(R.id.morebtn_itwa).performClick();
		popupItem(0);
		// Nothing is pending for sync afterwards, so publishing also marked the local record as
		// synced.
		assertEquals("木有需要同步的数据！", toast());
		// Item 0 deletes the record; the check below shows the server copy is gone too.
		rowMenu(dl, 1, 0);
		await(() -> "已删除！".equals(toast()) && !listShows(dl, "遇龙河"));
		assertFalse(post("journey/getJourneyRecord", "userId", me + "", "journeyId", rid).toString().contains("遇龙河"));
	}

	/** A photo from the camera is uploaded with its picture; a voice note needs more than two seconds. */
	@Test
	public void photoAndVoiceRecords() throws Exception {
		// Storage is reported as mounted before the diary opens, because the photo and voice steps
		// write files.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		int me = signUp("拍客").userid_a;
		String rid = tripOnTheRoad(me, "漓江").getInt("journeyId") + "";
		InTheWayActivity diary = open(InTheWayActivity.class, new Intent().putExtra("RouteId", rid).putExtra("IMGROUP", "")
				.putExtra("RecordPreLook", false));
		ListView dl = (ListView) diary.findViewById(R.id.mdatelist_v);
		await(() -> dl.getAdapter() != null && dl.getAdapter().getCount() == 1);
		diary.findViewById(R.id.temperswitch_in).performClick();
		// This diary was opened with an empty IMGROUP, and the map switch asks for teammates to be
		// gathered first.
		assertEquals("请先召集队友吧！", toast());

		diary.findViewById(R.id.btn_addmenus).performClick();
		diary.findViewById(R.id.btn_photo).performClick();
		// started() returns the camera intent, but no camera runs. The test writes a 64×48 JPEG to
		// backupload.jpg under LOCAL_TEMPFILE and then reports RESULT_OK to the diary.
		Intent camera = started();
		new File(AppsConfig.LOCAL_TEMPFILE).mkdirs();
		try (FileOutputStream out = new FileOutputStream(AppsConfig.LOCAL_TEMPFILE + "backupload.jpg")) {
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(diary).receiveResult(camera, Activity.RESULT_OK, new Intent());
		// A pUrl starting with http in the server's records shows the picture was uploaded along
		// with the record.
		await(() -> post("journey/getJourneyRecord", "userId", me + "", "journeyId", rid).toString().contains("\"pUrl\":\"http"));

		diary.findViewById(R.id.btn_addmenus).performClick();
		diary.findViewById(R.id.btn_yuyin).performClick();
		// In voice mode, the add button is the one pressed and held to record.
		View speak = diary.findViewById(R.id.btn_addmenus);
		hold(speak, 1000);
		// A 1000 ms press is refused as too short, while 2600 ms is accepted as a recording.
		assertEquals("录音时间过短", toast());
		hold(speak, 2600);
		// Three rows: the start record, the photo and the voice note.
		await(() -> dl.getAdapter().getCount() == 3);
		Travels voice = new InTheWayRecordDao(diary).getAllRecordDate(rid, "_id", "ASC").get(2);
		// The voice note is stored as record_type 3 with a local .amr file.
		assertEquals(3, voice.record_type);
		assertTrue(new File(voice.voicepath_local).getName().endsWith(".amr"));
	}

	/** Records another device wrote come down on a fresh install with their position the right way round. */
	@Test
	public void recordsOfTheTripComeDownOnAFreshDevice() throws Exception {
		int me = signUp("换机").userid_a;
		String rid = tripOnTheRoad(me, "西江千户苗寨").getInt("journeyId") + "";
		// The gps string is sent as lng,lat, with 108.17 first.
		post("journey/updJourneyRecord", "userId", me + "", "journeyId", rid, "type", "1", "fromId", "0", "isPublic", "0",
				"inTravel", "1", "city", "凯里", "place", "苗寨", "gps", "108.17,26.49", "txt", "长桌宴", "recDate", "2015-05-02 18:00:00");
		InTheWayActivity diary = openDiary(rid);
		ListView dl = (ListView) diary.findViewById(R.id.mdatelist_v);
		await(() -> listShows(dl, "长桌宴"));
		Travels t = new InTheWayRecordDao(diary).getAllRecordDate(rid, "_id", "ASC").get(0);
		// The local record must hold lat 26.49 and lont 108.17, the reverse of the gps string's
		// order.
		assertEquals("26.49", t.lat);
		assertEquals("108.17", t.lont);
	}

	/** J22: a record offered to the social apps: the board opens and closes (the share stand-in shares nothing). */
	@Test
	public void aRecordIsOfferedToSocialApps() throws Exception {
		int me = signUp("分享").userid_a;
		String rid = tripOnTheRoad(me, "黄山").getInt("journeyId") + "";
		post("journey/updJourneyRecord", "userId", me + "", "journeyId", rid, "type", "1", "fromId", "0", "isPublic", "1",
				"inTravel", "1", "city", "黄山", "place", "光明顶", "gps", "118.16,30.13", "txt", "日出", "recDate", "2015-05-02 05:00:00");
		InTheWayActivity diary = openDiary(rid);
		ListView dl = (ListView) diary.findViewById(R.id.mdatelist_v);
		await(() -> listShows(dl, "日出"));
		// Item 4 of the row menu opens the share board as the latest popup window.
		rowMenu(dl, 0, 4);
		PopupWindow board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(board.isShowing());
		board.getContentView().findViewById(R.id.wechat).performClick();
		// Tapping the wechat entry closes the board.
		assertFalse(board.isShowing());
	}

	/** The sync service keeps running after one record's upload: a second, unsynced record is still published through it. */
	@Test
	public void aSecondRecordIsPublishedThroughTheRunningSyncService() throws Exception {
		int me = signUp("连发").userid_a;
		String rid = tripOnTheRoad(me, "龙脊梯田").getInt("journeyId") + "";
		InTheWayActivity diary = openDiary(rid);
		ListView dl = (ListView) diary.findViewById(R.id.mdatelist_v);
		InTheWayRecordDao records = new InTheWayRecordDao(diary);
		// awaitKept is used throughout, so later starts of the sync service reach the instance
		// started for the first record.
		awaitKept(() -> dl.getAdapter() != null && dl.getAdapter().getCount() == 1);
		write(diary, "金坑");
		awaitKept(() -> listShows(dl, "金坑") && records.getNeedUpdateRecordDate(rid).isEmpty());
		write(diary, "平安寨");
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices(); // its upload never ran
		awaitKept(() -> listShows(dl, "平安寨"));

		// Row 2 is 平安寨, after the start record and 金坑.
		rowMenu(dl, 2, 2);
		awaitKept(() -> "已成功发布哦！".equals(toast()));
		assertTrue(post("ontrip/userTripRecord", "userId", me + "").toString().contains("平安寨"));
	}

	/** The diary's "+" → text record, not public, saved. */
	private void write(InTheWayActivity diary, String text) {
		diary.findViewById(R.id.btn_addmenus).performClick();
		diary.findViewById(R.id.btn_record).performClick();
		EditTravelActivity edit = open(EditTravelActivity.class, next(EditTravelActivity.class));
		((EditText) edit.findViewById(R.id.edit_record)).setText(text);
		((CheckBox) edit.findViewById(R.id.ispub_flag)).setChecked(false);
		edit.findViewById(R.id.surebtn_eta).performClick();
	}

	/**
	 * Service controllers are keyed by class name, created on the first start of that class and
	 * reused for the rest of the test.
	 */
	private final Map<String, ServiceController<? extends Service>> running = new HashMap<>();

	/** As TripCase.await, but a started service keeps running as the system keeps it: a later start reaches the same instance. */
	private void awaitKept(Callable<Boolean> condition) throws Exception {
		waitFor(() -> {
			for (Intent s; (s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
				String c = s.getComponent().getClassName();
				// Only the first start of a class creates a controller; every start, including
				// that one, runs startCommand on it with its own intent.
				if (!running.containsKey(c)) running.put(c, Robolectric.buildService(Class.forName(c).asSubclass(Service.class), s).create());
				running.get(c).withIntent(s).startCommand(0, 1);
			}
			return condition.call();
		});
	}

	private static void hold(View v, long ms) throws Exception {
		long t = SystemClock.uptimeMillis();
		// The press goes down at (5,5) and the main looper is idled every 50 ms until ms of
		// wall-clock time have passed. The release then carries the event time t + ms.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
			idle();
			Thread.sleep(50);
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_UP, 5, 5, 0));
		// A final idle runs whatever the release posted.
		idle();
	}
}
