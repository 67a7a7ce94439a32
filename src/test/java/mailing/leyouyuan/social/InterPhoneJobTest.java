/*
 * Records a voice message on ann's intercom for a trip group and checks that it reaches bob's. ann
 * creates a trip that bob accepts, and the trip's IM group id is the extra both screens open with.
 * ann presses the button, the test writes the recording file itself, and she releases about two
 * seconds later. bob's session and IM login are then set up, and his list is watched for the
 * message.
 */
package mailing.leyouyuan.social;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

import mailing.leyouyuan.Activity.ChatMsgActivity;
import mailing.leyouyuan.Activity.InterPhoneActivity;
import mailing.leyouyuan.Activity.MyApplication;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.objects.Account;
import mailing.leyouyuan.objects.VoicePlayClickListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The trip intercom: what one teammate says (press, speak, release) is played on the other's intercom as it arrives. */
public class InterPhoneJobTest extends SocialCase {

	@Test
	public void voiceSentToTheTripGroupPlaysForTheTeammate() throws Exception {
		// Every audio source reports 3000 ms and no preparation delay, so the shadow media player
		// can play the received voice.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		Account ann = signUp("安妮"), bob = signUp("鲍勃");
		JSONObject trip = post("journey/newJourney", "userId", ann.userid_a + "", "title", "去拉萨");
		post("gowith/acceptInvite", "partId", bob.userid_a + "", "journeyId", trip.getInt("journeyId") + ""); // bob joins ann's trip
		String gid = trip.getJSONObject("journey").getString("imgroup");
		Intent intent = new Intent().putExtra("IMGROUP", gid).putExtra("TITLE", "去拉萨");
		as(ann);
		InterPhoneActivity annPhone = open(InterPhoneActivity.class, intent);
		View talk = annPhone.findViewById(R.id.btn_press_to_speak);
		talk.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0));
		// record_path is private to ChatMsgActivity, so reflection reads it after the press to
		// learn where the recording is expected.
		Field path = ChatMsgActivity.class.getDeclaredField("record_path");
		path.setAccessible(true);
		Files.write(Paths.get((String) path.get(annPhone)), "AMRDATA".getBytes()); // what the microphone recorded
		// The button is held 2100 ms before release, and bob's row later shows a length of 2.
		Thread.sleep(2100);
		talk.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
		ListView annList = (ListView) annPhone.findViewById(R.id.list);
		waitFor(() -> annList.getCount() == 1 && "".equals(text(annList, R.id.tv_status)));

		session(bob);
		InterPhoneActivity bobPhone = open(InterPhoneActivity.class, intent);
		MyApplication.LoginChatServer(bob.hx_user_a, bob.hx_paw_a);
		ListView bobList = (ListView) bobPhone.findViewById(R.id.list);
		waitFor(() -> bobList.getCount() == 1);
		assertEquals("语音 2\"", text(bobList, R.id.tv_length));
		assertTrue(VoicePlayClickListener.isPlaying);
	}

	/**
	 * Builds the last row afresh from the adapter and returns the text of one of its views.
	 */
	static String text(ListView list, int id) {
		return ((TextView) list.getAdapter().getView(list.getCount() - 1, null, list).findViewById(id)).getText().toString();
	}
}
