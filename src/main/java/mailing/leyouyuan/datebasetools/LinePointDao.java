/*
 * Stores, reads, updates and deletes route points in the linepoints table, mapping each LinePoint
 * field to a column of the same meaning. Every method opens its database through the one helper
 * returned by MyDbOpenHelper.getInstance, so all data-access classes share a single connection.
 * Rows are grouped by route: reads, bulk deletes and counts filter on routeid alone, while updates
 * and single deletes also match _id or s_recordid. Inserts leave _id to SQLite's autoincrement and
 * mcgid to its column default. Reads copy _id into pi_id so that a later upLinePoint can find the
 * same row.
 */
package mailing.leyouyuan.datebasetools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import mailing.leyouyuan.objects.LinePoint;

public class LinePointDao {

	/** 列名 */
	public static final String COLUMN_PI_ID 	 	= "_id";
	public static final String COLUMN_S_ID   	 	= "s_recordid";
	public static final String COLUMN_ROUTE_ID   	= "routeid";
	public static final String COLUMN_DAY    	 	= "day";
	public static final String COLUMN_PLANTIME   	= "plantime";
	public static final String COLUMN_TYPE   	  	= "type";
	/**
	 * None of the inserts or updates here set this column, so a row's mcgid comes from the schema
	 * default 0.
	 */
	public static final String COLUMN_MCGID   	 	= "mcgid";
	public static final String COLUMN_MISC   	 	= "misc";
	public static final String COLUMN_CITYNAME   	= "cityname";
	public static final String COLUMN_PLANNAME   	= "planname";
	public static final String COLUMN_ADDRESS    	= "address";
	public static final String COLUMN_PGPS    	 	= "p_gps";
	public static final String COLUMN_TRAFFIC  	 	= "traffic";
	public static final String COLUMN_START_P  	 	= "start_p";
	public static final String COLUMN_END_P   	  	= "end_p";
	public static final String COLUMN_COMMENTS    	= "comments";
	public static final String COLUMN_SORT    	 	= "sort";
	public static final String COLUMN_ISUPDATE     	= "isupdate";

	/**路线点表表名*/
	public static final String TABLE_NAME = "linepoints";
	
	/**
	 * The shared singleton helper, which holds the application context rather than the context
	 * passed in.
	 */
	private MyDbOpenHelper dbHelper ;


