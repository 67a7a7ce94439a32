/*
 * Plays one voice file per click through a fresh MediaPlayer. Two static fields, shared by every
 * instance, keep only one clip sounding at a time. A click while anything plays first stops that
 * clip, and clicking the clip that is playing only stops it. Completion and stopPlayVoice both
 * release the player and clear the shared state.
 */
package mailing.leyouyuan.objects;

import android.media.MediaPlayer;
import android.view.View;

/**
 * 点击播放一条语音；同一时间只播放一条
 */
public class VoicePlayClickListener implements View.OnClickListener {
	public static boolean isPlaying = false;
	public static VoicePlayClickListener currentPlayListener = null;

	private String voicePath;
	private MediaPlayer mediaPlayer;

	public VoicePlayClickListener(String voicePath) {
		this.voicePath = voicePath;
	}

	@Override
	public void onClick(View v) {
		if (isPlaying) {
			// Captured before stopping, because stopPlayVoice sets currentPlayListener to null.
			boolean same = currentPlayListener == this;
			currentPlayListener.stopPlayVoice();
			// 再点正在播放的那条就是停止
			if (same) {
				return;
			}
		}
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(voicePath);
			mediaPlayer.prepare();
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					stopPlayVoice();
				}
			});
			// The shared state is set only after prepare succeeded, so a failed source leaves
			// nothing marked as playing.
			isPlaying = true;
			currentPlayListener = this;
			mediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	public void stopPlayVoice() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		isPlaying = false;
		currentPlayListener = null;
	}
}
