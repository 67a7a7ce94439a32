/*
 * Keeps a local copy of the user's routes in the SQLite table myroutes and hands it back as Nag or
 * RouteBasicInfo objects. Rows enter through saveMyRoute, which writes the short Nag fields, or
 * saveRouteinto, which writes the fuller RouteBasicInfo fields. The update methods then change
 * chosen columns of every row whose journeyid matches. The list queries filter on routestatus,
 * callstatus and mtype, and the single-row lookups go by journeyid. Tags are stored as one
 * comma-joined string and split again on reading.
 */
package mailing.leyouyuan.datebasetools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import mailing.leyouyuan.objects.Nag;
import mailing.leyouyuan.objects.RouteBasicInfo;

/**
 * Each method fetches its own SQLiteDatabase from the helper. When that database is not open, the
 * method does nothing, returns false, or returns an empty list or a blank object. Every cursor
 * opened here is closed after its loop.
 */
public class MyRouteDao {
	/**
	 *            table "myroutes"
	 *            userimg TEXT,//用户头像 username TEXT,//用户名字 usernic TEXT,//用户昵称
	 *            userid INT,//用户id level INT,//用户等级 rtype INT,//行程类型 mtype INT,//是否是我的 hasmore 是否有隐藏更多字段 
	 *            islaoma INT,//是否是老马 rtitle TEXT,//行程标题 linesbrief TEXT, 行程摘要 
	 *            routestatus INT,//行程状态 applystatus INT,//申请人数 callstatus INT,//曝光状态
	 *            taglist TEXT,//标签列表 starttime TEXT,//开始时间 endtime TEXT,//结束时间 taketime TEXT,//取票时间
	 *            account_phone TEXT,//行程联系人电话 topurl TEXT,//行程图片 topurl_s TEXT,//行程缩略图
	 *            cdate TEXT,//发布时间 ishot INT,//是否热门 ispub INT,//是否完善 pubtime TEXT,//完善时间
	 *            startCity TEXT,//出发城市
	 */
	public static final String TABLE_NAME = "myroutes";
	public static final String COLUMN_ID = "_id";
	/**
	 * Key for every update and single-row lookup. It is read back with getInt while the where
	 * clauses bind it as a string, and no method here keeps it unique.
	 */
	public static final String COLUMN_JOURNEYID = "journeyid";
	public static final String COLUMN_USERIMG = "userimg"; // 用户头像
	public static final String COLUMN_USERNAME = "username";
	public static final String COLUMN_USERNIC = "usernic";
	public static final String COLUMN_USERID = "userid";
	public static final String COLUMN_USERLEVEL = "level";
	public static final String COLUMN_ROUTETYPE = "rtype";
	/**
	 * The three filtered Nag queries keep only rows where this equals 1; getMyRouteList and
	 * getMyRouteListBasic ignore it.
	 */
	public static final String COLUMN_MYTYPE = "mtype";
	/**
	 * Written from routeInfo.hasmore and read back with getString into the same field.
	 */
	public static final String COLUMN_HASMORE = "hasmore";
	public static final String COLUMN_ISLAOMA = "islaoma";
	public static final String COLUMN_ROUTETITLE = "rtitle";
	public static final String COLUMN_LINEBRIEF = "linesbrief";
	/**
	 * Value 3 is left out by getNoOverRouteList and by getNoCallUpRouteList(true), and values 1
	 * and 2 are what getTwoTypeRouteList selects. It is written from Nag.routestatu or
	 * RouteBasicInfo.pristatus and changed alone by updateRouteStatus.
	 */
	public static final String COLUMN_ROUTESTATU = "routestatus";
	/**
	 * Only saveMyRoute writes this column; the Nag queries read it and the RouteBasicInfo readers
	 * do not.
	 */
	public static final String COLUMN_PARTSTATUS = "partstatus";
	public static final String COLUMN_APPLYSTATU = "applystatus";
	/**
	 * getNoCallUpRouteList filters on 0, or on 0 or 2; updateCallupStatus sets it together with
	 * rtype.
	 */
	public static final String COLUMN_CALLSTATUS = "callstatus";
	public static final String COLUMN_STARTIME = "starttime";
	public static final String COLUMN_ENDTIME = "endtime";
	public static final String COLUMN_TAGLIST = "taglist";
	public static final String COLUMN_TAKETIME = "taketime";//取票时间
	public static final String COLUMN_ACOUNTPHONE = "account_phone";//接待人联系方式
	public static final String COLUMN_TOPURL = "topurl";
	public static final String COLUMN_TOPURL_S = "topurl_s";
	public static final String COLUMN_CDATE = "cdate";
	public static final String COLUMN_ISHOT = "ishot";
	public static final String COLUMN_ISPUB = "ispub";
	public static final String COLUMN_PUBTIME = "pubtime";
	public static final String COLUMN_STARTCITY = "startCity";

