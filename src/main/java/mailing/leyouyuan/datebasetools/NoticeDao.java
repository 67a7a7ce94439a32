/*
 * Caches banner notices in notice_tb. saveNoticesList replaces the table contents with a list of
 * BannerItem, and saveContact appends a single item. getNoticesUrlDate returns only the image
 * URLs, and getNoticesDate returns full BannerItem rows, both in cursor order. Each method gets
 * the database from MyDbOpenHelper, and all except saveContact do nothing, or return an empty
 * list, when it is not open.
 */
package mailing.leyouyuan.datebasetools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import mailing.leyouyuan.objects.BannerItem;

//和公告相关的操作
public class NoticeDao {
	 public static final String TABLE_NAME = "notice_tb";
	 public static final String COLUMN_NOC_ID = "_id";
	 public static final String COLUMN_TARGET = "target";
	 public static final String COLUMN_NOTICE = "noticetxt";
	 public static final String COLUMN_TOPURL = "topurl";
	 public static final String COLUMN_KIND = "kind";
	 
	 private MyDbOpenHelper dbHelper;
	 
	 public NoticeDao(Context context) {
		dbHelper = MyDbOpenHelper.getInstance(context);
	 }
	 
	 /**
	  * 保存公告list，替换原有数据
	    * 
	    * @param noticeList
	 */
	 public void saveNoticesList(List<BannerItem> noticeList) {
	     SQLiteDatabase db = dbHelper.getWritableDatabase();
	     if (db.isOpen()) {
             // Deletes every row first so the list replaces old notices; an empty list clears the
             // table.
             db.delete(TABLE_NAME, null, null);
	         for (BannerItem np : noticeList) {
	             ContentValues values = new ContentValues();
	             values.put(COLUMN_TARGET, np.targeturl);
	             values.put(COLUMN_NOTICE, np.title);
	             values.put(COLUMN_TOPURL, np.imgUrl);
	             values.put(COLUMN_KIND, np.kind);
	             db.insert(TABLE_NAME, null, values);
	         }
	     }
	  }
	 
	 /**
	  * 保存一个公告Notice
	  * 
	  * @param np
	  */
	 public void saveContact(BannerItem np) {
	     // No isOpen check; the item is appended without removing existing or duplicate rows.
	     SQLiteDatabase db = dbHelper.getWritableDatabase();
	     ContentValues values = new ContentValues();
	     values.put(COLUMN_TARGET, np.targeturl);
	     values.put(COLUMN_NOTICE, np.title);
	     values.put(COLUMN_TOPURL, np.imgUrl);
	     values.put(COLUMN_KIND, np.kind);
	     db.insert(TABLE_NAME, null, values);
	 }
	 
	 
	 //获取所有图片链接
	 public ArrayList<String> getNoticesUrlDate() {
	     SQLiteDatabase db = dbHelper.getReadableDatabase();
	     ArrayList<String> urlstr=new ArrayList<String>();
	     if (db.isOpen()) {
	         // Selects only the image column, adding one entry per row, null values included.
	         Cursor cursor =  db.rawQuery("select topurl from " + TABLE_NAME,new String[]{});
             while (cursor.moveToNext()) {
            	  String topurl=cursor.getString(cursor.getColumnIndex(COLUMN_TOPURL));
            	  urlstr.add(topurl);
            	  
	         }
	         cursor.close();
          }	
        return urlstr;
	  }
     
   //获取所有行数据
	 public ArrayList<BannerItem> getNoticesDate() {
	     SQLiteDatabase db = dbHelper.getReadableDatabase();
	     ArrayList<BannerItem> npdate=new ArrayList<BannerItem>();
	     if (db.isOpen()) {
	         Cursor cursor =  db.rawQuery("select * from " + TABLE_NAME,new String[]{});
             while (cursor.moveToNext()) {
            	 BannerItem np=new BannerItem();
            	 np.targeturl = cursor.getString(cursor.getColumnIndex(COLUMN_TARGET));
                 np.title = cursor.getString(cursor.getColumnIndex(COLUMN_NOTICE));
                 np.imgUrl = cursor.getString(cursor.getColumnIndex(COLUMN_TOPURL));
                 // kind is read with getInt, matching the int field on BannerItem.
                 np.kind = cursor.getInt(cursor.getColumnIndex(COLUMN_KIND));
            	 npdate.add(np);
	         }
	         cursor.close();
          }	
        return npdate;
	  }
	 
	 //清除所有数据
	 public void deleteAllHis() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// A null where clause with empty arguments deletes every row.
			db.delete(TABLE_NAME, null, new String[] {});
		}
	}

}
