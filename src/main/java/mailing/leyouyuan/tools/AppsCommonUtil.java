/*
 * Static checks for user input and server strings, plus dp-to-pixel sizing and keyboard hiding.
 */
package mailing.leyouyuan.tools;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;

import java.util.regex.Pattern;

/**
 * 字符串校验等常用方法
 */
public class AppsCommonUtil {

	/**
	 * null、空白串和服务器返回的"null"都算空
	 */
	public static boolean stringIsEmpty(String str) {
		// Trims before comparing, so "  null " also counts as empty; only lower-case "null"
		// matches.
		return str == null || str.trim().length() == 0 || str.trim().equals("null");
	}

	/** 11位手机号，1开头 */
	public static boolean matchPhone(String phone) {
		// Input is trimmed first: a 1 followed by exactly ten digits passes, and any other length
		// fails.
		return phone != null && Pattern.matches("^1\\d{10}$", phone.trim());
	}

	/** 纯数字（验证码） */
	public static boolean matchNumber(String str) {
		return str != null && Pattern.matches("^\\d+$", str.trim());
	}

	public static boolean matchEmail(String email) {
		return email != null
				&& Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email.trim());
	}

	/** 长度在min到max之间（含） */
	public static boolean matchLength(String str, int min, int max) {
		return str != null && str.length() >= min && str.length() <= max;
	}

	public static boolean isNumeric1(String str) {
		// Unlike matchNumber this does not trim, so " 12" is rejected.
		return str != null && Pattern.matches("^\\d+$", str);
	}

	/** 不是整数时返回-1 */
	public static int objToInt(String str) {
		try {
			// Null, non-numeric and out-of-int-range input all land in the catch and give -1, the
			// same value a literal "-1" parses to.
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * 按屏幕密度把dp宽高换成像素：{宽, 宽*ratio}
	 */
	public static int[] fitSize(Context context, float widthDp, float ratio) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Adding 0.5 rounds to the nearest pixel: 100dp at density 1.5 gives 150.5, so 150, and
		// with ratio 0.75 the height is 112.
		int width = (int) (widthDp * dm.density + 0.5f);
		return new int[] { width, (int) (width * ratio) };
	}

	public static void hideKeyboard(Activity activity, IBinder token) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