	private MyDbOpenHelper dbHelper;

	public MyRouteDao(Context context) {
		// The helper comes from MyDbOpenHelper.getInstance, and the methods below ask it for a
		// database on each call rather than holding one.
		dbHelper = MyDbOpenHelper.getInstance(context);
	}

	/**
	 * 保存个人的行程对象
	 * 
	 * @param array_nags
	 */
	public void saveMyRoute(ArrayList<Nag> array_nags) {
		// Each Nag becomes a new row with no check for an existing journeyid. Saving the same
		// route twice gives two rows. Columns not
		// put here, such as user data, tags and topurl, stay unset.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// When the database is not open the whole list is skipped without notice.
		if (db.isOpen()) {
			for (Nag nag : array_nags){
				ContentValues values = new ContentValues();
				values.put(COLUMN_JOURNEYID, nag.routeid);
				values.put(COLUMN_ROUTETITLE, nag.title);
				values.put(COLUMN_ROUTETYPE, nag.routetype);
				values.put(COLUMN_MYTYPE, nag.type);
				values.put(COLUMN_LINEBRIEF, nag.route_brief);
				values.put(COLUMN_STARTCITY, nag.scity);
				values.put(COLUMN_ROUTESTATU, nag.routestatu);
				values.put(COLUMN_APPLYSTATU, nag.applystatu);
				values.put(COLUMN_CALLSTATUS, nag.callstatus);
				values.put(COLUMN_PARTSTATUS, nag.partstatus);
				values.put(COLUMN_STARTIME, nag.startdate);
				// The Nag picture goes into topurl_s, the small-image column, and the Nag queries
				// read it back from there into picurl.
				values.put(COLUMN_TOPURL_S, nag.picurl);
				values.put(COLUMN_CDATE, nag.cdate);
				db.insert(MyRouteDao.TABLE_NAME, null, values);
			}
		}
	}
	
