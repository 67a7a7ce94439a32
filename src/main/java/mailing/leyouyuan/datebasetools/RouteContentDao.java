/*
 * Stores route items (Rcd_Item) in the routeitem table. Each row is tied to a route by routeid and
 * to an item by recid, and sortid gives the item's slot within its route. Items are saved one at a
 * time or as a list, edited by recid, read back as a list per route, and deleted by record, by
 * route or all at once. Every method gets its database from the helper returned by
 * MyDbOpenHelper.getInstance and leaves it open afterward.
 */
package mailing.leyouyuan.datebasetools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import mailing.leyouyuan.objects.Rcd_Item;

public class RouteContentDao {
	private MyDbOpenHelper dbHelper;

	public static final String TABLE_NAME = "routeitem";
	public static final String COLUMN_RCI_ID = "_id";
	public static final String COLUMN_NAME = "columnname";
	public static final String COLUMN_ROUTEID = "routeid";
	public static final String COLUMN_RECORDID = "recid";
	public static final String COLUMN_RECIMG = "recimg";
	public static final String COLUMN_CONTENT = "route_cont";
	public static final String COLUMN_SORTID = "sortid";

	public RouteContentDao(Context context) {
		dbHelper = MyDbOpenHelper.getInstance(context);
	}

	/**
	 * Inserts one row per list element, and every row gets the same routeid. Each pass overwrites
	 * all six keys of the single ContentValues, so no field from the previous item carries into
	 * the next row. An empty list inserts nothing. No check is made for an existing recid, so
	 * saving the same item twice gives two rows.
	 */
	public void saveRouteItemListRecord(ArrayList<Rcd_Item> rci_list,
			String routeid) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		for (int i = 0; i < rci_list.size(); i++) {
			Rcd_Item rci = rci_list.get(i);
			values.put(COLUMN_ROUTEID, routeid);
			values.put(COLUMN_NAME, rci.rtitle);
			values.put(COLUMN_RECORDID, rci.recid);
			values.put(COLUMN_RECIMG, rci.recimg);
			values.put(COLUMN_CONTENT, rci.route_cont);
			values.put(COLUMN_SORTID, rci.sortid);
			db.insert(TABLE_NAME, null, values);
		}
	}

	public void saveRouteItemRecord(Rcd_Item rci, String routeid) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put(COLUMN_ROUTEID, routeid);
		values.put(COLUMN_NAME, rci.rtitle);
		values.put(COLUMN_RECORDID, rci.recid);
		values.put(COLUMN_RECIMG, rci.recimg);
		values.put(COLUMN_CONTENT, rci.route_cont);
		values.put(COLUMN_SORTID, rci.sortid);
		db.insert(TABLE_NAME, null, values);
	}

	/**
	 * Updates the title, image and content of every row whose recid matches, and leaves routeid
	 * and sortid unchanged. cmark must be non-null because equals is called on it, and only the
	 * value "1" also runs UpdateColumns.
	 */
	public void updateRouteinto(Rcd_Item rci, String routeid, String cmark) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put(COLUMN_NAME, rci.rtitle);
			values.put(COLUMN_RECIMG, rci.recimg);
			values.put(COLUMN_CONTENT, rci.route_cont);
			String whereClause = COLUMN_RECORDID + "=?";
			String[] whereArgs = { String.valueOf(rci.recid) };
			db.update(TABLE_NAME, values, whereClause, whereArgs);
			if(cmark.equals("1")){
				UpdateColumns(rci,routeid);
			}
		}
	}

	/**
	 * Copies the item's title onto every row of this route that has the same sortid. For example,
	 * routeid "7" with sortid 2 renames all rows stored at slot 2 of route 7.
	 */
	public void UpdateColumns(Rcd_Item rci, String routeid) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put(COLUMN_NAME, rci.rtitle);
			String whereClause = COLUMN_ROUTEID + "=? AND "+COLUMN_SORTID+"=?";
			String[] whereArgs = { routeid,""+rci.sortid };
			db.update(TABLE_NAME, values, whereClause, whereArgs);
		}
	}

	/**
	 * Returns an empty list when the database is not open or no row matches. Rows come back in the
	 * order SQLite returns them; sortid is read but not used to order them.
	 */
	public ArrayList<Rcd_Item> getArrayRouteItem(String routeid) {
		ArrayList<Rcd_Item> array_rci = new ArrayList<Rcd_Item>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from " + TABLE_NAME
					+ " where " + COLUMN_ROUTEID + "=?",
					new String[] { routeid });
			while (cursor.moveToNext()) {
				Rcd_Item rci = new Rcd_Item();
				rci.rtitle = cursor.getString(cursor.getColumnIndex(COLUMN_NAME));
				rci.recid = cursor.getInt(cursor.getColumnIndex(COLUMN_RECORDID));
				rci.recimg = cursor.getString(cursor.getColumnIndex(COLUMN_RECIMG));
				rci.route_cont = cursor.getString(cursor.getColumnIndex(COLUMN_CONTENT));
				rci.sortid = cursor.getInt(cursor.getColumnIndex(COLUMN_SORTID));
				array_rci.add(rci);
			}
			cursor.close();
		}
		return array_rci;
	}

	public void deleteRciById(String recid) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.delete(TABLE_NAME, COLUMN_RECORDID + " = ?",
					new String[] { recid });
		}
	}

	public void deleteRouteRci(String routeid) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.delete(TABLE_NAME, COLUMN_ROUTEID + " = ?",
					new String[] { routeid });
		}
	}

	/**
	 * The null where clause makes this delete remove every row of the table.
	 */
	public void deleteAllRci() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.delete(TABLE_NAME, null, new String[] {});
		}
	}
}
