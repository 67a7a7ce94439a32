/*
 * Defines the schema of the app's SQLite database "laoma_db" and hands out one shared helper for
 * it. getInstance creates the helper lazily on the application context, and data-access classes
 * such as LinePointDao open readable or writable databases through it. onCreate builds all sixteen
 * tables for a new install at version 2. onUpgrade brings a version-1 file up by adding the
 * weather table and the mcgid column. closeDB closes the connection and clears the singleton, so
 * the next getInstance call builds a fresh helper.
 */
package mailing.leyouyuan.datebasetools;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库操作类
 */
public class MyDbOpenHelper extends SQLiteOpenHelper {

	/**
	 * 老码数据库
	 */

	/** 数据库版本号 */
	private static final int DATABASE_VERSION = 2;

	/** 消息通知表 */
	private static final String NOTICE_TABLE_CREATE = "CREATE TABLE notice_tb (_id INTEGER PRIMARY KEY AUTOINCREMENT, target TEXT,kind TEXT,topurl TEXT,noticetxt TEXT);";

	/** 个人账户信息表 */
	private static final String ACCOUNT_INFO_TABLE = "CREATE TABLE account_info (_id INTEGER PRIMARY KEY AUTOINCREMENT, userid INTEGER, username TEXT, userhead TEXT, platfrom INTEGER, islaoma INTEGER, rank INTEGER, gender TEXT, nickname TEXT, lookupnum TEXT, fansnum TEXT, goldcoin TEXT, emai TEXT, phonenum TEXT, birthday TEXT, profession TEXT, marriage TEXT, speciality TEXT, interest TEXT, signature TEXT, carseat TEXT, fcity TEXT, backgroudimg TEXT, " +
			"realname TEXT, driverage TEXT, driverrank TEXT, photoList TEXT);";
	/** 用户好友表 */
	private static final String USERNAME_TABLE_CREATE = "CREATE TABLE myfriends (_id INTEGER PRIMARY KEY AUTOINCREMENT, nick TEXT, username TEXT, signature TEXT, accountid TEXT, remarkname TEXT, userimg TEXT, sex_f TEXT, is_stranger TEXT, hxuid TEXT);";
	
	/**
	 * Has exactly the same columns as myfriends but is a separate table.
	 */
	private static final String NOFRIEND_TABLE_CREATE = "CREATE TABLE no_myfriends (_id INTEGER PRIMARY KEY AUTOINCREMENT, nick TEXT, username TEXT, signature TEXT, accountid TEXT, remarkname TEXT, userimg TEXT, sex_f TEXT, is_stranger TEXT, hxuid TEXT);";
	
	/** 全部群组表 */
	private static final String ALLGROUP_TABLE_CREATE = "CREATE TABLE allgrouplist (_id INTEGER PRIMARY KEY AUTOINCREMENT, hx_group_id TEXT, group_name TEXT, headimg TEXT, group_createid TEXT, owner_name TEXT, owner_nick TEXT, city_id TEXT, group_status TEXT, group_createdate TEXT, type INTEGER, group_desc TEXT);";
	/** 我的群组表 */
	private static final String MYGROUP_TABLE_CREATE = "CREATE TABLE mygrouplist (_id INTEGER PRIMARY KEY AUTOINCREMENT, hx_group_id TEXT, headimg TEXT, group_name TEXT, group_createid TEXT, owner_name TEXT, owner_nick TEXT, city_id TEXT, group_status TEXT, group_createdate TEXT, type INTEGER, group_desc TEXT);";
	/** 我的历史搜索条目表 */
	private static final String HISSEARCH_TABLE_CREATE = "CREATE TABLE hissearch (_id INTEGER PRIMARY KEY AUTOINCREMENT, searchtxt TEXT, time TEXT, search_type TEXT);";
	/** 一路记录记录表 */
	private static final String INTHEWAYRECORD_TABLE_CREATE = "CREATE TABLE inthewayrecord (_id INTEGER PRIMARY KEY AUTOINCREMENT, recid TEXT, routeid TEXT, showname TEXT, userid TEXT, rcity TEXT, place TEXT, weather TEXT, mcontent TEXT, recordtime TEXT, cdate TEXT, lat TEXT, lont TEXT, isuploaded TEXT, ispublic TEXT, " +
			"istravel TEXT, file_paths TEXT, imgpaths_s TEXT, voicepath TEXT, filepath_local TEXT, voicepath_local TEXT, addimgs TEXT, fromid TEXT, type TEXT);";
	
	/**
	 * Expense entries tied to a route by routeid, with the amount kept as TEXT and an isuploaded
	 * flag.
	 */
	private static final String FEERECORD_TABLE_CREATE = "CREATE TABLE feerecord (_id INTEGER PRIMARY KEY AUTOINCREMENT, routeid TEXT, username TEXT, userid TEXT, userhead TEXT, money TEXT, usefor TEXT, feerecord TEXT, recordtime TEXT, isuploaded TEXT);";
	/** 我的路线表 */
	private static final String MYROUTES_TABLE_CREATE = "CREATE TABLE myroutes (_id INTEGER PRIMARY KEY AUTOINCREMENT, journeyid INTEGER, userimg TEXT, username TEXT, usernic TEXT, userid TEXT, level INTEGER, rtype INTEGER, mtype INTEGER, islaoma INTEGER, rtitle TEXT, linesbrief TEXT, routestatus INTEGER, applystatus INTEGER, partstatus INTEGER, callstatus INTEGER, ispub INTEGER, pubtime TEXT, ishot INTEGER, topurl TEXT, topurl_s TEXT, cdate TEXT, starttime TEXT, endtime TEXT, taglist TEXT, startCity TEXT, taketime TEXT, account_phone TEXT, hasmore TEXT);";
	