	/**
	 * 保存
	 * 
	 * @param routeInfo
	 */
	public void saveRouteinto(RouteBasicInfo routeInfo) {
		// Always inserts, even when a row with this journeyid exists; updateRouteinto is the call
		// that changes a row in place.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put(COLUMN_USERIMG, routeInfo.userhead);
			values.put(COLUMN_USERNAME, routeInfo.username);
			values.put(COLUMN_USERNIC, routeInfo.unic);
			values.put(COLUMN_USERID, routeInfo.userid);
			values.put(COLUMN_USERLEVEL, routeInfo.level);
			values.put(COLUMN_ISLAOMA, routeInfo.is_horse);
			
			values.put(COLUMN_ACOUNTPHONE, routeInfo.account_phone);
			values.put(COLUMN_JOURNEYID, routeInfo.journeyId);
			values.put(COLUMN_ROUTETITLE, routeInfo.rtitle);
			values.put(COLUMN_LINEBRIEF, routeInfo.linesbrief);
			values.put(COLUMN_APPLYSTATU, routeInfo.applystatu);
			// pristatus is stored in routestatus. getMyRouteBasicInfo reads it back into
			// pristatus, but getMyRouteListBasic reads it into routestatus.
			values.put(COLUMN_ROUTESTATU, routeInfo.pristatus);
			values.put(COLUMN_CALLSTATUS, routeInfo.calltatus);
			values.put(COLUMN_ISPUB, routeInfo.ispub);
			values.put(COLUMN_PUBTIME, routeInfo.pubtime);
			values.put(COLUMN_ISHOT, routeInfo.ishot);
			values.put(COLUMN_TOPURL, routeInfo.topurl);
			values.put(COLUMN_TOPURL_S, routeInfo.top_url_s);
			values.put(COLUMN_CDATE, routeInfo.cdate);
			values.put(COLUMN_STARTIME, routeInfo.starttime);
			values.put(COLUMN_ENDTIME, routeInfo.endtime);
			values.put(COLUMN_TAKETIME, routeInfo.taketime);
			if(routeInfo.taglist!=null){
				// Each tag is followed by a comma, and a null element is appended as the text
				// null. Example: {"a","b"} builds "a,b,".
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < routeInfo.taglist.length; i++) {
					sb.append(routeInfo.taglist[i]+ ",");
				}

				// An empty array leaves this empty, and an empty string is stored. Pass null, not
				// an empty array, to skip the
				// tags. A tag that holds a comma comes back as two tags when the string is split
				// on reading.
				String newStr = sb.toString().trim();
				// The length check keeps substring off index -1 for an empty string. Example:
				// "a,b," drops its last character to give "a,b"; {" "} builds " ,", trims to ",",
				// and ends as the empty string.
				values.put(COLUMN_TAGLIST, newStr.length() == 0 ? newStr :
						newStr.substring(0, newStr.length() - 1).trim());
				
			}
			values.put(COLUMN_STARTCITY, routeInfo.startCity);
			values.put(COLUMN_HASMORE, routeInfo.hasmore);
			db.insert(MyRouteDao.TABLE_NAME, null, values);
		}
	}

	/**
	 * 更新
	 * 
	 * @param routeInfo
	 */
	public void updateRouteinto(RouteBasicInfo routeInfo) {
		// Columns not put here keep their stored values: linesbrief, routestatus, callstatus,
		// rtype, mtype, partstatus, topurl_s and cdate. The status, type and small-image columns
		// are changed by their own update methods below.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put(COLUMN_USERIMG, routeInfo.userhead);
			values.put(COLUMN_USERNAME, routeInfo.username);
			values.put(COLUMN_USERNIC, routeInfo.unic);
			values.put(COLUMN_USERID, routeInfo.userid);
			values.put(COLUMN_USERLEVEL, routeInfo.level);
			values.put(COLUMN_ISLAOMA, routeInfo.is_horse);
			values.put(COLUMN_ROUTETITLE, routeInfo.rtitle);
			values.put(COLUMN_APPLYSTATU, routeInfo.applystatu);
			values.put(COLUMN_PUBTIME, routeInfo.pubtime);
			values.put(COLUMN_ISHOT, routeInfo.ishot);
			values.put(COLUMN_TOPURL, routeInfo.topurl);
			values.put(COLUMN_STARTIME, routeInfo.starttime);
			values.put(COLUMN_ENDTIME, routeInfo.endtime);
			values.put(COLUMN_TAKETIME, routeInfo.taketime);
			values.put(COLUMN_ISPUB, routeInfo.ispub);
			values.put(COLUMN_ACOUNTPHONE, routeInfo.account_phone);
			// Same joining as in saveRouteinto. A null taglist keeps the stored tags, and an empty
			// array stores an empty string.
			if(routeInfo.taglist!=null){
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < routeInfo.taglist.length; i++) {
					sb.append(routeInfo.taglist[i]+ ",");
				}

				String newStr = sb.toString().trim();
				values.put(COLUMN_TAGLIST, newStr.length() == 0 ? newStr :
						newStr.substring(0, newStr.length() - 1).trim());
			}
			values.put(COLUMN_STARTCITY, routeInfo.startCity);
			values.put(COLUMN_HASMORE, routeInfo.hasmore);
			String whereClause = COLUMN_JOURNEYID + "=?";
			String[] whereArgs = { String.valueOf(routeInfo.journeyId) };
			// Every row with this journeyid is changed, so duplicates from repeated saves stay
			// alike. With no match nothing is written and no row is added.
			db.update(MyRouteDao.TABLE_NAME, values, whereClause, whereArgs);

		}
	}
	
	/**
	 * 更新封面图片
	 * @param topurl
	 * @param topurl_s
	 * @param routeid
	 */
	public void updateRouteImag(String topurl,String topurl_s,String routeid){
		// Changes only the two cover-image columns of all rows whose journeyid equals routeid.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put(COLUMN_TOPURL, topurl);
			values.put(COLUMN_TOPURL_S, topurl_s);
			String whereClause = COLUMN_JOURNEYID + "=?";
			String[] whereArgs = { routeid };
			db.update(MyRouteDao.TABLE_NAME, values, whereClause, whereArgs);

		}
		
	}
	
	/**
	 * 更新行程状态
	 * @param routeid
	 * @param routestatus
	 */
	public void updateRouteStatus(String routeid,int routestatus){
		// Sets routestatus alone, which decides whether the row appears in the filtered lists; for
		// example, 3 drops it from getNoOverRouteList.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put(COLUMN_ROUTESTATU, routestatus);
			String whereClause = COLUMN_JOURNEYID + "=?";
			String[] whereArgs = { routeid };
			db.update(MyRouteDao.TABLE_NAME, values, whereClause, whereArgs);

		}
		
	}
	
	/**
	 * 更新曝光状态和行程类型
	 * @param routeid
	 * @param status
	 * @param type
	 */
	public void updateCallupStatus(String routeid,int status,int type){
		// Writes callstatus and rtype in one update, so both change together for every matching
		// row.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put(COLUMN_CALLSTATUS, status);
			values.put(COLUMN_ROUTETYPE, type);
			String whereClause = COLUMN_JOURNEYID + "=?";
			String[] whereArgs = { routeid };
			db.update(MyRouteDao.TABLE_NAME, values, whereClause, whereArgs);

		}
		
	}
	
	/**
	 * 查询当前的所有的
	 * @return
	 */
	public ArrayList<Nag> getMyRouteList() {
		// Returns every row as a Nag, whatever its mtype or status. The list is empty when there
		// are no rows or the database is not open.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ArrayList<Nag> rbi_array = new ArrayList<Nag>();
		Cursor mCursor = null;
		if (db.isOpen()) {
			String sql = "select * from " + MyRouteDao.TABLE_NAME;
			mCursor = db.rawQuery(sql, null);
			while (mCursor.moveToNext()) {
				Nag rbi = new Nag();
				rbi.routeid = mCursor.getInt(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_JOURNEYID));
				rbi.routetype = mCursor.getInt(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_ROUTETYPE));
				rbi.type = mCursor.getInt(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_MYTYPE));
				
				rbi.title = mCursor.getString(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_ROUTETITLE));
				rbi.route_brief = mCursor.getString(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_LINEBRIEF));
				rbi.scity = mCursor.getString(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_STARTCITY));
				rbi.routestatu = mCursor.getInt(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_ROUTESTATU));
				rbi.applystatu = mCursor.getInt(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_APPLYSTATU));
				rbi.partstatus = mCursor.getInt(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_PARTSTATUS));
				rbi.picurl = mCursor.getString(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_TOPURL_S));
				rbi.cdate = mCursor.getString(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_CDATE));
				rbi.startdate = mCursor.getString(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_STARTIME));
				// issimple and isbusiness have no column in this table, so they are set to 0 for
				// every row read. callstatus is not read here.
				rbi.issimple = 0;
				rbi.isbusiness = 0;
				
				rbi_array.add(rbi);
			}
			mCursor.close();
		}
		return rbi_array;
	}
	
	/**
	 * 检测行程是否存
	 * @param routeid
	 * @return
	 */
	public boolean CheckMyRoute(String routeid){
		// Stays false when the database is not open as well as when no row matches.
		boolean hasRoute = false;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor mCursor = null;
		if (db.isOpen()) {
			// hasRoute is true when at least one row has this journeyid. No match gives
			// false.
			String sql = "select * from " + MyRouteDao.TABLE_NAME +" where "+MyRouteDao.COLUMN_JOURNEYID+"=?";
			// The id is bound as a parameter, so its content is compared as a value and not read
			// as SQL.
			mCursor = db.rawQuery(sql, new String[] { routeid });
			while (mCursor.moveToNext()) {
				 if(mCursor.getCount()>0){
					 hasRoute = true;
				 }
			}
			mCursor.close();
		}
		return hasRoute;
		
	}
	
	/**
	 * 查询当前的没有发布曝光或者曾经发布过曝光的行程
	 * @param unCallUp
	 * @return
	 */
	public ArrayList<Nag> getNoCallUpRouteList(boolean unCallUp) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ArrayList<Nag> rbi_array = new ArrayList<Nag>();
		Cursor mCursor = null;
		if (db.isOpen()) {
			// Example of the two filters: a row with callstatus 0, routestatus 3 and mtype 1
			// passes only the second, as does callstatus 2 with routestatus 1. A row with
			// callstatus 1 passes neither.
			String UN_CALLUP_ROUTE = "callstatus=0 and routestatus!=3 and mtype=? ";//未曝光且未结束的自己的行程
			String CALLUPBEFORE_ROUTE ="(callstatus=0 OR callstatus=2) and mtype=? ";; //从未曝光或者曝光过得行程
			String sql ="";
			if(unCallUp){
				sql = "select * from " + MyRouteDao.TABLE_NAME +" where "+UN_CALLUP_ROUTE;
			}else{
				sql = "select * from " + MyRouteDao.TABLE_NAME +" where "+CALLUPBEFORE_ROUTE;	
			}
			  // Both filters have one placeholder, for mtype, and it is bound to 1 whichever
			  // filter is chosen.
			  mCursor = db.rawQuery(sql, new String[] { "1" });
			while (mCursor.moveToNext()) {
				Nag rbi = new Nag();
				rbi.routeid = mCursor.getInt(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_JOURNEYID));
				rbi.routetype = mCursor.getInt(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_ROUTETYPE));
				rbi.type = mCursor.getInt(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_MYTYPE));
				rbi.title = mCursor.getString(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_ROUTETITLE));
				rbi.route_brief = mCursor.getString(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_LINEBRIEF));
				rbi.routestatu = mCursor.getInt(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_ROUTESTATU));
				rbi.applystatu = mCursor.getInt(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_APPLYSTATU));
				rbi.scity = mCursor.getString(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_STARTCITY));
				// Unlike getMyRouteList and getNoOverRouteList, this reader fills callstatus from
				// the row.
				rbi.callstatus = mCursor.getInt(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_CALLSTATUS));
				rbi.partstatus = mCursor.getInt(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_PARTSTATUS));
				rbi.picurl = mCursor.getString(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_TOPURL_S));
				rbi.cdate = mCursor.getString(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_CDATE));
				rbi.startdate = mCursor.getString(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_STARTIME));
				
				rbi_array.add(rbi);
			}
			mCursor.close();
		}
		return rbi_array;
	}
	
	/**
	 * 获取所有的行程，排除已结束的（取消过的一律为结束）
	 * @return
	 */
	public ArrayList<Nag> getNoOverRouteList() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ArrayList<Nag> rbi_array = new ArrayList<Nag>();
		Cursor mCursor = null;
		if (db.isOpen()) {
			// Keeps own rows (mtype 1) whose routestatus is not 3, whatever their callstatus. A
			// row whose routestatus is NULL fails the != test in SQL and is left out too.
			String sql = "select * from " + MyRouteDao.TABLE_NAME+" where "+MyRouteDao.COLUMN_ROUTESTATU+"!=? and mtype=? ";
			mCursor = db.rawQuery(sql, new String[] { "3","1"});
			while (mCursor.moveToNext()) {
				Nag rbi = new Nag();
				rbi.routeid = mCursor.getInt(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_JOURNEYID));
				rbi.routetype = mCursor.getInt(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_ROUTETYPE));
				rbi.type = mCursor.getInt(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_MYTYPE));
				rbi.title = mCursor.getString(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_ROUTETITLE));
				rbi.route_brief = mCursor.getString(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_LINEBRIEF));
				rbi.routestatu = mCursor.getInt(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_ROUTESTATU));
				rbi.scity = mCursor.getString(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_STARTCITY));
				rbi.applystatu = mCursor.getInt(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_APPLYSTATU));
				rbi.partstatus = mCursor.getInt(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_PARTSTATUS));
				rbi.picurl = mCursor.getString(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_TOPURL_S));
				rbi.cdate = mCursor.getString(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_CDATE));
				rbi.startdate = mCursor.getString(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_STARTIME));
				
				rbi_array.add(rbi);
			}
			mCursor.close();
		}
		return rbi_array;
	}
	
	
	/**
	 *获取行程状态为1和2的两种
	 * @return
	 */
	public ArrayList<Nag> getTwoTypeRouteList() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ArrayList<Nag> rbi_array = new ArrayList<Nag>();
		Cursor mCursor = null;
		if (db.isOpen()) {
			// Selects own rows with routestatus 1 or 2; the first two placeholders are the
			// statuses and the third is mtype.
			String sql = "select * from " + MyRouteDao.TABLE_NAME+" where ("+MyRouteDao.COLUMN_ROUTESTATU+"=? "+" OR "+MyRouteDao.COLUMN_ROUTESTATU+" =?) AND mtype =?";
			mCursor = db.rawQuery(sql, new String[] { "1","2","1"});
			while (mCursor.moveToNext()) {
				Nag rbi = new Nag();
				rbi.routeid = mCursor.getInt(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_JOURNEYID));
				// Here Nag.type is filled from the rtype column and Nag.routetype is not set. The
				// other Nag readers put rtype in routetype and mtype in type.
				rbi.type = mCursor.getInt(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_ROUTETYPE));
				rbi.title = mCursor.getString(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_ROUTETITLE));
				rbi.route_brief = mCursor.getString(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_LINEBRIEF));
				rbi.routestatu = mCursor.getInt(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_ROUTESTATU));
				rbi.scity = mCursor.getString(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_STARTCITY));
				rbi.applystatu = mCursor.getInt(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_APPLYSTATU));
				rbi.partstatus = mCursor.getInt(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_PARTSTATUS));
				rbi.picurl = mCursor.getString(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_TOPURL_S));
				rbi.cdate = mCursor.getString(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_CDATE));
				rbi.startdate = mCursor.getString(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_STARTIME));
				
				rbi_array.add(rbi);
			}
			mCursor.close();
		}
		return rbi_array;
	}
	
	/**
	 * 获取所有行程的基本信息
	 * 
	 * @return
	 */
	public ArrayList<RouteBasicInfo> getMyRouteListBasic() {
		// Reads every row into a RouteBasicInfo. The columns endtime, applystatus, callstatus,
		// pubtime, account_phone and partstatus are not read, so those fields keep whatever a new
		// RouteBasicInfo starts with.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ArrayList<RouteBasicInfo> rbi_array = new ArrayList<RouteBasicInfo>();
		Cursor mCursor = null;
		if (db.isOpen()) {
			String sql = "select * from " + MyRouteDao.TABLE_NAME;
			mCursor = db.rawQuery(sql, null);
			while (mCursor.moveToNext()) {
				RouteBasicInfo rbi = new RouteBasicInfo();
				rbi.journeyId = mCursor.getInt(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_JOURNEYID));
				rbi.userhead = mCursor.getString(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_USERIMG));
				rbi.username = mCursor.getString(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_USERNAME));
				rbi.unic = mCursor.getString(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_USERNIC));
				rbi.userid = mCursor.getInt(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_USERID));
				rbi.level = mCursor.getInt(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_USERLEVEL));
				rbi.rtype = mCursor.getInt(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_ROUTETYPE));
				rbi.mytype = mCursor.getInt(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_MYTYPE));
				rbi.is_horse = mCursor.getInt(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_ISLAOMA));
				rbi.rtitle = mCursor.getString(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_ROUTETITLE));
				rbi.linesbrief = mCursor.getString(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_LINEBRIEF));
				rbi.routestatus = mCursor.getInt(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_ROUTESTATU));
				rbi.ispub = mCursor.getInt(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_ISPUB));
				rbi.ishot = mCursor.getInt(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_ISHOT));
				rbi.topurl = mCursor.getString(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_TOPURL));
				rbi.top_url_s= mCursor.getString(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_TOPURL_S));
				rbi.cdate = mCursor.getString(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_CDATE));
				rbi.starttime = mCursor.getString(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_STARTIME));
				rbi.taketime= mCursor.getString(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_TAKETIME));
				String strtag = mCursor.getString(mCursor
						.getColumnIndex(COLUMN_TAGLIST));
				if(strtag!=null){
					// Reverses the join in saveRouteinto: "a,b" gives {"a","b"}, while a stored
					// empty string gives an array holding one empty tag. A NULL column leaves
					// taglist as it was.
					rbi.taglist = strtag.split(",");
				}
				rbi.startCity = mCursor.getString(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_STARTCITY));
				rbi.hasmore = mCursor.getString(mCursor.getColumnIndex(COLUMN_HASMORE));
				rbi_array.add(rbi);
			}
			mCursor.close();
		}
		return rbi_array;
	}
	
	/**
	 * 获取某一条行程的详细数据
	 * @param routeid
	 * @return
	 */
	public RouteBasicInfo getMyRouteBasicInfo(String routeid) {
		// Always returns an object. With no matching row its fields stay at their initial values,
		// and with several matching rows the loop overwrites them, so the last row read wins.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		RouteBasicInfo rbi =new RouteBasicInfo();
		Cursor mCursor = null;
		if (db.isOpen()) {
			String sql = "select * from " + MyRouteDao.TABLE_NAME+" where "+MyRouteDao.COLUMN_JOURNEYID+"=?";
			// routeid+"" turns a null id into the text null, which is then matched as an ordinary
			// value.
			mCursor = db.rawQuery(sql, new String[]{routeid+""});
			while (mCursor.moveToNext()) {
				rbi.journeyId = mCursor.getInt(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_JOURNEYID));
				rbi.userhead = mCursor.getString(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_USERIMG));
				rbi.username = mCursor.getString(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_USERNAME));
				rbi.unic = mCursor.getString(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_USERNIC));
				rbi.userid = mCursor.getInt(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_USERID));
				rbi.level = mCursor.getInt(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_USERLEVEL));
				rbi.rtype = mCursor.getInt(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_ROUTETYPE));
				rbi.mytype = mCursor.getInt(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_MYTYPE));
				rbi.is_horse = mCursor.getInt(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_ISLAOMA));
				rbi.rtitle = mCursor.getString(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_ROUTETITLE));
				rbi.linesbrief = mCursor.getString(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_LINEBRIEF));
				rbi.pristatus = mCursor.getInt(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_ROUTESTATU));
				rbi.ispub = mCursor.getInt(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_ISPUB));
				rbi.ishot = mCursor.getInt(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_ISHOT));
				rbi.topurl = mCursor.getString(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_TOPURL));
				rbi.top_url_s = mCursor.getString(mCursor.getColumnIndex(COLUMN_TOPURL_S));
				rbi.cdate = mCursor.getString(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_CDATE));
				rbi.starttime = mCursor.getString(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_STARTIME));
				rbi.taketime = mCursor.getString(mCursor
						.getColumnIndex(MyRouteDao.COLUMN_TAKETIME));
				String strtag = mCursor.getString(mCursor
						.getColumnIndex(COLUMN_TAGLIST));
				if(strtag!=null){
					rbi.taglist = strtag.split(",");
				}
				rbi.startCity = mCursor.getString(mCursor
						.getColumnIndex(COLUMN_STARTCITY));
				rbi.hasmore=mCursor.getString(mCursor
						.getColumnIndex(COLUMN_HASMORE));
				// account_phone is read here but not by getMyRouteListBasic; endtime, applystatus,
				// callstatus and pubtime are read by neither.
				rbi.account_phone = mCursor.getString(mCursor.getColumnIndex(COLUMN_ACOUNTPHONE));
				
			}
			mCursor.close();
		}
		return rbi;
	}
	
	
	/**
	 * 删除所有的行程表
	 */
	public void deleteMyRoutes() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// A null where clause deletes every row, and the empty argument array fits a clause
			// with no placeholders.
			db.delete(MyRouteDao.TABLE_NAME, null, new String[]{});
		}
	}
	
	
	/**
	 * Closes the database the helper hands out, and only when it is open, so a second call does
	 * not close it again.
	 */
	public void closeDataBase(){
	SQLiteDatabase db = dbHelper.getWritableDatabase();
	if(db.isOpen()){
		db.close();
	}
		
	}
	
	

}
