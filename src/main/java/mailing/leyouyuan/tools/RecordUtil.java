/*
 * Holds one MediaRecorder at a time. start releases any earlier recorder, then sets microphone,
 * AMR-NB format, encoder and output file in the order MediaRecorder requires before preparing and
 * starting.
 */
package mailing.leyouyuan.tools;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * 录音：AMR格式写到给定文件
 */
public class RecordUtil {
	private MediaRecorder mRecorder;

	public void start(String path) throws IOException {
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		if (mRecorder != null) {
			mRecorder.release();
			mRecorder = null;
		}
		mRecorder = new MediaRecorder();
		boolean started = false;
		try {
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.setOutputFile(path);
			mRecorder.prepare();
			mRecorder.start();
			started = true;
		} finally {
			// On any failure before start() completes, the new recorder is released and cleared,
			// and the exception still reaches the caller.
			if (!started) {
				mRecorder.release();
				mRecorder = null;
			}
		}
	}

	public void stop() throws IOException {
		if (mRecorder != null) {
			try {
				// MediaRecorder.stop throws when no usable audio was recorded; that becomes an
				// IOException, and the recorder is released in every case.
				mRecorder.stop();
			} catch (RuntimeException e) {
				throw new IOException("录音失败", e);
			} finally {
				mRecorder.release();
				mRecorder = null;
			}
		}
	}

	/** 当前音量（自上次读取以来的最大振幅，0-32767） */
	public double getAmplitude() {
		return mRecorder != null ? mRecorder.getMaxAmplitude() : 0;
	}
}
