/*
 * Turns codes into fixed display strings: a sex code "1" or "2", and a bound status 0 or 1; null,
 * -1 and any other value all yield the empty string.
 */
package mailing.leyouyuan.common;

/**
 * 过滤一些通用的属性
 */
public class AppsFilter {
	public static String filterSex(String sex) {
		String result = "";
		if (sex != null) {
			if (sex.equals("1")) {
				result = "\ufffd\ufffd";
			} else if (sex.equals("2")) {
				result = "\u016e";
			}
		}
		return result;
	}

	public static String filterBoundStatus(int bStatus) {
		String status_des = "";
		switch (bStatus) {
		case -1:
			break;
		case 0:
			status_des = "\ufffd\ufffd\u03b4\ufffd\udb9a\ude23\ufffd";
			break;
		case 1:
			status_des = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u05a4\ufffd\ufffd";
			break;
		default:
			break;
		}
		return status_des;
	}
}
