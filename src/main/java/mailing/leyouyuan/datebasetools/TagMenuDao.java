/*
 * Caches a tag list in the tagmenu table as tagid/name pairs. saveTagList replaces the whole table
 * and puts a fixed entry with tagid 0 first. getHotTagList reads every row, including that entry,
 * while getTagList skips it by keeping only tagids above 0.
 */
package mailing.leyouyuan.datebasetools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import mailing.leyouyuan.objects.TagMenu;

public class TagMenuDao {
	private MyDbOpenHelper dbHelper;
	public static final String TABLE_NAME = "tagmenu";
	public static final String COLUMN_ID = "_id";
	/**
	 * The tag name is stored in the column named "time".
	 */
	public static final String COLUMN_TAGNAME = "time";
	public static final String COLUMN_TAG_ID = "tagid";

	public TagMenuDao(Context context) {
		dbHelper = MyDbOpenHelper.getInstance(context);
	}

	/**
	 * Clears the table before inserting, so each call leaves just the fixed tagid-0 entry plus the
	 * given tags. For example, three tags in gives four rows. Duplicates in the input are stored
	 * as given, and an empty list leaves only the fixed entry.
	 */
	public void saveTagList(ArrayList<TagMenu> tag_array) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.delete(TABLE_NAME, null, null);
			ContentValues values0 = new ContentValues();
			values0.put(COLUMN_TAG_ID, 0);
			values0.put(COLUMN_TAGNAME, "附近");
			db.insert(TABLE_NAME, null, values0);
			for (TagMenu tag : tag_array) {
				ContentValues values = new ContentValues();
				values.put(COLUMN_TAG_ID, tag.tagid);
				values.put(COLUMN_TAGNAME, tag.tagname);
				db.insert(TABLE_NAME, null, values);
			}
		}
	}

	public ArrayList<TagMenu> getHotTagList() {
		ArrayList<TagMenu> tagarray = new ArrayList<TagMenu>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from " + TABLE_NAME,
					new String[] {});
			while (cursor.moveToNext()) {
				TagMenu tag = new TagMenu();
				tag.tagid = cursor.getInt(cursor.getColumnIndex(COLUMN_TAG_ID));
				tag.tagname = cursor
						.getString(cursor.getColumnIndex(COLUMN_TAGNAME));
				tagarray.add(tag);
			}
			cursor.close();
		}
		return tagarray;
	}
	
	/**
	 * Rows with a tagid of 0 or below are left out, so the fixed entry written by saveTagList
	 * never appears here.
	 */
	public ArrayList<TagMenu> getTagList() {
		ArrayList<TagMenu> tagarray = new ArrayList<TagMenu>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery(
					"select * from " + TABLE_NAME + " where "
							+ COLUMN_TAG_ID + ">?", new String[] { "0" });
			while (cursor.moveToNext()) {
				TagMenu tag = new TagMenu();
				tag.tagid = cursor.getInt(cursor.getColumnIndex(COLUMN_TAG_ID));
				tag.tagname = cursor
						.getString(cursor.getColumnIndex(COLUMN_TAGNAME));
				tagarray.add(tag);
			}
			cursor.close();
		}
		return tagarray;
	}

	public void deleteAllTags() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.delete(TABLE_NAME, null, new String[] {});
		}
	}
}
