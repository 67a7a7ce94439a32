/*
 * Keeps a status value per object id in saygoodtb: sayGood writes it and isSaygood reads it back,
 * with -1 meaning there is not exactly one record.
 */
package mailing.leyouyuan.datebasetools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SayGoodDao {
	private MyDbOpenHelper dbHelper;
	public static final String TABLE_NAME = "saygoodtb";
	public static final String COLUMN_SG_ID = "_id";
	public static final String COLUMN_GID = "gid";
	public static final String COLUMN_SAYGOOD = "status";

	public SayGoodDao(Context context) {
		dbHelper = MyDbOpenHelper.getInstance(context);
	}

	/**
	 * Works as an upsert by gid. Exactly one existing row is updated, and no row means a new row
	 * is inserted. If two or more rows share the gid, nothing is written.
	 */
	public void sayGood(String obid, int status) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from " + TABLE_NAME
					+ " where " + COLUMN_GID + "=?", new String[] { obid });
			if (cursor.getCount() == 1) {
				ContentValues values = new ContentValues();
				values.put(COLUMN_SAYGOOD, status);
				db.update(TABLE_NAME, values, COLUMN_GID + " = ?",
						new String[] { obid });
			} else if (cursor.getCount() == 0) {
				ContentValues values = new ContentValues();
				values.put(COLUMN_GID, obid);
				values.put(COLUMN_SAYGOOD, status);
				db.insert(TABLE_NAME, null, values);
			}
			cursor.close();
		}
	}

	/**
	 * Returns the stored status when exactly one row matches. Otherwise it returns -1, including
	 * when the database is not open, so a stored status of -1 reads the same as a missing record.
	 */
	public int isSaygood(String obid) {
		int code = 0;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from " + TABLE_NAME
					+ " where " + COLUMN_GID + "=?", new String[] { obid });
			if (cursor.getCount() == 1) {
				if (cursor.moveToNext()) {
					code = cursor.getInt(cursor
							.getColumnIndex(COLUMN_SAYGOOD));
				}
			} else {
				code = -1;
			}
			cursor.close();
		} else {
			code = -1;
		}
		return code;
	}

	public void deleteAllHis() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.delete(TABLE_NAME, null, new String[] {});
		}
	}

	public void closeDataBase() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.close();
		}
	}
}
