/*
 * Robolectric tests of the task screens. The first test claims an award from the task list, then
 * submits the landmark task with a located address, a place picked on the search screen and a
 * photo picked from the phone's pictures. Photos is a content provider registered under the
 * MediaStore authority, so the picker's queries reach it; it answers every query with one row
 * whose path the test sets before registering it. The other two tests claim two awards back to
 * back and check that the picker keeps its selection count across a pause and resume.
 */
package mailing.leyouyuan.discover;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import mailing.leyouyuan.AppTest;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.Activity.SearchActivity;
import mailing.leyouyuan.Activity.SelectPicActivity;
import mailing.leyouyuan.Activity.TaskDetailActivity;
import mailing.leyouyuan.Activity.TaskOrdersActivity;
import mailing.leyouyuan.Activity.TaskSendInfoActivity;
import mailing.leyouyuan.objects.Account;
import mailing.leyouyuan.objects.Task;
import mailing.leyouyuan.servers.LocationServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J31: tasks, their award, detail and a submission with a searched place and a camera photo. */
public class TaskTest extends AppTest {

	/** The phone's picture store: one camera photo. */
	public static class Photos extends ContentProvider {
		/**
		 * Path of the photo file, set by each test before the provider is created and returned on
		 * every query.
		 */
		static String path;

		@Override
		public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
			// Whatever columns are asked for, the cursor holds exactly one row, so the picker sees
			// a single image.
			MatrixCursor c = new MatrixCursor(projection);
			Object[] row = new Object[projection.length];
			for (int i = 0; i < projection.length; i++) {
				// Each requested column is filled by name: 1 for _ID, the file path for DATA, the
				// current time in seconds for DATE_ADDED and null for any other. For example, a
				// projection of _ID and DATA gives the row [1, path].
				row[i] = projection[i].equals(MediaStore.Images.Media._ID) ? 1
						: projection[i].equals(MediaStore.Images.Media.DATA) ? path
						: projection[i].equals(MediaStore.Images.Media.DATE_ADDED) ? System.currentTimeMillis() / 1000 : null;
			}
			c.addRow(row);
			return c;
		}

		/**
		 * Creation always succeeds, while type lookups and writes do nothing, since the picker
		 * only reads.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues v) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	/**
	 * Scans the adapter for the task with this id and returns its position, or -1 when it is not
	 * listed, which is how a claimed award is shown to have left the list.
	 */
	private static int indexOf(ListView tasks, int tid) {
		for (int i = 0; i < tasks.getAdapter().getCount(); i++) {
			if (((Task) tasks.getAdapter().getItem(i)).tid == tid) return i;
		}
		return -1;
	}

	@Test
	public void claimAnAwardThenSubmitATask() throws Exception {
		Screens.loggedOut();
		Account me = signUp("task");
		// Three journeys complete task 414, so it has an award to claim.
		for (int i = 0; i < 3; i++) Screens.journey(me, "行程" + i);
		TaskOrdersActivity orders = open(TaskOrdersActivity.class, null);
		ListView tasks = orders.findViewById(R.id.list_task);
		// Five tasks are listed before any award is claimed.
		await(() -> tasks.getAdapter().getCount() == 5);
		tasks.getAdapter().getView(indexOf(tasks, 414), null, tasks).findViewById(R.id.award_btn).performClick();
		await(() -> "恭喜获得20里程和80金币的奖励哦".equals(toast()));
		// A claimed award takes its task out of the list.
		assertEquals(-1, indexOf(tasks, 414));

		int landmark = indexOf(tasks, 415);
		// No view is needed for the item click; the position and the id are both the task's index.
		tasks.performItemClick(null, landmark, landmark);
		TaskDetailActivity detail = open(TaskDetailActivity.class, started());
		assertEquals("拍摄城市地标", text(detail, R.id.tv_title));
		ListView steps = detail.findViewById(R.id.list_detail);
		// The steps load asynchronously, so the adapter may still be null at first.
		await(() -> steps.getAdapter() != null && steps.getAdapter().getCount() == 3);
		detail.findViewById(R.id.action_btn).performClick();

		TaskSendInfoActivity send = open(TaskSendInfoActivity.class, started());
		assertEquals("奖励金币：300", text(send, R.id.tv_award_gold));
		send.findViewById(R.id.submit_tsabtn).performClick();
		// Submitting with no destination is refused with a toast and starts the location service.
		assertEquals("请输入目的地哦", toast());
		Intent locating = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(LocationServer.class.getName(), locating.getComponent().getClassName());
		// The service does not run on its own in the test, so it is built and started with the
		// captured intent; the address it finds fills the field.
		Robolectric.buildService(LocationServer.class, locating).create().startCommand(0, 1);
		await(() -> text(send, R.id.address_edit).equals("广东省广州市天河区天河路")); // the address of the position found

		// One-slot holder that forResult fills with the intent started for result, later passed to
		// answer to deliver the result.
		ShadowActivity.IntentForResult[] ifr = new ShadowActivity.IntentForResult[1];
		send.findViewById(R.id.search_tsabtn).performClick();
		SearchActivity search = Screens.forResult(this, send, SearchActivity.class, ifr);
		((EditText) search.findViewById(R.id.edit_word)).setText("广州塔");
		ListView places = search.findViewById(R.id.suggestion_listv);
		// Suggestions arrive asynchronously after the word is typed.
		await(() -> places.getAdapter() != null && places.getAdapter().getCount() > 0);
		places.performItemClick(null, 0, 0);
		Screens.answer(send, ifr[0], search);
		assertEquals("广州塔", text(send, R.id.address_edit));

		// A real 40 by 30 JPEG in the cache dir gives the picker a decodable image at the path the
		// provider reports.
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/Camera/tower.jpg");
		photo.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		}
		Photos.path = photo.getPath();
		ProviderInfo info = new ProviderInfo();
		info.authority = MediaStore.AUTHORITY;
		// The provider must be registered before the album button starts the picker, which queries
		// it.
		Robolectric.buildContentProvider(Photos.class).create(info);
		send.findViewById(R.id.addimg_tsabtn).performClick();
		// The add-image button shows a popup, and its album button starts the picker for result.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnphotobook).performClick();
		SelectPicActivity pick = Screens.forResult(this, send, SelectPicActivity.class, ifr);
		assertEquals(5, ifr[0].intent.getIntExtra("RECODE", 0));
		GridView grid = pick.findViewById(R.id.asset_grid);
		grid.performItemClick(null, 0, 0);
		pick.findViewById(R.id.btn_sure).performClick();
		Screens.answer(send, ifr[0], pick);
		// One picked photo adds one child to the send screen's image strip.
		assertEquals(1, ((ViewGroup) send.findViewById(R.id.movieLayout)).getChildCount());

