/*
 * Keeps the signed-in user's profile in the local account_info table, reading and writing it
 * through the database handed out by MyDbOpenHelper. saveMyInfo inserts a full row from a
 * UserInfo, the update methods rewrite columns of rows whose userid matches, and the getters scan
 * every row of the table, so when more than one row exists the last row the cursor returns decides
 * the result. Each method asks the helper for a database and does nothing, or returns its default,
 * when that database is not open. deleteMyInfo empties the table and closeDataBase closes the
 * helper's writable database.
 */
package mailing.leyouyuan.datebasetools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import mailing.leyouyuan.Activity.MyApplication;
import mailing.leyouyuan.objects.UserInfo;
import mailing.leyouyuan.tools.AppsCommonUtil;

public class MyDetailInfo {
	/**
	 * The string values, not the constant names, are what SQL sees; several getters below repeat
	 * the same strings as literals, so renaming a column means changing both places.
	 */
	public static final String TABLE_NAME = "account_info";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_USERID = "userid";
	public static final String COLUMN_ACCOUNTNAME = "username";
	public static final String COLUMN_USERHEADIMG = "userhead";
	public static final String COLUMN_PLATFROM = "platfrom";
	public static final String COLUMN_ISLAOMA = "islaoma";
	public static final String COLUMN_USERRANK = "rank";
	public static final String COLUMN_GENDER = "gender";
	public static final String COLUMN_NAME_NICK = "nickname";
	public static final String COLUMN_LOOKUPNUM = "lookupnum";
	public static final String COLUMN_FANSE = "fansnum";
	public static final String COLUMN_GOLDCOIN = "goldcoin";
	public static final String COLUMN_EMAIL = "emai";
	public static final String COLUMN_PHONE = "phonenum";
	public static final String COLUMN_BIRTHDAY = "birthday";
	public static final String COLUMN_JOB = "profession";
	public static final String COLUMN_MARRIAGE = "marriage";
	public static final String COLUMN_TECHANG = "speciality";
	public static final String COLUMN_INTEREST = "interest";
	public static final String COLUMN_SIGNATURE = "signature";
	public static final String COLUMN_CARSEAT = "carseat";
	public static final String COLUMN_FCITY = "fcity";
	public static final String COLUMN_PHOTOS = "photoList";
	public static final String COLUMN_DRIVERAGE = "driverage";
	public static final String COLUMN_DRIVERRANK = "driverrank";
	public static final String COLUMN_REALNAME = "realname";
	public static final String COLUMN_BACKGROUDIMG = "backgroudimg";
	/**
	 * Static, so each constructor call reassigns the helper for every instance of this class, not
	 * just the new one.
	 */
	private static MyDbOpenHelper dbHelper;

