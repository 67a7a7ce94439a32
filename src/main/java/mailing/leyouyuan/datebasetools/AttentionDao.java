/*
 * Stores follow states in the attention table, where each row holds either a userid or a gid with
 * an integer status. The two bulk save methods append rows from a list, and the aTtentionOf
 * methods insert or update a single row. isAttention reads the status back or returns -1, and
 * checkAttentionTable tells callers whether anything is stored yet.
 */
package mailing.leyouyuan.datebasetools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import mailing.leyouyuan.objects.Attention;

public class AttentionDao {
	private MyDbOpenHelper dbHelper;
	public static final String TABLE_NAME = "attention";
	public static final String COLUMN_AT_ID = "_id";
	public static final String COLUMN_GID = "gid";
	public static final String COLUMN_NAME_USERID = "userid";
	public static final String COLUMN_STATUS = "status";

	public AttentionDao(Context context) {
		dbHelper = MyDbOpenHelper.getInstance(context);
	}
	// 保持用户的关注列表
	public void saveAttentionOfUser(ArrayList<Attention> array_attention) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// Rows are appended without clearing or checking for existing ones. Saving the same
			// list twice leaves duplicate userid rows, which later make isAttention return -1.
			for (Attention at : array_attention) {
				ContentValues values = new ContentValues();
				values.put(COLUMN_NAME_USERID, at.userid);
				values.put(COLUMN_STATUS, at.status);
				db.insert(TABLE_NAME, null, values);
			}
		}
	}


	// 保持目标的关注列表
	public void saveAttentionOfObject(ArrayList<Attention> array_attention) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// Only gid and status are written, so userid stays null in these rows; repeated saves
			// duplicate rows just as the user list does.
			for (Attention at : array_attention) {
				ContentValues values = new ContentValues();
				values.put(COLUMN_GID, at.gid);
				values.put(COLUMN_STATUS, at.status);
				db.insert(TABLE_NAME, null, values);
			}
		}
	}

	// 检测关注表是否有数据
	public int checkAttentionTable() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from " + TABLE_NAME, new String[] {});
			// Returns 1 when at least one row exists, otherwise 0, including when the database is
			// closed.
			if (cursor.getCount() > 0) {
				cursor.close();
				return 1;
			}
			cursor.close();
		}
		return 0;
	}
	
	/********************************************************************************
	 **********************************关注功能**************************************
	 ********************************************************************************/
	// 关注目标
	public void aTtentionOfGid(String obid, int status) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where " + COLUMN_GID + "=?",
					new String[] { obid });
			// Acts as an upsert: one match is updated and no match is inserted, but two or more
			// matches leave the table untouched. For example, a gid already saved twice keeps both
			// rows, and neither status changes.
			if (cursor.getCount() == 1) {
				ContentValues values = new ContentValues();
				values.put(COLUMN_STATUS, status);
				db.update(TABLE_NAME, values, COLUMN_GID + " = ?", new String[] { obid });
			} else if (cursor.getCount() == 0) {
				ContentValues values = new ContentValues();
				values.put(COLUMN_GID, obid);
				values.put(COLUMN_STATUS, status);
				db.insert(TABLE_NAME, null, values);
			}
			cursor.close();
		}
	}
	// 关注用户
	public void aTtentionOfUser(String userid, int status) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where " + COLUMN_NAME_USERID + "=?",
					new String[] { userid });
			// Same one-row rule as aTtentionOfGid, keyed on userid.
			if (cursor.getCount() == 1) {
				ContentValues values = new ContentValues();
				values.put(COLUMN_STATUS, status);
				db.update(TABLE_NAME, values, COLUMN_NAME_USERID + " = ?", new String[] { userid });
			} else if (cursor.getCount() == 0) {
				ContentValues values = new ContentValues();
				values.put(COLUMN_NAME_USERID, userid);
				values.put(COLUMN_STATUS, status);
				db.insert(TABLE_NAME, null, values);
			}
			cursor.close();
		}
	}

	// 是否已关注
	public int isAttention(String userid, String obid) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		int code = 0;
		if (db.isOpen()) {
			Cursor cursor = null;
			// A non-null userid takes precedence and obid is ignored; with a null userid the
			// lookup is by gid.
			if (userid != null) {
				cursor = db.rawQuery("select * from " + TABLE_NAME + " where " + COLUMN_NAME_USERID + "=?",
						new String[] { userid });
			} else {
				cursor = db.rawQuery("select * from " + TABLE_NAME + " where " + COLUMN_GID + "=?",
						new String[] { obid });
			}
			// Returns the stored status only when exactly one row matches; zero or several matches
			// give -1, as does a closed database. For example, userid u1 stored once with status 1
			// returns 1, and stored twice returns -1.
			if (cursor.getCount() == 1) {
				if (cursor.moveToNext()) {
					code = cursor.getInt(cursor.getColumnIndex(COLUMN_STATUS));
					cursor.close();
					return code;
				}
			}else {
				code=-1;
				cursor.close();
			}
			cursor.close();
		} else {
			code = -1;
		}
		return code;
	}
	
	public void deleteAllAttention() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// Removes every row, both userid and gid ones.
			db.delete(TABLE_NAME, null,new String[] {});
		}
	}
	public void closeDataBase() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.close();
		}
	}

}
