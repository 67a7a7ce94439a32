/*
 * Stores and reads search history rows in the hissearch SQLite table. Each row holds a search
 * text, a time and a type string that groups entries. Every method gets its database from the
 * helper obtained in the constructor. ishavehis either refreshes the time of a matching text or
 * inserts a new row, while saveContact always inserts. Reads and deletes filter by the type
 * column, so histories of different search kinds stay apart.
 */
package mailing.leyouyuan.datebasetools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import mailing.leyouyuan.objects.HisSearch;

public class HisSearchDao {
	public static final String TABLE_NAME = "hissearch";

	/**
	 * Row id; it is read back into HisSearch.id and is the key for deleteHisById and for the time
	 * update in ishavehis.
	 */
	public static final String COLUMN_HIS_ID = "_id";
	public static final String COLUMN_NAME_SEARCHTXT = "searchtxt";
	public static final String COLUMN_NAME_TIME = "time";
	public static final String COLUMN_TYPE = "search_type";

	private MyDbOpenHelper dbHelper;

	
	public HisSearchDao(Context context){
		dbHelper =  MyDbOpenHelper.getInstance(context);
	}
	
	/**
	 * 保存搜索记录
	 * @param hs
	 */
	public void saveContact(HisSearch hs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(COLUMN_NAME_SEARCHTXT, hs.search_txt);
		values.put(COLUMN_NAME_TIME, hs.search_time);
		values.put(COLUMN_TYPE, hs.search_type);
		// Inserts without looking for an existing row, so saving a text that is already stored
		// adds a second row with the same type and text.
		db.insert(TABLE_NAME, null, values);

	}
	/**
	 * 获得搜索信息
	 * @return
	 */
	public ArrayList<HisSearch> getHisSearchDate(String searchtype){
		ArrayList<HisSearch> hisdate = new ArrayList<HisSearch>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		
		if(db.isOpen()){
			String rawsql = "select * from "+TABLE_NAME
					+" where "+COLUMN_TYPE+"=?";
			// The type is bound as a parameter, so it is matched literally as a whole string.
			Cursor cursor = db.rawQuery(rawsql, new String[]{searchtype});
			while(cursor.moveToNext()){
				HisSearch hs = new HisSearch();
				// Only id, text and time are copied into the result; search_type is left unset on
				// the returned objects.
				hs.id = cursor.getInt(cursor.getColumnIndex(COLUMN_HIS_ID));
				hs.search_txt = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_SEARCHTXT));
				hs.search_time = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TIME));
				hisdate.add(hs);
			}
			cursor.close();
		}
		
		return hisdate;
	}
	/**
	 * 查找search表中是否有hisctext
	 * @return 
	 * 0--新增搜索记录
	 * 1--修改搜索时间
	 */
	public int ishavehis(HisSearch hs){
		// Returns the number of rows updated: 1 when an existing text had its time refreshed, and
		// 0 when a new row was inserted. With two or more matching rows neither branch runs,
		// nothing is written and 0 is returned.
		ArrayList<HisSearch> hisdate = new ArrayList<HisSearch>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		int code = 0;
		if(db.isOpen()){
			String rawsql = "select * from "+TABLE_NAME
					+" where "+COLUMN_TYPE+"=?"
					+" and "+COLUMN_NAME_SEARCHTXT+"=?";
			// Type and text must both match, so the same text saved under another type counts as
			// new.
			Cursor cursor = db.rawQuery(rawsql, new String[]{hs.search_type,hs.search_txt});
			while(cursor.moveToNext()){
				HisSearch hs1 = new HisSearch();
				hs1.id = cursor.getInt(cursor.getColumnIndex(COLUMN_HIS_ID));
				hs1.search_txt = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_SEARCHTXT));
				hs1.search_time = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TIME));
				hisdate.add(hs1);
			}
			// Exactly one match: only its time column is overwritten, keyed by the id read in the
			// loop above.
			if(cursor.getCount() == 1){
				//更新时间
				ContentValues values = new ContentValues();
				values.put(COLUMN_NAME_TIME, hs.search_time);
				code = db.update(TABLE_NAME, values, COLUMN_HIS_ID +" = ?", new String[]{hisdate.get(0).id+""});
				Log.d("xwj", "更新搜索");
			}else if(cursor.getCount() == 0){
				//新增
				ContentValues values = new ContentValues();
				values.put(COLUMN_NAME_SEARCHTXT, hs.search_txt);
				values.put(COLUMN_NAME_TIME, hs.search_time);
				values.put(COLUMN_TYPE, hs.search_type);
				db.insert(TABLE_NAME, null, values);
				
				Log.d("xwj", "新增搜索");
			}
			cursor.close();
		}
		
		return code;
	}
	/**
	 * 根据id删除指定的搜索记录
	 * @param hid
	 */
	public void deleteHisById(String hid){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if(db.isOpen()){
			db.delete(TABLE_NAME, COLUMN_HIS_ID+" = ?", new String[]{ hid });
		}
	}
	/**
	 * 根据search_type来删除某一类的搜索记录
	 * @param type
	 */
	public void deleteHisOfType(String type){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if(db.isOpen()){
			db.delete(TABLE_NAME, COLUMN_TYPE+" = ?", new String[]{ type });
		}
	}
	/**
	 * 清空搜索记录
	 */
	public void deleteAllHis(){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if(db.isOpen()){
			// A null where clause with no arguments deletes every row in the table, whatever its
			// type.
			String[] args = {};
			db.delete(TABLE_NAME, null, args);
		}
	}
	
	public void closeDataBase(){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if(db.isOpen()){
			db.close();
		}
	}
}
