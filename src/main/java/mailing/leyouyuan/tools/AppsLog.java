/*
 * Logs at error level, substituting the text "null" for a null message.
 */
package mailing.leyouyuan.tools;

import android.util.Log;

/**
 * 日志输出
 */
public class AppsLog {

	public static void e(String tag, String msg) {
		Log.e(tag, msg == null ? "null" : msg);
	}
}
