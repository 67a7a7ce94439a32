/*
 * Persists trip diary entries, held as Travels objects, in the inthewayrecord SQLite table and
 * tracks which of them still have to be sent to a server. Each row has a local _id and a recid,
 * which upDateRecord treats as present on the server when it is greater than zero. Rows also carry
 * an isuploaded flag, and the two pending queries select the rows where it is 0. saveTravelRecord
 * inserts, the read methods map every column back onto a new Travels with the same field-by-field
 * copy, and the update methods change subsets of columns keyed by _id or, for the public flag, by
 * recid.
 */
package mailing.leyouyuan.datebasetools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import mailing.leyouyuan.objects.Travels;
import mailing.leyouyuan.tools.AppsCommonUtil;

public class InTheWayRecordDao {

	public static final String TABLE_NAME = "inthewayrecord";
	
	/**
	 * Local row id; it is the key used by getRecordDateById, upDateRecord, upDateIsTravel and
	 * deleteRecord.
	 */
	public static final String COLUMN_ITWR_ID = "_id";
	/**
	 * Server-side id copied from Travels.recid. upDateRecord treats a value above zero as meaning
	 * the entry exists on the server, and upDateIsPub matches rows on it.
	 */
	public static final String COLUMN_ITWR_RECID = "recid";
	public static final String COLUMN_ROUTEID = "routeid";
	public static final String COLUMN_RECORD_USER = "showname";
	public static final String COLUMN_RECORD_USERID = "userid";
	public static final String COLUMN_RECORD_CITY = "rcity";
	public static final String COLUMN_RECORD_PLACE = "place";
	/**
	 * For record_type 0, saveTravelRecord stores the weather text here and also as the content;
	 * other types store an empty string.
	 */
	public static final String COLUMN_RECORD_WEATHER = "weather";
	public static final String COLUMN_CONTENT = "mcontent";
	public static final String COLUMN_RECORD_TIME = "recordtime";
	public static final String COLUMN_CDATE = "cdate";
	public static final String COLUMN_LAT = "lat";
	public static final String COLUMN_LONT = "lont";
	/**
	 * A value of 0 marks a row as pending: both pending queries select on it, and the branch of
	 * upDateRecord for entries without a server id resets it to 0.
	 */
	public static final String COLUMN_ISUPLOADED = "isuploaded";//服务器是否上传
	public static final String COLUMN_ISOPEN = "ispublic";
	public static final String COLUMN_ISTRAVEL = "istravel";//是否旅游
	public static final String COLUMN_RECORD_TYPE = "type";
	public static final String COLUMN_FILEPATHS = "file_paths";
	public static final String COLUMN_IMGPATHS_S = "imgpaths_s";
	public static final String COLUMN_VOICEPATH = "voicepath";
	public static final String COLUMN_FILEPATHS_LOCAL = "filepath_local";
	public static final String COLUMN_VOICEPATH_LOCAL = "voicepath_local";
	public static final String COLUMN_ADDIMGS = "addimgs";
	public static final String COLUMN_FROMID = "fromid";
	
	/**
	 * Source of every SQLiteDatabase handle used below.
	 */
	private MyDbOpenHelper dbHelper;
	
	public InTheWayRecordDao(Context context){
		dbHelper =  MyDbOpenHelper.getInstance(context);
	}
	
