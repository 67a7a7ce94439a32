/*
 * Persists expense entries in the feerecord table. saveFeeRecord writes one FeeRecord as a new
 * row, and getAllFeeRecordDate reads every row back into FeeRecord objects, carrying the row id as
 * fr_id. Both use the helper from MyDbOpenHelper.getInstance, and closeDataBase closes that
 * helper's database.
 */
package mailing.leyouyuan.datebasetools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import mailing.leyouyuan.objects.FeeRecord;

public class FeeRecordDao {
	public static final String TABLE_NAME = "feerecord";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_ROUTEID = "routeid";
	public static final String COLUMN_RECORD_USER = "username";
	public static final String COLUMN_RECORD_USERID = "userid";
	public static final String COLUMN_RECORD_USERIMAGPATH = "userhead";
	public static final String COLUMN_MONEY = "money";
	public static final String COLUMN_USEFOR = "usefor";
	public static final String COLUMN_RECORD = "feerecord";
	public static final String COLUMN_RECORD_TIME = "recordtime";
	public static final String COLUMN_ISUPLOADED = "isuploaded";

	private MyDbOpenHelper dbHelper;

	public FeeRecordDao(Context context) {
		dbHelper = MyDbOpenHelper.getInstance(context);
	}

	/**
	 * 保存费用记录
	 */
	public void saveFeeRecord(FeeRecord fr) {
		// No isOpen check here, and the return value of insert, the new row id or -1, is not used.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(COLUMN_ROUTEID, fr.route_id);
		values.put(COLUMN_RECORD_USER, fr.username);
		values.put(COLUMN_RECORD_USERID, fr.userid);
		values.put(COLUMN_RECORD_USERIMAGPATH, fr.userhead);
		values.put(COLUMN_MONEY, fr.money);
		values.put(COLUMN_USEFOR, fr.usefor);
		values.put(COLUMN_RECORD, fr.feerecord);
		values.put(COLUMN_RECORD_TIME, fr.recordtime);
		// isuploaded is written with the row and read back as a string by getAllFeeRecordDate.
		values.put(COLUMN_ISUPLOADED, fr.isuploaded);

		db.insert(TABLE_NAME, null, values);
		
		
	}

	/**
	 * 获取所有费用记录
	 */
	public ArrayList<FeeRecord> getAllFeeRecordDate() {
		ArrayList<FeeRecord> feerecord_list = new ArrayList<FeeRecord>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from " + TABLE_NAME, null);
			while (cursor.moveToNext()) {
				// A new object per row keeps the list entries independent.
				FeeRecord fr=new FeeRecord();
				
				// The integer _id becomes a string by appending an empty string, so row 7 yields
				// fr_id "7".
				fr.fr_id=cursor.getInt(cursor.getColumnIndex(COLUMN_ID))+"";
				fr.route_id = cursor.getString(cursor.getColumnIndex(COLUMN_ROUTEID));
				fr.username = cursor.getString(cursor.getColumnIndex(COLUMN_RECORD_USER));
				fr.userid = cursor.getString(cursor.getColumnIndex(COLUMN_RECORD_USERID));
				fr.userhead = cursor.getString(cursor.getColumnIndex(COLUMN_RECORD_USERIMAGPATH));
				// money comes back through getString, whatever type it was stored with.
				fr.money = cursor.getString(cursor.getColumnIndex(COLUMN_MONEY));
				fr.usefor = cursor.getString(cursor.getColumnIndex(COLUMN_USEFOR));
				fr.feerecord = cursor.getString(cursor.getColumnIndex(COLUMN_RECORD));
				fr.recordtime= cursor.getString(cursor.getColumnIndex(COLUMN_RECORD_TIME));
				fr.isuploaded = cursor.getString(cursor.getColumnIndex(COLUMN_ISUPLOADED));
				feerecord_list.add(fr);
			}
			// An empty table or a closed database yields an empty list, never null.
			cursor.close();
		}
		return feerecord_list;
	}

	public void closeDataBase() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.close();
		}
	}
}
