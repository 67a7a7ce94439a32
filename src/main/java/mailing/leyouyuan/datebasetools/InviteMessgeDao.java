/*
 * Stores friend and group invite notices in new_friends_msgs through the shared DbOpenHelper.
 * Status is saved as the enum's ordinal and time as the decimal text of a long. getMessagesList
 * turns each row back into an InviteMessage with the same mapping. Updates and deletes go either
 * by row id or by username.
 */
package mailing.leyouyuan.datebasetools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import mailing.leyouyuan.objects.InviteMessage;

/**
 * 好友/入群申请通知，表new_friends_msgs（DbOpenHelper建表）
 */
public class InviteMessgeDao {
	public static final String TABLE_NAME = "new_friends_msgs";

	private DbOpenHelper dbHelper;

	public InviteMessgeDao(Context context) {
		dbHelper = DbOpenHelper.getInstance(context);
	}

	public void saveMessage(InviteMessage message) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("username", message.getFrom());
		values.put("nicname", message.getUserNic());
		values.put("userheadimg", message.getUserHeadImg());
		values.put("groupid", message.getGroupId());
		values.put("groupname", message.getGroupName());
		values.put("reason", message.getReason());
		// Read back with values()[ordinal], so reordering the enum constants would change what
		// stored rows mean.
		values.put("status", message.getStatus().ordinal());
		values.put("time", String.valueOf(message.getTime()));
		// insert returns the new row id, or -1 on failure, and that value is stored on the
		// message.
		message.setId((int) db.insert(TABLE_NAME, null, values));
	}

	public void updateMessage(int id, ContentValues values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.update(TABLE_NAME, values, "id = ?", new String[] { String.valueOf(id) });
	}

	public void updateMessageByUid(String username, ContentValues values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Changes every row from that username, not just one.
		db.update(TABLE_NAME, values, "username = ?", new String[] { username });
	}

	/** 最新的在前 */
	public List<InviteMessage> getMessagesList() {
		List<InviteMessage> msgs = new ArrayList<InviteMessage>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Sorting by descending id puts rows with higher ids first.
		Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " order by id desc", null);
		while (cursor.moveToNext()) {
			InviteMessage msg = new InviteMessage();
			msg.setId(cursor.getInt(cursor.getColumnIndex("id")));
			msg.setFrom(cursor.getString(cursor.getColumnIndex("username")));
			msg.setUserNic(cursor.getString(cursor.getColumnIndex("nicname")));
			msg.setUserHead(cursor.getString(cursor.getColumnIndex("userheadimg")));
			msg.setGroupId(cursor.getString(cursor.getColumnIndex("groupid")));
			msg.setGroupName(cursor.getString(cursor.getColumnIndex("groupname")));
			msg.setReason(cursor.getString(cursor.getColumnIndex("reason")));
			msg.setStatus(InviteMessage.InviteMesageStatus.values()[cursor.getInt(cursor.getColumnIndex("status"))]);
			// A row whose time is null or not numeric makes parseLong throw.
			msg.setTime(Long.parseLong(cursor.getString(cursor.getColumnIndex("time"))));
			msgs.add(msg);
		}
		cursor.close();
		return msgs;
	}

	public void deleteMessage(String from) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Deletes every notice from that username.
		db.delete(TABLE_NAME, "username = ?", new String[] { from });
	}

	public void closeDateBase() {
		dbHelper.closeDB();
	}
}
