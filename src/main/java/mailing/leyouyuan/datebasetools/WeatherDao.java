/*
 * Caches weather records in weather_tb, one row per save. Each row holds a city, a datetime value,
 * a weekday, a description, a temperature, a wind value and three tip/zs pairs. getWeatherDate
 * looks rows up by city and datetime together. IfDateIsExistToDelete clears a city's rows when a
 * record for that city and datetime already exists, and saveWeather inserts without checking for
 * matches.
 */
package mailing.leyouyuan.datebasetools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import mailing.leyouyuan.objects.Weather;

public class WeatherDao {
	private MyDbOpenHelper dbHelper;
	public static final String TABLE_NAME = "weather_tb";
	public static final String WEATHER_ID = "_id";
	public static final String COLUMN_DATETIME = "datetime";
	public static final String COLUMN_CURCITY = "curcity";
	public static final String COLUMN_WEEKDAY = "weekday";
	public static final String COLUMN_WDES = "weather_des1";
	public static final String COLUMN_temperature = "temperature1";
	public static final String COLUMN_WIND = "wind1";
	public static final String COLUMN_TIPDES1 = "tipdes1";
	public static final String COLUMN_ZS1 = "zs1";
	public static final String COLUMN_TIPDES2 = "tipdes2";
	public static final String COLUMN_ZS2 = "zs2";
	public static final String COLUMN_TIPDES3 = "tipdes3";
	public static final String COLUMN_ZS3 = "zs3";

	public WeatherDao(Context context) {
		dbHelper = MyDbOpenHelper.getInstance(context);
	}

	/**
	 * Inserts a new row on every call; nothing here prevents two rows for the same city and
	 * datetime.
	 */
	public void saveWeather(Weather wh) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(COLUMN_DATETIME, wh.datetime);
		values.put(COLUMN_CURCITY, wh.curcity);
		values.put(COLUMN_WEEKDAY, wh.weekday);
		values.put(COLUMN_WDES, wh.weather_des1);
		values.put(COLUMN_temperature, wh.temperature1);
		values.put(COLUMN_WIND, wh.wind1);
		values.put(COLUMN_TIPDES1, wh.tipdes1);
		values.put(COLUMN_ZS1, wh.zs1);
		values.put(COLUMN_TIPDES2, wh.tipdes2);
		values.put(COLUMN_ZS2, wh.zs2);
		values.put(COLUMN_TIPDES3, wh.tipdes3);
		values.put(COLUMN_ZS3, wh.zs3);
		db.insert(TABLE_NAME, null, values);
	}

	/**
	 * Reads the matching rows only to count them. If at least one row has this city and datetime,
	 * every row for the city is deleted, whatever its datetime. For example, if a city has rows
	 * for D1 and D2, a call with D2 removes both, while a call with D3 removes none.
	 */
	public void IfDateIsExistToDelete(String city, String datatime) {
		ArrayList<Weather> array_wh = new ArrayList<Weather>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from " + TABLE_NAME
					+ " where " + COLUMN_CURCITY + "=? and " + COLUMN_DATETIME
					+ "=?", new String[] { city, datatime });
			while (cursor.moveToNext()) {
				Weather wh = new Weather();
				wh.curcity = cursor.getString(cursor
						.getColumnIndex(COLUMN_CURCITY));
				wh.datetime = cursor.getString(cursor
						.getColumnIndex(COLUMN_DATETIME));
				array_wh.add(wh);
			}
			if (array_wh.size() > 0) {
				String sqlstr = "delete from " + TABLE_NAME + " where "
						+ COLUMN_CURCITY + "=?";
				db.execSQL(sqlstr, new Object[] { city });
			}
			cursor.close();
		}
	}

	/**
	 * Returns every matching row with all twelve stored fields filled in. The list is empty when
	 * nothing matches or the database is not open.
	 */
	public ArrayList<Weather> getWeatherDate(String city, String datatime) {
		ArrayList<Weather> array_wh = new ArrayList<Weather>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from " + TABLE_NAME
					+ " where " + COLUMN_CURCITY + "=? and " + COLUMN_DATETIME
					+ "=?", new String[] { city, datatime });
			while (cursor.moveToNext()) {
				Weather wh = new Weather();
				wh.curcity = cursor.getString(cursor
						.getColumnIndex(COLUMN_CURCITY));
				wh.datetime = cursor.getString(cursor
						.getColumnIndex(COLUMN_DATETIME));
				wh.weekday = cursor
						.getString(cursor.getColumnIndex(COLUMN_WEEKDAY));
				wh.weather_des1 = cursor.getString(cursor
						.getColumnIndex(COLUMN_WDES));
				wh.temperature1 = cursor.getString(cursor
						.getColumnIndex(COLUMN_temperature));
				wh.wind1 = cursor.getString(cursor.getColumnIndex(COLUMN_WIND));
				wh.tipdes1 = cursor.getString(cursor
						.getColumnIndex(COLUMN_TIPDES1));
				wh.zs1 = cursor.getString(cursor.getColumnIndex(COLUMN_ZS1));
				wh.tipdes2 = cursor.getString(cursor
						.getColumnIndex(COLUMN_TIPDES2));
				wh.zs2 = cursor.getString(cursor.getColumnIndex(COLUMN_ZS2));
				wh.tipdes3 = cursor.getString(cursor
						.getColumnIndex(COLUMN_TIPDES3));
				wh.zs3 = cursor.getString(cursor.getColumnIndex(COLUMN_ZS3));
				array_wh.add(wh);
			}
			cursor.close();
			return array_wh;
		} else {
			return array_wh;
		}
	}

	public void deleteAllWh() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// Passing null as the where clause removes all rows.
			db.delete(TABLE_NAME, null, null);
		}
	}

	/**
	 * Closes the database returned by the helper, but only if it is currently open.
	 */
	public void closeDataBase() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.close();
		}
	}
}