		((EditText) send.findViewById(R.id.edit_txt_tsa)).setText("塔顶看珠江");
		send.findViewById(R.id.submit_tsabtn).performClick();
		// The screen finishes once the submission is answered, and the toast thanks the user.
		waitFor(send::isFinishing);
		assertEquals("感谢你的贡献信息！", toast());
		// On the server, task 415 must show one submission.
		JSONArray list = AppTest.post("task/getTaskList", "userId", me.userid_a + "").getJSONArray("taskList");
		for (int i = 0; i < list.length(); i++) {
			if (list.getJSONObject(i).getInt("id") == 415) assertEquals(1, list.getJSONObject(i).getInt("fnum"));
		}
	}

	@Test
	public void twoAwardsClaimedAtOnceBothLeaveTheList() throws Exception {
		Screens.loggedOut();
		Account me = signUp("task");
		for (int i = 0; i < 3; i++) Screens.journey(me, "行程" + i);
		// Along with the three journeys, this comment gives task 411 an award as well as 414.
		AppTest.post("common/saveComment", "gid", "101", "userId", me.userid_a + "", "type", "1", "score", "5", "message", "好线路");
		TaskOrdersActivity orders = open(TaskOrdersActivity.class, null);
		ListView tasks = orders.findViewById(R.id.list_task);
		await(() -> tasks.getAdapter().getCount() == 5);
		tasks.getAdapter().getView(indexOf(tasks, 411), null, tasks).findViewById(R.id.award_btn).performClick();
		tasks.getAdapter().getView(indexOf(tasks, 414), null, tasks).findViewById(R.id.award_btn).performClick();
		// Both claims are sent before either answer arrives; each must remove only its own row,
		// leaving three of the five.
		await(() -> tasks.getAdapter().getCount() == 3);
		assertEquals(-1, indexOf(tasks, 411));
		assertEquals(-1, indexOf(tasks, 414));
	}

	@Test
	public void pickedPhotoCountSurvivesLeavingThePicker() throws Exception {
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/Camera/gate.jpg");
		photo.getParentFile().mkdirs();
		// An empty file is enough here, because only the selection count is checked.
		photo.createNewFile();
		Photos.path = photo.getPath();
		ProviderInfo info = new ProviderInfo();
		info.authority = MediaStore.AUTHORITY;
		Robolectric.buildContentProvider(Photos.class).create(info);
		ActivityController<SelectPicActivity> pick = Robolectric.buildActivity(SelectPicActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SelectPicActivity.class).putExtra("RECODE", 5)).setup();
		GridView grid = pick.get().findViewById(R.id.asset_grid);
		// The first click selects the only photo. After pause and resume, the same click deselects
		// it and the count drops to 0, so the count was kept.
		grid.performItemClick(null, 0, 0);
		assertEquals("已选1张", text(pick.get(), R.id.numpic));
		pick.pause().resume();
		grid.performItemClick(null, 0, 0);
		assertEquals("已选0张", text(pick.get(), R.id.numpic));
		// Runs the rest of the lifecycle so the activity is torn down.
		pick.pause().stop().destroy();
	}
}