	public LinePointDao(Context context) {
		dbHelper =MyDbOpenHelper.getInstance(context);
	}
	
	
	/**
	 * 保存所有路线点数据
	 * @param array_lp
	 */
	public void saveAllPointContact(ArrayList<LinePoint>array_lp) {
		// Each element becomes its own insert, with no transaction around them. An insert that
		// fails returns -1 and is skipped, and earlier rows stay. An empty list inserts nothing.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		for(int i=0;i<array_lp.size();i++){

			LinePoint lp=array_lp.get(i);
			ContentValues values = new ContentValues();
			values.put(COLUMN_ROUTE_ID, lp.routeid);
			values.put(COLUMN_S_ID, lp.s_recordid);
			values.put(COLUMN_DAY, lp.day);
			values.put(COLUMN_PLANTIME, lp.plantime);
			values.put(COLUMN_TYPE, lp.type);
			values.put(COLUMN_MISC, lp.misc);
			values.put(COLUMN_CITYNAME, lp.cityname);
			values.put(COLUMN_PLANNAME, lp.planname);
			values.put(COLUMN_ADDRESS, lp.address);
			values.put(COLUMN_PGPS, lp.p_gps);
			values.put(COLUMN_TRAFFIC, lp.traffic);
			values.put(COLUMN_START_P, lp.start_p);
			values.put(COLUMN_END_P, lp.end_p);
			values.put(COLUMN_COMMENTS, lp.comments);
			values.put(COLUMN_SORT, lp.sort);
			// SQLite binds a Boolean false as integer 0, and the TEXT column keeps it as "0".
			// getLinrPointDate therefore reads it back as the string "0", unlike the "true" that
			// saveContact writes.
			values.put(COLUMN_ISUPDATE, false);
			db.insert(TABLE_NAME, null, values);
		}
	}
	
	
	/**
	 * 保存数据
	 * @param lp
	 */
	public void saveContact(LinePoint lp) {
		// Uses the same column mapping as saveAllPointContact for a single point. The new row id
		// returned by insert is dropped, so the caller's lp.pi_id is not filled in.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(COLUMN_ROUTE_ID, lp.routeid);
		values.put(COLUMN_S_ID, lp.s_recordid);
		values.put(COLUMN_DAY, lp.day);
		values.put(COLUMN_PLANTIME, lp.plantime);
		values.put(COLUMN_TYPE, lp.type);
		values.put(COLUMN_MISC, lp.misc);
		values.put(COLUMN_CITYNAME, lp.cityname);
		values.put(COLUMN_PLANNAME, lp.planname);
		values.put(COLUMN_ADDRESS, lp.address);
		values.put(COLUMN_PGPS, lp.p_gps);
		values.put(COLUMN_TRAFFIC, lp.traffic);
		values.put(COLUMN_START_P, lp.start_p);
		values.put(COLUMN_END_P, lp.end_p);
		values.put(COLUMN_COMMENTS, lp.comments);
		values.put(COLUMN_SORT, lp.sort);
		values.put(COLUMN_ISUPDATE, "true");
		db.insert(TABLE_NAME, null, values);
	}

	/**
	 * Rewrites only the editable fields: routeid, s_recordid, type and isupdate keep their stored
	 * values. lp.pi_id must be the row's _id, as filled by getLinrPointDate; if no row matches
	 * both keys, the update changes nothing.
	 */
	public void  upLinePoint(LinePoint lp) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// If the database is not open, the method returns without writing and without telling the
		// caller.
		if(db.isOpen()){
			ContentValues values = new ContentValues();
			values.put(COLUMN_DAY, lp.day);
			values.put(COLUMN_CITYNAME, lp.cityname);
			values.put(COLUMN_PLANTIME, lp.plantime);
			values.put(COLUMN_MISC, lp.misc);
			values.put(COLUMN_PLANNAME, lp.planname);
			values.put(COLUMN_ADDRESS, lp.address);
			values.put(COLUMN_PGPS, lp.p_gps);
			values.put(COLUMN_TRAFFIC, lp.traffic);
			values.put(COLUMN_START_P, lp.start_p);
			values.put(COLUMN_END_P, lp.end_p);
			values.put(COLUMN_COMMENTS, lp.comments);
			values.put(COLUMN_SORT, lp.sort);
			
			String userWhereClause = COLUMN_PI_ID + "=? and "+ COLUMN_ROUTE_ID + "=?";
			// Both keys are bound as strings. For pi_id 5 and routeid 12, the clause matches _id=5
			// and routeid=12, because SQLite converts the numeric text for the INTEGER columns.
			String []whereArgs = {String.valueOf(lp.pi_id),String.valueOf(lp.routeid)};
			db.update(TABLE_NAME, values, userWhereClause, whereArgs);
		}
	}
	
	/**
	 * Returns the route's points in whatever order SQLite yields them, since there is no ORDER BY
	 * and the sort column is only copied. The result is an empty list, never null, when no rows
	 * match or the database is not open.
	 */
	public ArrayList<LinePoint> getLinrPointDate(String routeid){
		ArrayList<LinePoint>point_array=new ArrayList<LinePoint>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			String userWhereClause = "select * from "+TABLE_NAME+" where "+ COLUMN_ROUTE_ID + "=?";
			Cursor cursor = db.rawQuery(userWhereClause, new String[]{routeid});
			while (cursor.moveToNext()) {
				LinePoint lp=new LinePoint();
				// Column positions are looked up by name, so the code does not depend on column
				// order; an upgraded table has mcgid at the end, while a fresh one has it in the
				// middle.
				lp.pi_id=cursor.getInt(cursor.getColumnIndex(COLUMN_PI_ID));
				lp.s_recordid=cursor.getInt(cursor.getColumnIndex(COLUMN_S_ID));
				lp.routeid=cursor.getInt(cursor.getColumnIndex(COLUMN_ROUTE_ID));
				lp.day=cursor.getInt(cursor.getColumnIndex(COLUMN_DAY));
				lp.cityname=cursor.getString(cursor.getColumnIndex(COLUMN_CITYNAME));
				lp.plantime=cursor.getString(cursor.getColumnIndex(COLUMN_PLANTIME));
				lp.type=cursor.getInt(cursor.getColumnIndex(COLUMN_TYPE));
				lp.misc=cursor.getString(cursor.getColumnIndex(COLUMN_MISC));
				lp.planname=cursor.getString(cursor.getColumnIndex(COLUMN_PLANNAME));
				lp.address=cursor.getString(cursor.getColumnIndex(COLUMN_ADDRESS));
				lp.p_gps=cursor.getString(cursor.getColumnIndex(COLUMN_PGPS));
				lp.traffic=cursor.getString(cursor.getColumnIndex(COLUMN_TRAFFIC));
				lp.start_p=cursor.getString(cursor.getColumnIndex(COLUMN_START_P));
				lp.end_p=cursor.getString(cursor.getColumnIndex(COLUMN_END_P));
				lp.comments=cursor.getString(cursor.getColumnIndex(COLUMN_COMMENTS));
				lp.sort=cursor.getInt(cursor.getColumnIndex(COLUMN_SORT));
				lp.isupdate=cursor.getString(cursor.getColumnIndex(COLUMN_ISUPDATE));
				point_array.add(lp);

			}
			cursor.close();
		}
		return point_array;
	}
	
	/**
	 * Removes one point by its s_recordid within a route. A numeric id string such as "7" matches
	 * the INTEGER column through SQLite's type conversion.
	 */
	public void deleteHisById(String id,String routeid) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			String whereClause = "s_recordid = ? and "+"routeid = ?";

			db.delete(TABLE_NAME, whereClause,new String[]{id,routeid});
		}
	}

	/**
	 * Removes every point of the route.
	 */
	public void deleteAllHis(String routeid) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if(db.isOpen()){
			db.delete(TABLE_NAME, "routeid = ?", new String[]{routeid});
		}
	}
	/**
	 * Counts the route's rows; count(_id) counts every row because _id is the primary key.
	 */
	public long getItemNum(String routeid) {
		long count=0;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if(db.isOpen()){
			String sql = "select count(_id)from "+TABLE_NAME+" where routeid = ?";
			Cursor cursor = db.rawQuery(sql, new String[]{routeid});
			// An aggregate query always returns exactly one row, so moveToFirst succeeds and a
			// route with no points gives 0. The method also returns 0 when the database is not
			// open.
			cursor.moveToFirst();
			count = cursor.getLong(0);
			cursor.close();
		}

		return count;
	}
	
}
