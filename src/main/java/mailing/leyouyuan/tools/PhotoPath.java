/*
 * Turns the Uri in a picker result Intent into a file-system path. A file Uri is read directly;
 * any other Uri is looked up through the content resolver's DATA column.
 */
package mailing.leyouyuan.tools;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 相册选图返回的文件路径
 */
public class PhotoPath {

	/** file:// 直接取路径，content:// 查媒体库的DATA列；取不到时返回null */
	public static String selectImage(Activity activity, Intent data) {
		Uri uri = data.getData();
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = activity.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			// Only the first row is read, and the cursor is closed whether or not a row existed.
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		return path;
	}
}
