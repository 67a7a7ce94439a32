/*
 * Formats dates with a caller-given pattern in the Chinese locale, creating a new SimpleDateFormat
 * on each call, and produces millisecond timestamp strings.
 */
package mailing.leyouyuan.tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class AppsDateUtil {

	public static String getStringFromDate(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/**
	 * 当前时间戳（毫秒），用作文件名
	 */
	public static String timeStampString() {
		return String.valueOf(System.currentTimeMillis());
	}
}
