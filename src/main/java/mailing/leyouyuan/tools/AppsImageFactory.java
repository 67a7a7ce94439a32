/*
 * Lazily created singleton with no state of its own. It resolves storage directories and writes
 * bitmaps as full-quality JPEG under <package>/cachedImages in that storage.
 */
package mailing.leyouyuan.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片文件的存放位置和保存
 */
public class AppsImageFactory {
	private static AppsImageFactory instance;

	public static synchronized AppsImageFactory getInstance() {
		if (instance == null) {
			instance = new AppsImageFactory();
		}
		return instance;
	}

	/**
	 * SD卡上的目录（没有SD卡时用应用的文件目录），不存在就创建
	 */
	public String getSDCardStoragePath(Context context, String dirName) {
		// External storage is used only when it is mounted; otherwise files go to the app's
		// private files directory. The result of mkdirs is not checked, so the path is returned
		// either way.
		File root = Util.isExitsSdcard() ? Environment.getExternalStorageDirectory() : context.getFilesDir();
		File dir = new File(root, dirName);
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	/**
	 * 以JPEG存到缓存图片目录，返回文件路径；失败时返回空串
	 */
	public String saveBitmap(Context context, Bitmap bitmap, String fileName) {
		File file = new File(getSDCardStoragePath(context, context.getPackageName() + "/cachedImages"), fileName);
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
