/*
 * Caches the full group list in the SQLite table allgrouplist, using the helper from
 * MyDbOpenHelper.getInstance. saveAllGroupList replaces the whole table with a given list.
 * getAllGroup and getGroupInfoById map rows back into GroupInfos objects field by field, and the
 * delete methods remove one group or all rows. Each method fetches the database from the helper on
 * every call and checks isOpen before touching it; closeDataBase closes that same handle.
 */
package mailing.leyouyuan.datebasetools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import mailing.leyouyuan.objects.GroupParse.GroupInfos;

public class ALLGroupDao {
	/**
	 * These names must match the columns of allgrouplist, because the read methods resolve each
	 * one through getColumnIndex.
	 */
	public static final String TABLE_NAME = "allgrouplist";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_GROUP_ID = "hx_group_id";
	public static final String COLUMN_GROUPTYPE = "type";
	public static final String COLUMN_GROUPNAME = "group_name";
	public static final String COLUMN_OWNER = "group_createid";
	public static final String COLUMN_HEADIMG = "headimg";
	public static final String COLUMN_ACCOUNTNAME = "owner_name";
	public static final String COLUMN_OWNER_NICKNAME = "owner_nick";
	public static final String COLUMN_CITY = "city_id";
	public static final String COLUMN_GROUP_INTRO = "group_desc";
	public static final String COLUMN_CREATDATE = "group_createdate";
	public static final String COLUMN_STATUS = "group_status";

	private MyDbOpenHelper dbHelper;

	public ALLGroupDao(Context context) {
		dbHelper = MyDbOpenHelper.getInstance(context);
	}

