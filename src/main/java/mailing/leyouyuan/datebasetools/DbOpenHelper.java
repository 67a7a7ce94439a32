/*
 * Opens a per-account SQLite file whose name is the HX id plus "_demo.db", creating the uers and
 * new_friends_msgs tables on first open. getInstance keeps one helper built from the application
 * context. closeDB closes its database and drops the instance, so the next getInstance builds a
 * new helper and reads the database name afresh.
 */
package mailing.leyouyuan.datebasetools;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import huanxin.apihelper.DefaultHXSDKModel;
import huanxin.apihelper.HXSDKHelper;

public class DbOpenHelper extends SQLiteOpenHelper {

	private static final String USERNAME_TABLE_CREATE = "CREATE TABLE uers (nick TEXT, username TEXT PRIMARY KEY);";
	private static final String INIVTE_MESSAGE_TABLE_CREATE = "CREATE TABLE new_friends_msgs "
			+ "(id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, nicname TEXT ,userheadimg TEXT ,groupid TEXT, groupname TEXT, reason TEXT, status INTEGER, isInviteFromMe INTEGER, time TEXT); ";
	private static final int DATABASE_VERSION = 1;
	private static DbOpenHelper instance;
	/**
	 * Static but reassigned by each constructor call, so it tracks the most recently built helper.
	 */
	private static DefaultHXSDKModel hxsdkmodel;

	private DbOpenHelper(Context context) {
		super(context, getUserDatabaseName(), null, DATABASE_VERSION);
		hxsdkmodel = new DefaultHXSDKModel(context);
	}

	public static DbOpenHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DbOpenHelper(context.getApplicationContext());
		}
		return instance;
	}

	public static String getUserDatabaseName() {
		Log.d("xwj", "数据库名："+HXSDKHelper.getHXId());
		return HXSDKHelper.getHXId()+"_demo.db";
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(USERNAME_TABLE_CREATE);
		db.execSQL(INIVTE_MESSAGE_TABLE_CREATE);
	}

	/**
	 * Empty, so raising DATABASE_VERSION would leave existing tables unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void closeDB() {
		if (instance != null) {
			try {
				SQLiteDatabase db = instance.getWritableDatabase();
				db.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			instance = null;
		}
	}

}