	/**
	 * Content items of a route, linked by routeid and carrying a sortid.
	 */
	private static final String ROUTECONT_TABLE_CREATE = "CREATE TABLE routeitem (_id INTEGER PRIMARY KEY AUTOINCREMENT, routeid INTEGER, columnname TEXT, recid INTEGER, recimg TEXT, sortid INTEGER, route_cont TEXT);";
	
	/**路线点表 */
	private static final String ROUTEFORM_TABLE_CREATE = "CREATE TABLE linepoints (_id INTEGER PRIMARY KEY AUTOINCREMENT, s_recordid INTEGER, routeid INTEGER, day INTEGER, plantime TEXT, type INTEGER, misc INTEGER, cityname TEXT, planname TEXT, address TEXT, mcgid TEXT default 0, p_gps TEXT, traffic TEXT, start_p TEXT, end_p TEXT, sort INTEGER, isupdate TEXT, comments TEXT);";
	/**关注表*/
	public static final String ATTENTION_TABLE_CREATE = "CREATE TABLE attention (_id INTEGER PRIMARY KEY AUTOINCREMENT, userid INTEGER, gid TEXT, status TEXT);";

	/**赞表*/
	public static final String SAYGOOD_TABLE_CREATE = "CREATE TABLE saygoodtb (_id INTEGER PRIMARY KEY AUTOINCREMENT, gid TEXT, status TEXT);";

	/**使用标签表*/
	private static final String TAGMENU_TABLE_CREATE = "CREATE TABLE tagmenu (_id INTEGER PRIMARY KEY AUTOINCREMENT, tagid INTEGER,time TEXT);";

	/**天气表*/
	private static final String WEATHER_TABLE_CREATE = "CREATE TABLE weather_tb (_id INTEGER PRIMARY KEY AUTOINCREMENT, curcity TEXT,datetime TEXT,weekday TEXT,temperature1 TEXT,weather_des1 TEXT,wind1 TEXT,tipdes1 TEXT,zs1 TEXT,tipdes2 TEXT,zs2 TEXT,tipdes3 TEXT,zs3 TEXT);";

	/**
	 * Lazily set by getInstance and reset to null by closeDB.
	 */
	private static MyDbOpenHelper mInstace;
	/**
	 * Builds a helper outside the singleton, with any file name and version the caller gives;
	 * onCreate and onUpgrade below still apply to that file.
	 */
	public MyDbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	/**
	 * Fixes the file name and DATABASE_VERSION, so the singleton always targets version 2 of
	 * "laoma_db".
	 */
	private MyDbOpenHelper(Context context) {
		super(context, "laoma_db", null, DATABASE_VERSION);
	}

	/**
	 * Only the first call creates the helper; later calls return the same instance whatever
	 * context they pass, until closeDB clears it.
	 */
	public static MyDbOpenHelper getInstance(Context context) {
		if (mInstace == null) {

			// Keeping the application context means an Activity passed in is not held by the
			// static field.
			mInstace = new MyDbOpenHelper(context.getApplicationContext());

		}
		return mInstace;

	}

	/**
	 * SQLiteOpenHelper runs this only when the database file does not exist yet, on the first
	 * getReadableDatabase or getWritableDatabase call. The file is then stamped version 2, so
	 * onUpgrade is skipped for new installs.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(NOTICE_TABLE_CREATE);
		db.execSQL(ACCOUNT_INFO_TABLE);
		db.execSQL(USERNAME_TABLE_CREATE);
		db.execSQL(NOFRIEND_TABLE_CREATE);
		db.execSQL(ALLGROUP_TABLE_CREATE);
		db.execSQL(MYGROUP_TABLE_CREATE);
		db.execSQL(HISSEARCH_TABLE_CREATE);
		db.execSQL(INTHEWAYRECORD_TABLE_CREATE);
		db.execSQL(FEERECORD_TABLE_CREATE);

		db.execSQL(MYROUTES_TABLE_CREATE);
		db.execSQL(ROUTECONT_TABLE_CREATE);
		// linepoints is created here already containing mcgid TEXT default 0, the same column the
		// version-1 upgrade adds. Fresh and upgraded databases therefore end up with the same
		// columns.
		db.execSQL(ROUTEFORM_TABLE_CREATE);
		db.execSQL(ATTENTION_TABLE_CREATE);
		db.execSQL(SAYGOOD_TABLE_CREATE);
		db.execSQL(TAGMENU_TABLE_CREATE);
		db.execSQL(WEATHER_TABLE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 版本1升级：新增天气表，路线点表新增 mcgid 列
		for (int i = oldVersion; i <=newVersion; ++i) {
			// Upgrading from 1 to 2 runs i=1, which hits case 1, and then i=2, which falls to
			// default. Only a version-1 database receives changes.
			switch (i) {
			case 1:
				db.execSQL(WEATHER_TABLE_CREATE);
				// Rows already in linepoints take the default 0 for the new column.
				db.execSQL("ALTER TABLE linepoints ADD COLUMN mcgid TEXT default 0");
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Earlier callers, such as an existing LinePointDao, keep their reference to the old helper;
	 * only new getInstance calls get a fresh one.
	 */
	public void closeDB() {
		if (mInstace != null) {
			try {
				// If the database was not open yet, getWritableDatabase opens or creates it just
				// so it can be closed here.
				SQLiteDatabase db = mInstace.getWritableDatabase();
				db.close();
			} catch (Exception e) {
				// A failure while opening or closing is printed and ignored; the singleton is
				// still cleared below.
				e.printStackTrace();
			}
			mInstace = null;
		}
	}

}
