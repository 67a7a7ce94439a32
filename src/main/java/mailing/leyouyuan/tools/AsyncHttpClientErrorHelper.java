/*
 * Maps an HTTP status to a toast: 0 shows a timeout message, 404 a no-response message, and any
 * other status shows nothing.
 */
package mailing.leyouyuan.tools;

import android.app.Activity;
import android.widget.Toast;

import org.apache.http.Header;

public class AsyncHttpClientErrorHelper {

	public static void showHttpError(Activity mcon, int statucode,
			Header[] header, String result, Throwable throwable) {
		switch (statucode) {
		case 0:
			AppsToast.toast(mcon, Toast.LENGTH_SHORT,"请求超时！");
			break;
		case 404:
			AppsToast.toast(mcon, Toast.LENGTH_SHORT,"服务器无响应！");
			break;

		default:
			break;
		}
	}

}
