/*
 * Caches the user's chat groups in the local mygrouplist table through the database from
 * MyDbOpenHelper, converting between GroupInfos objects and rows. saveMyGroupList replaces the
 * whole cache, saveGroupInfo adds one row, and the update and delete methods address rows by
 * hx_group_id. getMyGroup splits the cache into groups created by a given user and groups created
 * by others, marking each result with ifowner, while the lookups by id keep the last matching row.
 * Each method does nothing, or returns an empty or null default, when the database is not open.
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

public class MyGroupDao {
	public static final String TABLE_NAME = "mygrouplist";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_GROUP_ID = "hx_group_id";
	public static final String COLUMN_GROUPNAME = "group_name";
	public static final String COLUMN_OWNER = "group_createid";
	public static final String COLUMN_OWNER_NICKNAME = "owner_nick";
	public static final String COLUMN_HEADIMG = "headimg";
	public static final String COLUMN_ACCOUNTNAME = "owner_name";
	public static final String COLUMN_CITY = "city_id";
	public static final String COLUMN_GROUP_INTRO = "group_desc";
	public static final String COLUMN_CREATDATE = "group_createdate";
	public static final String COLUMN_MASKSTATUS = "maskstatus";
	public static final String COLUMN_STATUS = "group_status";
	public static final String COLUMN_GROUPTYPE = "type";
	private MyDbOpenHelper dbHelper;
	/**
	 * Set by getMyGroup from its flag and copied into each GroupInfos it builds; it persists on
	 * this instance between calls.
	 */
	private boolean ifowner;

	public MyGroupDao(Context context) {
		dbHelper = MyDbOpenHelper.getInstance(context);
	}

	/**
	 * 存储群组数据
	 * 
	 * @param groupList
	 */
	public void saveMyGroupList(List<GroupInfos> groupList) {
		// Clears the table before inserting, so the cache holds exactly the given list afterwards;
		// an empty list leaves it empty, and a null list throws NullPointerException in the loop
		// after the delete has already run.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// 删除掉所有原有的缓存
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
				values.put(COLUMN_GROUPTYPE, guser.type);
				db.insert(TABLE_NAME, null, values);
			}
		}
	}

	/**
	 * 获得个人群组
	 * 
	 * @param hxuid
	 * @param flag
	 * @return
	 */
	public ArrayList<GroupInfos> getMyGroup(String hxuid, int flag) {
		// flag 0 returns groups whose group_createid differs from hxuid, flag 1 those equal to it;
		// flag must be 0 or 1, since any other value leaves cursor null. Under SQL comparison
		// rules, rows with a NULL group_createid match neither query.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ArrayList<GroupInfos> users = new ArrayList<GroupInfos>();
		if (db.isOpen()) {
			String strsql;
			Cursor cursor = null;
			if(flag == 0){
				strsql = "select * from "+TABLE_NAME+" WHERE "+ COLUMN_OWNER + "!=?";
				cursor = db.rawQuery(strsql, new String[] { hxuid });
				ifowner = false;
			}else if(flag == 1){
				strsql = "select * from "+TABLE_NAME+" WHERE "+ COLUMN_OWNER + "=?";
				cursor = db.rawQuery(strsql, new String[] { hxuid });
				ifowner = true;
			}
			while (cursor.moveToNext()) {
				String guserid = cursor.getString(cursor.getColumnIndex(COLUMN_GROUP_ID));
				String gusername = cursor.getString(cursor.getColumnIndex(COLUMN_GROUPNAME));
				String gowner = cursor.getString(cursor.getColumnIndex(COLUMN_OWNER));
				String gowner_name = cursor.getString(cursor.getColumnIndex(COLUMN_ACCOUNTNAME));
				String gowner_nick = cursor.getString(cursor.getColumnIndex(COLUMN_OWNER_NICKNAME));
				String grouphead = cursor.getString(cursor.getColumnIndex(COLUMN_HEADIMG));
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
				guser.type = gtype;
				// ifowner comes from the flag chosen for the query, not from comparing this row's
				// creator with hxuid.
				if(ifowner){
					guser.ifowner = true;
				}else{
					guser.ifowner = false;
				}
				users.add(guser);
			}
			cursor.close();
			return users;
		}
		return users;
	}

	/**
	 * 根据ID从本地数据库获取Group
	 * 
	 * @param groupid
	 * @return
	 */
	public GroupInfos getGroupInfoById(String groupid) {
		// Returns a blank GroupInfos rather than null when no row matches; null only when the
		// database is not open. If the id was stored more than once, the last row read wins, and
		// ifowner is never set here.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		GroupInfos guser = new GroupInfos();
		if (db.isOpen()) {
			String strsql = "select * from " + TABLE_NAME + " WHERE "
					+ COLUMN_GROUP_ID + "=?";
			Cursor cursor = db.rawQuery(strsql, new String[] { groupid });
			Log.d("xwj", "有群组数据吗：" + cursor.getCount());
			while (cursor.moveToNext()) {
				String guserid = cursor.getString(cursor
						.getColumnIndex(COLUMN_GROUP_ID));
				Log.d("xwj", "群组环信ID：" + guserid);
				String gusername = cursor.getString(cursor
						.getColumnIndex(COLUMN_GROUPNAME));
				String gowner = cursor.getString(cursor
						.getColumnIndex(COLUMN_OWNER));
				String grouphead = cursor.getString(cursor
						.getColumnIndex(COLUMN_HEADIMG));
				String gowner_name = cursor.getString(cursor
						.getColumnIndex(COLUMN_ACCOUNTNAME));
				String gowner_nick = cursor.getString(cursor
						.getColumnIndex(COLUMN_OWNER_NICKNAME));
				String gcity = cursor.getString(cursor
						.getColumnIndex(COLUMN_CITY));
				String groupintro = cursor.getString(cursor
						.getColumnIndex(COLUMN_GROUP_INTRO));
				String gcreatedate = cursor.getString(cursor
						.getColumnIndex(COLUMN_CREATDATE));
				String gstatus = cursor.getString(cursor
						.getColumnIndex(COLUMN_STATUS));
				int gtype = cursor
						.getInt(cursor.getColumnIndex(COLUMN_GROUPTYPE));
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

	/**
	 * 存储群信息
	 * 
	 * @param ginfo
	 */
	public void saveGroupInfo(GroupInfos ginfo) {
		// Plain insert: nothing here removes an existing row with the same hx_group_id first, so
		// saving a cached group again adds another row.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		if (db.isOpen()) {
			values.put(COLUMN_GROUP_ID, ginfo.hx_groupId);
			values.put(COLUMN_GROUPNAME, ginfo.group_name);
			values.put(COLUMN_OWNER, ginfo.creater);
			values.put(COLUMN_HEADIMG, ginfo.group_headimg);
			values.put(COLUMN_ACCOUNTNAME, ginfo.accountname);
			values.put(COLUMN_OWNER_NICKNAME, ginfo.nickname);
			values.put(COLUMN_CITY, ginfo.groupcity);
			values.put(COLUMN_GROUP_INTRO, ginfo.group_des);
			values.put(COLUMN_CREATDATE, ginfo.group_creatime);
			values.put(COLUMN_STATUS, ginfo.group_status);
			values.put(COLUMN_GROUPTYPE, ginfo.type);
			db.insert(TABLE_NAME, null, values);
		}
	}

	/**
	 * 更新群信息
	 * 
	 * @param groupname
	 * @param groupdesc
	 * @param groupid
	 */
	public void updateGroupInfo(String groupname, String groupdesc,
			String groupid) {
		// Only name and description change; the other cached columns stay as they were.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put(COLUMN_GROUPNAME, groupname);
			values.put(COLUMN_GROUP_INTRO, groupdesc);
			String whereClause = COLUMN_GROUP_ID + "=?";
			String[] whereArgs = { String.valueOf(groupid) };
			db.update(TABLE_NAME, values, whereClause, whereArgs);
		}
	}

	/**
	 * 更新群头像
	 * 
	 * @param headimg
	 * @param groupid
	 */
	public void updateGroupImg(String headimg, String groupid) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put(COLUMN_HEADIMG, headimg);
			String whereClause = COLUMN_GROUP_ID + "=?";
			String[] whereArgs = { String.valueOf(groupid) };
			db.update(TABLE_NAME, values, whereClause, whereArgs);
		}
	}

	/**
	 * 获得群头像
	 * 
	 * @param groupid
	 * @return
	 */
	public String getGroupImg(String groupid) {
		// Returns the headimg of the last matching row; when none matches, it returns whatever
		// group_headimg a new GroupInfos starts with, and null when the database is not open.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		GroupInfos guser = new GroupInfos();
		if (db.isOpen()) {
			String strsql = "select * from " + TABLE_NAME + " WHERE "
					+ COLUMN_GROUP_ID + "=?";
			Cursor cursor = db.rawQuery(strsql, new String[] { groupid });
			Log.d("xwj", "有群组数据吗：" + cursor.getCount());
			while (cursor.moveToNext()) {
				String grouphead = cursor.getString(cursor
						.getColumnIndex(COLUMN_HEADIMG));
				guser.group_headimg = grouphead;
			}
			cursor.close();
			return guser.group_headimg;
		}
		return null;
	}

	/**
	 * 删除指定的群
	 */
	public void deleteMyGroup(String groupid) {
		// Removes every row with this hx_group_id, including any duplicates left by saveGroupInfo.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.delete(TABLE_NAME, COLUMN_GROUP_ID + " = ?",
					new String[] { groupid });
		}
	}

	/**
	 * 删除所有群
	 */
	public void deleteMyAllGroup() {
		// Empties the whole cache; the empty array binds nothing because there is no where clause.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.delete(TABLE_NAME, null, new String[] {});
		}
	}

	/**
	 * 获得群组条数
	 * 
	 * @return
	 */
	@SuppressWarnings("unused")
	public long getMyGroupNum() {
		// COUNT(*) always yields exactly one row, so moveToFirst lands on it and column 0 holds
		// the row count, for example 3 right after saving a three-group list.
		long num = 0;
		Cursor cur = null;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String strsql = "SELECT COUNT(*) FROM " + TABLE_NAME;
		if (db.isOpen()) {
			cur = db.rawQuery(strsql, null);
			cur.moveToFirst();
			num = cur.getLong(0);
		}
		cur.close();
		return num;
	}

	public void closeDateBase() {
		// Fetches the helper's writable database only to close it; any later call here asks the
		// helper for a database again.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.close();
		}
	}
}
