/*
 * Opens the bundled city database. On first use it copies the raw resource into the app's database
 * folder, then opens that file read-write. Both DB_PATH and the opened database are static, so
 * they are shared by all instances, and closeDatabase closes whichever database was opened last.
 */
package mailing.leyouyuan.datebasetools;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import mailing.leyouyuan.Activity.R;

/**
 * 城市数据库：第一次用时把res/raw/china_city_name复制到应用的数据库目录再打开
 */
public class DBManager {
	public static final String DB_NAME = "china_city_name.db";
	/** 数据库所在目录，第一次创建DBManager时确定 */
	public static String DB_PATH;
	private static SQLiteDatabase database;
	private Context context;

	public DBManager(Context context) {
		this.context = context.getApplicationContext();
		// Reset on every construction; it stays null until the first DBManager is created.
		DB_PATH = this.context.getDatabasePath(DB_NAME).getParent();
	}

	public SQLiteDatabase openDateBase() {
		File file = new File(DB_PATH, DB_NAME);
		// Copies only when the file is missing; an existing file is kept as is, even if the
		// bundled resource differs.
		if (!file.exists()) {
			file.getParentFile().mkdirs();
			InputStream in = null;
			FileOutputStream out = null;
			try {
				in = context.getResources().openRawResource(R.raw.china_city_name);
				out = new FileOutputStream(file);
				byte[] buffer = new byte[8192];
				int count;
				// Stops at end of stream, where read returns -1.
				while ((count = in.read(buffer)) > 0) {
					out.write(buffer, 0, count);
				}
				// Closing inside the try sends a failed final write to the catch, which deletes
				// the partial file. The second close in finally makes no difference.
				out.close();
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
				// Removes a partly written copy so it is not opened as a database.
				file.delete();
			} finally {
				closeQuietly(out);
				closeQuietly(in);
			}
		}
		// A failed copy leaves no file, so this run gets an empty database in memory and the next
		// start copies again.
		database = file.exists()
				? SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE)
				: SQLiteDatabase.create(null);
		return database;
	}

	private static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * Clears the reference, so repeated calls do nothing.
	 */
	public static void closeDatabase() {
		if (database != null) {
			database.close();
			database = null;
		}
	}
}