	/**
	 * 保存一条记录
	 * @param itwr
	 * @return
	 */
	public long saveTravelRecord(Travels itwr){
		// Copies every field of the Travels into a new row and returns the id from
		// SQLiteDatabase.insert, which is -1 if the insert fails.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(COLUMN_ROUTEID, itwr.routeid);
		values.put(COLUMN_ITWR_RECID, itwr.recid);
		values.put(COLUMN_RECORD_USER, itwr.showname);
		values.put(COLUMN_RECORD_USERID, itwr.userid);
		values.put(COLUMN_RECORD_CITY, itwr.scity);
		values.put(COLUMN_RECORD_PLACE, itwr.place);
		// For record_type 0 the weather string also becomes the content, and the caller's object
		// is changed so that its text_txt equals the weather. For example, weather "sunny" stores
		// weather="sunny" and mcontent="sunny". Any other type stores an empty weather and the
		// real text.
		if(itwr.record_type == 0){
			values.put(COLUMN_RECORD_WEATHER, itwr.weather);
			values.put(COLUMN_CONTENT, itwr.weather);
			itwr.text_txt = itwr.weather;
		}else{
			values.put(COLUMN_RECORD_WEATHER, "");
			values.put(COLUMN_CONTENT, itwr.text_txt);
		}
		values.put(COLUMN_RECORD_TIME, itwr.recordtime);
		values.put(COLUMN_CDATE, itwr.cdate);
		values.put(COLUMN_LAT, itwr.lat);
		values.put(COLUMN_LONT, itwr.lont);
		values.put(COLUMN_ISUPLOADED, itwr.isuploaded);
		values.put(COLUMN_ISOPEN, itwr.ispublic);
		values.put(COLUMN_ISTRAVEL, itwr.intravel);
		values.put(COLUMN_RECORD_TYPE, itwr.record_type);
		values.put(COLUMN_FILEPATHS, itwr.filepaths);
		values.put(COLUMN_IMGPATHS_S, itwr.imgpaths_s);
		values.put(COLUMN_VOICEPATH, itwr.voicepath);
		values.put(COLUMN_FILEPATHS_LOCAL, itwr.filepath_local);
		values.put(COLUMN_VOICEPATH_LOCAL, itwr.voicepath_local);
		values.put(COLUMN_ADDIMGS, itwr.addedimgpath);//新增图片
		values.put(COLUMN_FROMID, itwr.fromid);
		long i=db.insert(TABLE_NAME, null, values);
		return i ;
	}
	/**
	 * 查询指定路线的所有足迹日记
	 * @param rid
	 * @param order_date
	 * @param order
	 * @return
	 */
	public ArrayList<Travels> getAllRecordDate(String rid,String order_date,String order){
		// Returns all rows of one route in the requested order. The list is empty when nothing
		// matches or the database is not open.
		ArrayList<Travels> travel_list = new ArrayList<Travels>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		
		if(db.isOpen()){
			// Only rid is bound as a parameter; order_date and order are pasted into the SQL, so
			// they must be a column name and a direction. For example, ("cdate", "DESC") yields
			// "... ORDER BY cdate DESC".
			String sql ="select * from "+TABLE_NAME+" where "+COLUMN_ROUTEID+"=?"
					+" ORDER BY "+order_date+" "+order;
			Cursor cursor = db.rawQuery(sql, new String[]{ rid });
			while(cursor.moveToNext()){
				Travels tr = new Travels();
				// Column indexes are looked up by name for each row, so the mapping does not
				// depend on the column order that select * returns.
				tr._id = cursor.getInt(cursor.getColumnIndex(COLUMN_ITWR_ID));
				tr.recid = cursor.getInt(cursor.getColumnIndex(COLUMN_ITWR_RECID));
				tr.routeid = cursor.getString(cursor.getColumnIndex(COLUMN_ROUTEID));
				tr.showname = cursor.getString(cursor.getColumnIndex(COLUMN_RECORD_USER));
				tr.userid = cursor.getString(cursor.getColumnIndex(COLUMN_RECORD_USERID));
				tr.scity = cursor.getString(cursor.getColumnIndex(COLUMN_RECORD_CITY));
				tr.place = cursor.getString(cursor.getColumnIndex(COLUMN_RECORD_PLACE));
				tr.weather = cursor.getString(cursor.getColumnIndex(COLUMN_RECORD_WEATHER));
				tr.text_txt = cursor.getString(cursor.getColumnIndex(COLUMN_CONTENT));
				tr.recordtime = cursor.getString(cursor.getColumnIndex(COLUMN_RECORD_TIME));
				tr.cdate = cursor.getString(cursor.getColumnIndex(COLUMN_CDATE));
				tr.lat = cursor.getString(cursor.getColumnIndex(COLUMN_LAT));
				tr.lont = cursor.getString(cursor.getColumnIndex(COLUMN_LONT));
				tr.isuploaded = cursor.getInt(cursor.getColumnIndex(COLUMN_ISUPLOADED));
				tr.ispublic = cursor.getInt(cursor.getColumnIndex(COLUMN_ISOPEN));
				tr.intravel = cursor.getInt(cursor.getColumnIndex(COLUMN_ISTRAVEL));
				tr.record_type = cursor.getInt(cursor.getColumnIndex(COLUMN_RECORD_TYPE));
				tr.filepaths = cursor.getString(cursor.getColumnIndex(COLUMN_FILEPATHS));
				tr.imgpaths_s = cursor.getString(cursor.getColumnIndex(COLUMN_IMGPATHS_S));
				tr.voicepath = cursor.getString(cursor.getColumnIndex(COLUMN_VOICEPATH));
				tr.filepath_local = cursor.getString(cursor.getColumnIndex(COLUMN_FILEPATHS_LOCAL));
				tr.voicepath_local = cursor.getString(cursor.getColumnIndex(COLUMN_VOICEPATH_LOCAL));
				tr.addedimgpath = cursor.getString(cursor.getColumnIndex(COLUMN_ADDIMGS));
				tr.fromid = cursor.getString(cursor.getColumnIndex(COLUMN_FROMID));
				travel_list.add(tr);
			}
			// The cursor is closed only after all rows are copied into plain objects, so the
			// returned list needs nothing from it.
			cursor.close();
		}
		
		return travel_list;
	}
	/**
	 * 获取服务器没有的数据
	 * @param rid
	 * @return
	 */
	public ArrayList<Travels> getNeedUpdateRecordDate(String rid){
		// Uses the same mapping as getAllRecordDate, limited to one route and to rows whose
		// isuploaded is 0. Without an ORDER BY, rows come back in whatever order SQLite returns
		// them.
		ArrayList<Travels> travel_list = new ArrayList<Travels>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		
		if(db.isOpen()){
			String sql ="select * from "+TABLE_NAME+" where "+COLUMN_ROUTEID+"=?"+" And"+" "+COLUMN_ISUPLOADED+"=0";
			Cursor cursor = db.rawQuery(sql, new String[]{ rid });
			while(cursor.moveToNext()){
				Travels tr = new Travels();
				tr._id = cursor.getInt(cursor.getColumnIndex(COLUMN_ITWR_ID));
				tr.recid = cursor.getInt(cursor.getColumnIndex(COLUMN_ITWR_RECID));
				tr.routeid = cursor.getString(cursor.getColumnIndex(COLUMN_ROUTEID));
				tr.showname = cursor.getString(cursor.getColumnIndex(COLUMN_RECORD_USER));
				tr.userid = cursor.getString(cursor.getColumnIndex(COLUMN_RECORD_USERID));
				tr.scity = cursor.getString(cursor.getColumnIndex(COLUMN_RECORD_CITY));
				tr.place = cursor.getString(cursor.getColumnIndex(COLUMN_RECORD_PLACE));
				tr.weather = cursor.getString(cursor.getColumnIndex(COLUMN_RECORD_WEATHER));
				tr.text_txt = cursor.getString(cursor.getColumnIndex(COLUMN_CONTENT));
				tr.recordtime = cursor.getString(cursor.getColumnIndex(COLUMN_RECORD_TIME));
				tr.cdate = cursor.getString(cursor.getColumnIndex(COLUMN_CDATE));
				tr.lat = cursor.getString(cursor.getColumnIndex(COLUMN_LAT));
				tr.lont = cursor.getString(cursor.getColumnIndex(COLUMN_LONT));
				tr.isuploaded = cursor.getInt(cursor.getColumnIndex(COLUMN_ISUPLOADED));
				tr.ispublic = cursor.getInt(cursor.getColumnIndex(COLUMN_ISOPEN));
				tr.intravel = cursor.getInt(cursor.getColumnIndex(COLUMN_ISTRAVEL));
				tr.record_type = cursor.getInt(cursor.getColumnIndex(COLUMN_RECORD_TYPE));
				tr.filepaths = cursor.getString(cursor.getColumnIndex(COLUMN_FILEPATHS));
				tr.imgpaths_s = cursor.getString(cursor.getColumnIndex(COLUMN_IMGPATHS_S));
				tr.voicepath = cursor.getString(cursor.getColumnIndex(COLUMN_VOICEPATH));
				tr.filepath_local = cursor.getString(cursor.getColumnIndex(COLUMN_FILEPATHS_LOCAL));
				tr.voicepath_local = cursor.getString(cursor.getColumnIndex(COLUMN_VOICEPATH_LOCAL));
				tr.addedimgpath = cursor.getString(cursor.getColumnIndex(COLUMN_ADDIMGS));
				tr.fromid = cursor.getString(cursor.getColumnIndex(COLUMN_FROMID));
				travel_list.add(tr);
			}
			cursor.close();
		}
		
		return travel_list;
	}
	/**
	 * 获得没有上传的数据
	 * @return
	 */
	public ArrayList<Travels> checkNeedUpdateRecordDate(){
		// Returns pending rows across every route. The where clause has no placeholders, so
		// rawQuery gets null for its arguments.
		ArrayList<Travels> travel_list = new ArrayList<Travels>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		
		if(db.isOpen()){
			String sql ="select * from "+TABLE_NAME+" where "+" "+COLUMN_ISUPLOADED+"=0";
			Cursor cursor = db.rawQuery(sql, null);
			while(cursor.moveToNext()){
				Travels tr = new Travels();
				tr._id = cursor.getInt(cursor.getColumnIndex(COLUMN_ITWR_ID));
				tr.recid = cursor.getInt(cursor.getColumnIndex(COLUMN_ITWR_RECID));
				tr.routeid = cursor.getString(cursor.getColumnIndex(COLUMN_ROUTEID));
				tr.showname = cursor.getString(cursor.getColumnIndex(COLUMN_RECORD_USER));
				tr.userid = cursor.getString(cursor.getColumnIndex(COLUMN_RECORD_USERID));
				tr.scity = cursor.getString(cursor.getColumnIndex(COLUMN_RECORD_CITY));
				tr.place = cursor.getString(cursor.getColumnIndex(COLUMN_RECORD_PLACE));
				tr.weather = cursor.getString(cursor.getColumnIndex(COLUMN_RECORD_WEATHER));
				tr.text_txt = cursor.getString(cursor.getColumnIndex(COLUMN_CONTENT));
				tr.recordtime = cursor.getString(cursor.getColumnIndex(COLUMN_RECORD_TIME));
				tr.cdate = cursor.getString(cursor.getColumnIndex(COLUMN_CDATE));
				tr.lat = cursor.getString(cursor.getColumnIndex(COLUMN_LAT));
				tr.lont = cursor.getString(cursor.getColumnIndex(COLUMN_LONT));
				tr.isuploaded = cursor.getInt(cursor.getColumnIndex(COLUMN_ISUPLOADED));
				tr.ispublic = cursor.getInt(cursor.getColumnIndex(COLUMN_ISOPEN));
				tr.intravel = cursor.getInt(cursor.getColumnIndex(COLUMN_ISTRAVEL));
				tr.record_type = cursor.getInt(cursor.getColumnIndex(COLUMN_RECORD_TYPE));
				tr.filepaths = cursor.getString(cursor.getColumnIndex(COLUMN_FILEPATHS));
				tr.imgpaths_s = cursor.getString(cursor.getColumnIndex(COLUMN_IMGPATHS_S));
				tr.voicepath = cursor.getString(cursor.getColumnIndex(COLUMN_VOICEPATH));
				tr.filepath_local = cursor.getString(cursor.getColumnIndex(COLUMN_FILEPATHS_LOCAL));
				tr.voicepath_local = cursor.getString(cursor.getColumnIndex(COLUMN_VOICEPATH_LOCAL));
				tr.addedimgpath = cursor.getString(cursor.getColumnIndex(COLUMN_ADDIMGS));
				tr.fromid = cursor.getString(cursor.getColumnIndex(COLUMN_FROMID));
				travel_list.add(tr);
			}
			cursor.close();
		}
		
		return travel_list;
	}
	/**
	 * 根据id获取旅游记录内容
	 * @param r_id
	 * @return
	 */
	public Travels getRecordDateById(int r_id){
		// Returns null when no row has this _id or the database is not open. If several rows
		// matched, the loop would leave the last one in tr.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Travels tr = null;
		if(db.isOpen()){
			// r_id is an int, so it is concatenated straight into the SQL instead of being bound.
			String sql ="select * from "+TABLE_NAME+" where "+COLUMN_ITWR_ID+"="+r_id;
			Cursor cursor = db.rawQuery(sql, null);
			while(cursor.moveToNext()){
				tr = new Travels();
				tr._id = cursor.getInt(cursor.getColumnIndex(COLUMN_ITWR_ID));
				tr.recid = cursor.getInt(cursor.getColumnIndex(COLUMN_ITWR_RECID));
				tr.routeid = cursor.getString(cursor.getColumnIndex(COLUMN_ROUTEID));
				tr.showname = cursor.getString(cursor.getColumnIndex(COLUMN_RECORD_USER));
				tr.userid = cursor.getString(cursor.getColumnIndex(COLUMN_RECORD_USERID));
				tr.scity = cursor.getString(cursor.getColumnIndex(COLUMN_RECORD_CITY));
				tr.place = cursor.getString(cursor.getColumnIndex(COLUMN_RECORD_PLACE));
				tr.weather = cursor.getString(cursor.getColumnIndex(COLUMN_RECORD_WEATHER));
				tr.text_txt = cursor.getString(cursor.getColumnIndex(COLUMN_CONTENT));
				tr.recordtime = cursor.getString(cursor.getColumnIndex(COLUMN_RECORD_TIME));
				tr.cdate = cursor.getString(cursor.getColumnIndex(COLUMN_CDATE));
				tr.lat = cursor.getString(cursor.getColumnIndex(COLUMN_LAT));
				tr.lont = cursor.getString(cursor.getColumnIndex(COLUMN_LONT));
				tr.isuploaded = cursor.getInt(cursor.getColumnIndex(COLUMN_ISUPLOADED));
				tr.ispublic = cursor.getInt(cursor.getColumnIndex(COLUMN_ISOPEN));
				tr.intravel = cursor.getInt(cursor.getColumnIndex(COLUMN_ISTRAVEL));
				tr.record_type = cursor.getInt(cursor.getColumnIndex(COLUMN_RECORD_TYPE));
				tr.filepaths = cursor.getString(cursor.getColumnIndex(COLUMN_FILEPATHS));
				tr.imgpaths_s = cursor.getString(cursor.getColumnIndex(COLUMN_IMGPATHS_S));
				tr.voicepath = cursor.getString(cursor.getColumnIndex(COLUMN_VOICEPATH));
				tr.filepath_local = cursor.getString(cursor.getColumnIndex(COLUMN_FILEPATHS_LOCAL));
				tr.voicepath_local = cursor.getString(cursor.getColumnIndex(COLUMN_VOICEPATH_LOCAL));
				tr.addedimgpath = cursor.getString(cursor.getColumnIndex(COLUMN_ADDIMGS));
				tr.fromid = cursor.getString(cursor.getColumnIndex(COLUMN_FROMID));
			}
			cursor.close();
		}
		return tr;
	}
	/**
	 * 更新指定足迹
	 * @param itwr
	 */
	public void upDateRecord(Travels itwr){
		// Rewrites an existing row found by its _id. Which columns change depends on whether the
		// entry already has a server id.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		String whereClause = null;
		String[] whereArgs = new String[1];
		// With recid above zero, the server-related columns (recid, isuploaded, remote file and
		// image paths) are written from the object. Weather is written only when it is non-null,
		// and voicepath only when AppsCommonUtil.stringIsEmpty reports it as not empty; otherwise
		// the row keeps its stored value.
		if(itwr.recid > 0){
			//说明在服务器有记录了
			values.put(COLUMN_ITWR_RECID, itwr.recid);
			values.put(COLUMN_ISUPLOADED, itwr.isuploaded);
			values.put(COLUMN_ISOPEN, itwr.ispublic);
			if(itwr.weather != null){
				values.put(COLUMN_RECORD_WEATHER, itwr.weather);
			}
			values.put(COLUMN_FILEPATHS, itwr.filepaths);
			values.put(COLUMN_IMGPATHS_S, itwr.imgpaths_s);
			values.put(COLUMN_FILEPATHS_LOCAL, itwr.filepath_local);
			if(!AppsCommonUtil.stringIsEmpty(itwr.voicepath)){
				values.put(COLUMN_VOICEPATH, itwr.voicepath);
			}
			whereClause = COLUMN_ITWR_ID+"=?";
			whereArgs[0] = String.valueOf(itwr._id);
		}else{
			//没有recid,说明还没有上传给服务器
			values.put(COLUMN_ISUPLOADED, 0);
			values.put(COLUMN_ISOPEN, itwr.ispublic);
			values.put(COLUMN_FILEPATHS_LOCAL, itwr.filepath_local);
			whereClause = COLUMN_ITWR_ID+"=?";
			whereArgs[0] = String.valueOf(itwr._id);
		}
		// These columns are written in both cases. Content, city, place, time and coordinates
		// always take the object's values, even null ones.
		values.put(COLUMN_RECORD_CITY, itwr.scity);
		values.put(COLUMN_CONTENT, itwr.text_txt);
		values.put(COLUMN_RECORD_PLACE, itwr.place);
		values.put(COLUMN_RECORD_TIME, itwr.recordtime);
		values.put(COLUMN_LAT, itwr.lat);
		values.put(COLUMN_LONT, itwr.lont);
		// An empty addedimgpath is stored as an empty string, so clearing it in the object also
		// clears the column instead of keeping the old value.
		if(!AppsCommonUtil.stringIsEmpty(itwr.addedimgpath)){
			values.put(COLUMN_ADDIMGS, itwr.addedimgpath);
		}else{
			values.put(COLUMN_ADDIMGS, "");
		}
		db.update(TABLE_NAME, values, whereClause, whereArgs);
	}
	/**
	 * 更新是否公开的标记
	 * @param itwr
	 */
	public void upDateIsPub(Travels itwr){
		// Changes only ispublic and matches on recid, not _id, so every row carrying that server
		// id gets the new flag.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		String whereClause = COLUMN_ITWR_RECID+"=?";
		String[] whereArgs = new String[1];
		values.put(COLUMN_ISOPEN, itwr.ispublic);
		whereArgs[0] = String.valueOf(itwr.recid);
		db.update(TABLE_NAME, values, whereClause, whereArgs);
	}
	/**
	 * 更新是否是旅游的标记
	 * @param itwr
	 */
	public void upDateIsTravel(Travels itwr){
		// Changes only istravel, for the row with the object's _id.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		String whereClause = COLUMN_ITWR_ID+"=?";
		String[] whereArgs = new String[1];
		values.put(COLUMN_ISTRAVEL, itwr.intravel);
		whereArgs[0] = String.valueOf(itwr._id);
		db.update(TABLE_NAME, values, whereClause, whereArgs);
	}
	/**
	 * 根据recordID删除指定的即时日志
	 * @param r_id
	 */
	public void deleteRecord(int r_id){
		// Deletes the row whose local _id equals r_id, and does nothing when the database is not
		// open.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if(db.isOpen()){
			db.delete(TABLE_NAME, COLUMN_ITWR_ID +" =?", new String[]{ r_id+"" });
		}
	}
	
	/**
	 * Closes the database handle obtained from the helper if it is still open.
	 */
	public void closeDateBase(){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if(db.isOpen()){
			db.close();
		}
	}
}