	public MyDetailInfo(Context context){
		dbHelper = MyDbOpenHelper.getInstance(context);
	}
	/**
	 * 存储个人信息
	 * 
	 * @param uinfo
	 */
	public void saveMyInfo(UserInfo uinfo) {
		// Inserts without clearing the table or matching on userid, so saving twice leaves two
		// rows and the getters then report whichever row the cursor returns last.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put(COLUMN_USERID,uinfo.account_id);
			values.put(COLUMN_ACCOUNTNAME, uinfo.uname_u);
			values.put(COLUMN_USERHEADIMG, uinfo.userhead);
			values.put(COLUMN_PLATFROM, uinfo.platfrom);
			values.put(COLUMN_ISLAOMA, uinfo.islaoma);
			values.put(COLUMN_GENDER, uinfo.sex_u);
			values.put(COLUMN_NAME_NICK, uinfo.unic_u);
			values.put(COLUMN_LOOKUPNUM, uinfo.lookup_num);
			values.put(COLUMN_FANSE, uinfo.fansenum);
			values.put(COLUMN_USERRANK, uinfo.ranklevel);
			values.put(COLUMN_GOLDCOIN, uinfo.gold_coin);
			values.put(COLUMN_EMAIL, uinfo.email_u);
			values.put(COLUMN_PHONE, uinfo.phone_u);
			values.put(COLUMN_BIRTHDAY, uinfo.birthday_u);
			values.put(COLUMN_JOB, uinfo.job_u);
			values.put(COLUMN_MARRIAGE, uinfo.marry_u);
			values.put(COLUMN_TECHANG, uinfo.techang_u);
			values.put(COLUMN_INTEREST, uinfo.interest_u);
			values.put(COLUMN_SIGNATURE, uinfo.usign);
			values.put(COLUMN_CARSEAT, uinfo.carseat);
			values.put(COLUMN_BACKGROUDIMG, uinfo.backgroudimg);
			// The city is turned into a name through MyApplication.getCityName only when fcity is
			// non-empty; otherwise this insert does not set the fcity column at all.
			if (!AppsCommonUtil.stringIsEmpty(uinfo.fcity)) {
				String cityname = MyApplication.getCityName(uinfo.fcity);
				values.put(COLUMN_FCITY, cityname);
			}
			values.put(COLUMN_PHOTOS, uinfo.uphotos);
			values.put(COLUMN_DRIVERAGE, uinfo.driverage);
			values.put(COLUMN_DRIVERRANK, uinfo.driverrank);
			values.put(COLUMN_REALNAME, uinfo.realname);
			db.insert(TABLE_NAME, null, values);
		}
	}
	/**
	 * nField is used directly as the column name, so it should be one of the COLUMN_ constants;
	 * every row whose userid equals the given id gets nValue stored as text.
	 */
	public  void updateColumn(String nField,String userid,String nValue){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if(db.isOpen()){
			ContentValues values = new ContentValues();
			values.put(nField, nValue);
			String whereClause = COLUMN_USERID + "=?";
			String[] whereArgs = { userid };
			db.update(TABLE_NAME, values, whereClause, whereArgs);
		}
	}
	/**
	 * Same as the String overload, but nValue is stored as an integer, for columns that hold
	 * numbers.
	 */
	public  void updateColumn(String nField,String userid,int nValue){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if(db.isOpen()){
			ContentValues values = new ContentValues();
			values.put(nField, nValue);
			String whereClause = COLUMN_USERID + "=?";
			String[] whereArgs = { userid };
			db.update(TABLE_NAME, values, whereClause, whereArgs);
		}
	}
	/**
	 * 更新个人资料
	 * 
	 * @param uinfo
	 */
	public void updateHasPhotoAccountInto(UserInfo uinfo) {
		// Overwrites the editable profile fields of the row whose userid equals account_id;
		// userid, username, userhead, islaoma, goldcoin and phonenum are not touched. Unlike
		// saveMyInfo, fcity is stored exactly as given, with no getCityName lookup.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put(COLUMN_GENDER, uinfo.sex_u);
			values.put(COLUMN_NAME_NICK, uinfo.unic_u);
			values.put(COLUMN_EMAIL, uinfo.email_u);
			values.put(COLUMN_BIRTHDAY, uinfo.birthday_u);
			values.put(COLUMN_PLATFROM, uinfo.platfrom);
			values.put(COLUMN_LOOKUPNUM, uinfo.lookup_num);
			values.put(COLUMN_FANSE, uinfo.fansenum);
			values.put(COLUMN_USERRANK, uinfo.ranklevel);
			values.put(COLUMN_JOB, uinfo.job_u);
			values.put(COLUMN_MARRIAGE, uinfo.marry_u);
			values.put(COLUMN_TECHANG, uinfo.techang_u);
			values.put(COLUMN_INTEREST, uinfo.interest_u);
			values.put(COLUMN_SIGNATURE, uinfo.usign);
			values.put(COLUMN_CARSEAT, uinfo.carseat);
			values.put(COLUMN_FCITY, uinfo.fcity);
			values.put(COLUMN_PHOTOS, uinfo.uphotos);
			values.put(COLUMN_REALNAME, uinfo.realname);
			values.put(COLUMN_DRIVERAGE, uinfo.driverage);
			values.put(COLUMN_DRIVERRANK, uinfo.driverrank);
			values.put(COLUMN_BACKGROUDIMG, uinfo.backgroudimg);
			String whereClause = COLUMN_USERID + "=?";
			// account_id is read back with getInt in getMyInfo, so it is numeric and is turned
			// into text to bind to the placeholder.
			String[] whereArgs = { String.valueOf(uinfo.account_id)};
			db.update(TABLE_NAME, values, whereClause, whereArgs);
		}
	}
	/**
	 * 更新头像
	 * 
	 * @param headimgpath
	 * @param uid
	 */
	public void updateHeadImg(String headimgpath, String uid) {
		// Only userhead changes; a uid that matches no row updates nothing and raises no error.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put(COLUMN_USERHEADIMG, headimgpath);
			String whereClause = COLUMN_USERID + "=?";
			String[] whereArgs = { String.valueOf(uid) };
			db.update(TABLE_NAME, values, whereClause, whereArgs);
		}
	}
	/**
	 * 更新电话
	 * @param phone
	 * @param uid
	 */
	public void updatePhoneNum(String phone,String uid){
		// Only phonenum changes, which in turn drives getPhoneStatus, getMyPhone and the phone
		// fallback in getMyShowName.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put(COLUMN_PHONE, phone);
			String whereClause = COLUMN_USERID + "=?";
			String[] whereArgs = { String.valueOf(uid) };
			db.update(TABLE_NAME, values, whereClause, whereArgs);
		}
	}
	/**
	 * 更新邮箱
	 * @param email
	 * @param uid
	 */
	public void updateEmail(String email,String uid){
		// Only the email column changes for rows matching uid.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put(COLUMN_EMAIL, email);
			String whereClause = COLUMN_USERID + "=?";
			String[] whereArgs = { String.valueOf(uid) };
			db.update(TABLE_NAME, values, whereClause, whereArgs);
		}
	}
	/**
	 * 获得个人所有照片
	 * 
	 * @return
	 */
	public String getMyPhotos() {
		// Returns the photoList of the last row read; null when the table is empty or the database
		// is not open.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String photos = null;
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select photoList from account_info",
					null);
			// The loop overwrites photos on every row, so only the final row's value survives.
			while (cursor.moveToNext()) {
				photos = cursor.getString(cursor.getColumnIndex("photoList"));
			}
			cursor.close();
			return photos;
		}
		return photos;
	}

	/**
	 * 获得个人呢称
	 * 
	 * @return
	 */
	public String getMyNick() {
		// Same last-row rule as getMyPhotos; null when no row exists.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String nickname = null;
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select nickname from account_info",
					null);
			while (cursor.moveToNext()) {
				nickname = cursor.getString(cursor.getColumnIndex("nickname"));
			}
			cursor.close();
			return nickname;
		}
		return nickname;
	}

	/**
	 * 获得个人是否绑定手机状态
	 * 
	 * @return
	 */
	public boolean getPhoneStatus() {
		// Unlike the other getters, this does not keep the last row: the result is true if any row
		// has a non-null, non-empty phone number, and false for an empty table.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		boolean isboundphone = false;
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select phonenum from account_info",
					null);
			while (cursor.moveToNext()) {
				String phonenum = cursor.getString(cursor
						.getColumnIndex("phonenum"));
				if (phonenum != null && phonenum.length() > 0) {
					isboundphone = true;
				}
			}
			cursor.close();
			return isboundphone;
		}
		return isboundphone;
	}

	/**
	 * 获得用户等级
	 * 
	 * @return
	 */
	public int getMyRank() {
		// Returns 0 when the table has no row or the database is not open.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		int rank = 0;
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select rank from account_info", null);
			while (cursor.moveToNext()) {
				rank = cursor.getInt(cursor.getColumnIndex("rank"));
			}
			cursor.close();
			return rank;
		}
		return rank;
	}

	/**
	 * 是否老码 0为普通号，1为老码
	 */
	public int checkMyStatus() {
		// Returns 0 when the table has no row, the same as an ordinary account.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		int islaoma = 0;
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select islaoma from account_info",
					null);
			while (cursor.moveToNext()) {
				islaoma = cursor.getInt(cursor.getColumnIndex("islaoma"));
			}
			cursor.close();
			return islaoma;
		}
		return islaoma;
	}

	/**
	 * 根据姓名--手机号顺序显示名称
	 * 
	 * @return
	 */
	public String getMyShowName() {
		// Per row, picks nickname, else username, else the first six characters of phonenum
		// followed by four asterisks; for example empty names with phonenum "12345678901" give
		// "123456****". A row that yields none of these keeps the name chosen from an earlier row,
		// and null is returned if no row yields one.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String showname = null;
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from account_info", null);
			while (cursor.moveToNext()) {
				String nickname = cursor.getString(cursor.getColumnIndex("nickname"));
				String username = cursor.getString(cursor.getColumnIndex("username"));
				String  acountphone = cursor.getString(cursor.getColumnIndex("phonenum"));
				if (!AppsCommonUtil.stringIsEmpty(nickname)) {
					showname = nickname;
				} else if (!AppsCommonUtil.stringIsEmpty(username)) {
					showname = username;
				} else if (acountphone != null && acountphone.length() >= 6) {
					showname = acountphone.substring(0, 6) + "****";
				}
			}
			cursor.close();
			return showname;
		}
		return showname;
	}

	/**
	 * 获得头像地址
	 * 
	 * @return
	 */
	public String getMyHeadImg() {
		// Returns the userhead of the last row read, or null when there is none.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String headpath = null;
		if (db.isOpen()) {
			Cursor cursor = db
					.rawQuery("select userhead from account_info", null);
			while (cursor.moveToNext()) {
				headpath = cursor.getString(cursor.getColumnIndex("userhead"));
			}
			cursor.close();
			return headpath;
		}
		return headpath;
	}

	/**
	 * 获得用户电话
	 * 
	 * @return
	 */
	public String getMyPhone() {
		// Returns the raw phonenum of the last row, unlike getMyShowName which masks it.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String strphone = null;
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select phonenum from account_info",
					null);
			while (cursor.moveToNext()) {
				strphone = cursor.getString(cursor.getColumnIndex("phonenum"));
			}
			cursor.close();
			return strphone;
		}
		return strphone;
	}

	/**
	 * 获取个人数据
	 * 
	 * @return
	 */
	public UserInfo getMyInfo() {
		// Always returns a UserInfo, never null: with no row, or a database that is not open, its
		// fields keep their defaults. With several rows each field ends up holding the last row's
		// value.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		UserInfo uinfo = new UserInfo();
		if (db.isOpen()) {
			// select * is needed because every COLUMN_ constant below is looked up by name with
			// getColumnIndex.
			Cursor cursor = db.rawQuery("select * from account_info", null);
			while (cursor.moveToNext()) {
				uinfo.account_id = cursor.getInt(cursor
						.getColumnIndex(COLUMN_USERID));
				uinfo.uname_u = cursor.getString(cursor
						.getColumnIndex(COLUMN_ACCOUNTNAME));
				uinfo.userhead = cursor.getString(cursor
						.getColumnIndex(COLUMN_USERHEADIMG));
				uinfo.platfrom = cursor.getInt(cursor
						.getColumnIndex(COLUMN_PLATFROM));
				uinfo.islaoma = cursor.getInt(cursor
						.getColumnIndex(COLUMN_ISLAOMA));
				uinfo.ranklevel = cursor.getInt(cursor
						.getColumnIndex(COLUMN_USERRANK));
				uinfo.sex_u = cursor.getString(cursor
						.getColumnIndex(COLUMN_GENDER));
				uinfo.unic_u = cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_NICK));
				uinfo.lookup_num = cursor.getInt(cursor
						.getColumnIndex(COLUMN_LOOKUPNUM));
				uinfo.fansenum = cursor
						.getInt(cursor.getColumnIndex(COLUMN_FANSE));
				uinfo.gold_coin = cursor.getInt(cursor
						.getColumnIndex(COLUMN_GOLDCOIN));
				uinfo.email_u = cursor
						.getString(cursor.getColumnIndex(COLUMN_EMAIL));
				uinfo.phone_u = cursor
						.getString(cursor.getColumnIndex(COLUMN_PHONE));
				uinfo.birthday_u = cursor.getString(cursor
						.getColumnIndex(COLUMN_BIRTHDAY));
				uinfo.job_u = cursor.getString(cursor
						.getColumnIndex(COLUMN_JOB));
				uinfo.marry_u = cursor.getString(cursor
						.getColumnIndex(COLUMN_MARRIAGE));
				uinfo.techang_u = cursor.getString(cursor
						.getColumnIndex(COLUMN_TECHANG));
				uinfo.interest_u = cursor.getString(cursor
						.getColumnIndex(COLUMN_INTEREST));
				uinfo.usign = cursor.getString(cursor
						.getColumnIndex(COLUMN_SIGNATURE));
				uinfo.carseat = cursor.getString(cursor
						.getColumnIndex(COLUMN_CARSEAT));
				uinfo.fcity = cursor.getString(cursor
						.getColumnIndex(COLUMN_FCITY));
				uinfo.uphotos = cursor.getString(cursor
						.getColumnIndex(COLUMN_PHOTOS));
				uinfo.backgroudimg = cursor.getString(cursor.getColumnIndex(COLUMN_BACKGROUDIMG));
				uinfo.driverage = cursor.getString(cursor.getColumnIndex(COLUMN_DRIVERAGE));
				uinfo.driverrank = cursor.getString(cursor.getColumnIndex(COLUMN_DRIVERRANK));
				uinfo.realname = cursor.getString(cursor.getColumnIndex(COLUMN_REALNAME));
			}
			cursor.close();
			return uinfo;

		}
		return uinfo;
	}
	/**
	 * 删除个人信息
	 */
	public void deleteMyInfo(){
		// A null where clause deletes every row, so the profile is gone until saveMyInfo runs
		// again; the empty argument array binds nothing.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if(db.isOpen()){
			db.delete(TABLE_NAME, null, new String[0]);
		}
	}

	public void closeDataBase() {
		// Fetches the helper's writable database only to close it; any later call here asks the
		// helper for a database again.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.close();
		}
	}

}