	// 保存所有群组，先删除，再存入
	public void saveAllGroupList(List<GroupInfos> groupList) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// The table is emptied first, so an empty list leaves no rows. The delete and inserts
			// run without a transaction, so each statement commits on its own and a failure part
			// way leaves a partial list.
			db.delete(TABLE_NAME, null, null);
			for (GroupInfos guser : groupList) {
				ContentValues values = new ContentValues();
				values.put(COLUMN_GROUP_ID, guser.hx_groupId);
				values.put(COLUMN_GROUPNAME, guser.group_name);
				values.put(COLUMN_OWNER, guser.creater);
				values.put(COLUMN_HEADIMG, guser.group_headimg);
				values.put(COLUMN_ACCOUNTNAME, guser.accountname);
				values.put(COLUMN_OWNER_NICKNAME, guser.nickname);
				values.put(COLUMN_CITY, guser.groupcity);
				values.put(COLUMN_GROUP_INTRO, guser.group_des);
				values.put(COLUMN_CREATDATE, guser.group_creatime);
				values.put(COLUMN_STATUS, guser.group_status);
				// type is stored as given and read back with getInt, unlike the other columns,
				// which are read as strings.
				values.put(COLUMN_GROUPTYPE, guser.type);
				
				
				// insert returns -1 for a failed row, which is ignored here, so the loop carries
				// on with the next group.
				db.insert(TABLE_NAME, null, values);
			}
		}
	}

	// 获取所有群组列表
	public ArrayList<GroupInfos> getAllGroup() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ArrayList<GroupInfos> users = new ArrayList<GroupInfos>();
		if (db.isOpen()) {
			// An empty table or a closed database both yield an empty list, never null.
			Cursor cursor = db.rawQuery("select * from " + TABLE_NAME, null);
			while (cursor.moveToNext()) {
				String guserid = cursor.getString(cursor.getColumnIndex(COLUMN_GROUP_ID));
				String gusername = cursor.getString(cursor.getColumnIndex(COLUMN_GROUPNAME));
				String gowner = cursor.getString(cursor.getColumnIndex(COLUMN_OWNER));
				String grouphead = cursor.getString(cursor.getColumnIndex(COLUMN_HEADIMG));
				String gowner_name = cursor.getString(cursor.getColumnIndex(COLUMN_ACCOUNTNAME));
				String gowner_nick = cursor.getString(cursor.getColumnIndex(COLUMN_OWNER_NICKNAME));
				String gcity = cursor.getString(cursor.getColumnIndex(COLUMN_CITY));
				String groupintro = cursor.getString(cursor.getColumnIndex(COLUMN_GROUP_INTRO));
				String gcreatedate = cursor.getString(cursor.getColumnIndex(COLUMN_CREATDATE));
				String gstatus = cursor.getString(cursor.getColumnIndex(COLUMN_STATUS));
				int gtype = cursor.getInt(cursor.getColumnIndex(COLUMN_GROUPTYPE));
				
				GroupInfos guser = new GroupInfos();
				guser.hx_groupId = guserid;
				guser.group_name = gusername;
				guser.creater = gowner;
				guser.group_headimg = grouphead;
				guser.accountname = gowner_name;
				guser.nickname = gowner_nick;
				guser.groupcity = gcity;
				guser.group_des = groupintro;
				guser.group_creatime = gcreatedate;
				guser.group_status = gstatus;
				guser.type=gtype;

				users.add(guser);
			}
			cursor.close();
		}
		return users;
	}
	// 通过群组的ID获取群组实体
	public GroupInfos getGroupInfoById(String groupid) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// The object is created before the query, so an unmatched id returns an empty GroupInfos
		// rather than null. null comes back only when the database is not open.
		GroupInfos guser = new GroupInfos();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from "+ TABLE_NAME+" WHERE "+COLUMN_GROUP_ID+"=?", new String[]{groupid});
			Log.d("xwj", "有群组数据吗："+cursor.getCount());
			// If several rows share the id, each pass overwrites the same object and the last row
			// wins.
			while (cursor.moveToNext()) {
				String guserid = cursor.getString(cursor.getColumnIndex(COLUMN_GROUP_ID));
				Log.d("xwj", "群组环信ID："+guserid);
				
				String gusername = cursor.getString(cursor.getColumnIndex(COLUMN_GROUPNAME));
				String gowner = cursor.getString(cursor.getColumnIndex(COLUMN_OWNER));
				String grouphead = cursor.getString(cursor.getColumnIndex(COLUMN_HEADIMG));
				String gowner_name = cursor.getString(cursor.getColumnIndex(COLUMN_ACCOUNTNAME));
				String gowner_nick = cursor.getString(cursor.getColumnIndex(COLUMN_OWNER_NICKNAME));
				String gcity = cursor.getString(cursor.getColumnIndex(COLUMN_CITY));
				String groupintro = cursor.getString(cursor.getColumnIndex(COLUMN_GROUP_INTRO));
				String gcreatedate = cursor.getString(cursor.getColumnIndex(COLUMN_CREATDATE));
				String gstatus = cursor.getString(cursor.getColumnIndex(COLUMN_STATUS));
				int gtype = cursor.getInt(cursor.getColumnIndex(COLUMN_GROUPTYPE));
											
				guser.hx_groupId = guserid;
				guser.group_name = gusername;
				guser.creater = gowner;
				guser.group_headimg = grouphead;
				guser.accountname = gowner_name;
				guser.nickname = gowner_nick;
				guser.groupcity = gcity;
				guser.group_des = groupintro;
				guser.group_creatime = gcreatedate;
				guser.group_status = gstatus;
				guser.type = gtype;
				
			}
			cursor.close();
			return guser;
		}
		return null;
	}
	
	// 删除一个群组
	public void deleteMyGroup(String groupid) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// The id is bound as a parameter; an unknown id deletes nothing.
			db.delete(TABLE_NAME, COLUMN_GROUP_ID+" = ?", new String[]{groupid});
		}
	}

	public void deleteAllGroup() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// A null where clause deletes every row; the empty argument array binds nothing.
			db.delete(TABLE_NAME, null, new String[]{});
		}
	}

	public void closeDataBase() {
		// Closes the handle the helper hands out; later calls in this class fetch the database
		// from the helper again rather than keeping a handle.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.close();
		}
	}

}
