/*
 * Lists IM contacts from the uers table through the shared DbOpenHelper, and deletes them by
 * username.
 */
package mailing.leyouyuan.datebasetools;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

import mailing.leyouyuan.objects.User;

/**
 * IM联系人，表uers（DbOpenHelper建表）
 */
public class UserDao {
	public static final String TABLE_NAME = "uers";

	private DbOpenHelper dbHelper;

	public UserDao(Context context) {
		dbHelper = DbOpenHelper.getInstance(context);
	}

	/** 用户名 -> 联系人 */
	public Map<String, User> getContactList() {
		Map<String, User> users = new HashMap<String, User>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Only the username column is read, so each User in the map is new and has none of its
		// fields set.
		Cursor cursor = db.rawQuery("select username from " + TABLE_NAME, null);
		while (cursor.moveToNext()) {
			// Duplicate usernames collapse into a single entry in the map.
			users.put(cursor.getString(0), new User());
		}
		cursor.close();
		return users;
	}

	public void deleteContact(String username) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Removes every row with that username.
		db.delete(TABLE_NAME, "username = ?", new String[] { username });
	}
}
