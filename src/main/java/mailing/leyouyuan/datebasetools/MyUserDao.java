/*
 * Stores chat contacts in two SQLite tables obtained from MyDbOpenHelper: myfriends holds contacts
 * carrying a friend flag, and no_myfriends holds other users saved on lookup. Writers copy HxUser
 * or HxUserInfo fields into ContentValues keyed by the column constants below. Readers copy cursor
 * columns back into HxUserInfo objects, matching rows on the hxuid column. Readers also derive a
 * display name that falls back from remark name to nickname to username to hxuid. Every method
 * except saveContact checks isOpen first and, when the database is closed, returns an empty list,
 * null or false.
 */
package mailing.leyouyuan.datebasetools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.easemob.util.HanziToPinyin;

import java.util.ArrayList;
import java.util.List;

import mailing.leyouyuan.objects.HxUser;
import mailing.leyouyuan.objects.HxUserInfo;
import mailing.leyouyuan.objects.HxUserParse;

// 和好友、联系人相关的操作
public class MyUserDao {
	 public static final String TABLE_NAME = "myfriends";
     /**
      * Table for users who are not in myfriends; saveNoFriend, checkHaveNOuser, deleteNoFriend,
      * deleteAllNoFriend and getNoUserHeader work on it.
      */
     public static final String TABLE_NONAME = "no_myfriends";
	 public static final String COLUMN_NAME_NICK = "nick";
	 public static final String COLUMN_NAME_ID = "hxuid";
	 /**
	  * Stored as whatever text the model holds; getContactList selects rows equal to "1", and
	  * checkFriend parses it with Integer.valueOf, so non-numeric text makes checkFriend throw
	  * NumberFormatException.
	  */
	 public static final String COLUMN_NAME_IS_STRANGER = "is_stranger"; //是否好友，1为是
	 public static final String COLUMN_ACCOUNT_ID = "accountid"; //用户唯一id
	 public static final String COLUMN_REMARKNAME = "remarkname";
	 public static final String COLUMN_HEADER = "wordheader";
	 /**
	  * Each save method writes "1" here when the model's sex_f is null.
	  */
	 public static final String COLUMN_SEX = "sex_f";
	 public static final String COLUMN_NAME = "username";
	 public static final String COLUMN_ID = "_id";
	 public static final String COLUMN_SIGN = "signature";
	 public static final String COLUMN_USERIMG = "userimg";
	 
	 private MyDbOpenHelper dbHelper;
	 /**
	  * Instance state shared between calls: checkHaveUser and checkHaveNOuser overwrite it with
	  * the chosen header source name and only log it, while getContactList and getUserInfo use a
	  * local variable of the same name instead.
	  */
	 private String headerName;
	 /**
	  * getContactList reassigns this field for every row, so after a call it refers to the last
	  * user added to the list; it keeps its previous value when no row matched.
	  */
	 private HxUserInfo user=null;
	 
	 public MyUserDao(Context context) {
		dbHelper = MyDbOpenHelper.getInstance(context);
	 }
	 
	 /**
	  * 保存好友list
	  * 
	  * @param contactList
	  */
	 public void saveContactList(List<HxUser> contactList) {
	     // Without an open database nothing is deleted or inserted.
	     SQLiteDatabase db = dbHelper.getWritableDatabase();
	     if (db.isOpen()) {
             // Clears the whole friends table before inserting, so the list replaces earlier
             // contents; an empty list leaves the table empty.
             db.delete(TABLE_NAME, null, null);
	         for (HxUser user : contactList) {
	             ContentValues values = new ContentValues();
	             values.put(COLUMN_NAME_ID, user.hxuid_f);
	             values.put(COLUMN_ACCOUNT_ID, user.account_id);
	             values.put(COLUMN_REMARKNAME, user.remarkn_f);
	             values.put(COLUMN_NAME_NICK, user.usernic);
	             values.put(COLUMN_NAME, user.username);
	             values.put(COLUMN_SIGN, user.signature);
	             values.put(COLUMN_USERIMG, user.imghead);
	             values.put(COLUMN_NAME_IS_STRANGER, user.is_stranger);
	             // A null sex falls back to "1" so the column is never left unset by this method.
	             if(user.sex_f!=null){
	            	 values.put(COLUMN_SEX, user.sex_f);
	             }else{
	            	 values.put(COLUMN_SEX, "1");//默认值
	             }
	             
	             db.insert(TABLE_NAME, null, values);
	         }
	     }
	 }
	     
	 /**
	  * 获取好友list
	  * 
	  * @return
	  */
	 public ArrayList<HxUserInfo> getContactList() {
	     // Returns only rows whose friend flag equals "1", in cursor order; the list is empty when
	     // the database is closed or nothing matches.
	     SQLiteDatabase db = dbHelper.getReadableDatabase();
	     ArrayList<HxUserInfo> users = new ArrayList<HxUserInfo>();
	     if (db.isOpen()) {
	         Cursor cursor =  db.rawQuery("select * from " + TABLE_NAME +" where is_stranger=?", new String[] { "1" });
             while (cursor.moveToNext()) {
                 String nick = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NICK));
                 String username=cursor.getString(cursor.getColumnIndex(COLUMN_NAME));
                 String signature=cursor.getString(cursor.getColumnIndex(COLUMN_SIGN));
                 String remarkn = cursor.getString(cursor.getColumnIndex(COLUMN_REMARKNAME));
                 String hxuserid = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ID));
                 String accountid = cursor.getString(cursor.getColumnIndex(COLUMN_ACCOUNT_ID));
                 String sex_f = cursor.getString(cursor.getColumnIndex(COLUMN_SEX));
                 String imguser=cursor.getString(cursor.getColumnIndex(COLUMN_USERIMG));
                 
                 // A new HxUserParse is made per row; the user object comes from it, and the
                 // header computed below is set on this parser rather than directly on user.
                 HxUserParse hup=new HxUserParse();
                 user=hup.getHxUserInfo();
                 user.hxuid_f = hxuserid;
                 user.account_id = accountid;
                 user.usernic = nick;
                 user.username=username;
                 user.signature = signature;
                 user.remarkn_f = remarkn;
                 user.sex_f = sex_f;
                 user.imghead=imguser;
                 
                 // Display name takes the first non-empty of remark, nickname, username and hxuid;
                 // for example remark "" and nickname "Tom" give "Tom", and all three empty give
                 // the hxuid.
                 if(remarkn!=null&&remarkn.length()>0){user.username0 = remarkn;
                	 
                 }else if(nick!=null&&nick.length()>0){
                	 user.username0 = nick;
                            
                 }else if(username!=null&&username.length()>0){
                	 user.username0 = username;
                 }else{
                	 user.username0 = hxuserid;
                 }
                 
                 // The header source skips username, unlike the display name, and falls back to
                 // hxuid; substring(0, 1) below needs the chosen string to be non-empty.
                 String headerName;
                 if(!TextUtils.isEmpty(user.remarkn_f)){
                	   headerName = user.remarkn_f;
                 }else if(!TextUtils.isEmpty(user.usernic)){
                         headerName = user.usernic;
                 }else{
                	 headerName = user.hxuid_f;
                 }
                        
                 // Converts the first character with HanziToPinyin, then keeps the first character
                 // of the first token's target, upper-cased.
                 String header = HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target.substring(0, 1).toUpperCase();
       	          hup.setHeader(header);
       	        
       	          // Any header whose lower-cased first character lies outside a–z, such as a
       	          // digit, is replaced with "#".
       	          char header0 = hup.getHeader().toLowerCase().charAt(0);
       	          if (header0 < 'a' || header0 > 'z') {
       	        	  hup.setHeader("#");
       	          }
       	          
                 users.add(user);
                 
             }
             // Closed only on the open-database path, the only path where a cursor exists.
             cursor.close();
	     }
	     return users;
	 }
	 
	 
	 /**
	  * 判断是否有要查询的好友。，是好友或者否是好友
	  * 
	  * @param hxuid
	  * @return
	  */
	 public HxUserInfo checkHaveUser(String hxuid){
	     // Three outcomes: no matching row gives null; a closed database gives an empty HxUserInfo
	     // rather than null; otherwise the result holds the last matching row, because each loop
	     // pass replaces user.
	     SQLiteDatabase db = dbHelper.getReadableDatabase();
	     HxUserInfo user=new HxUserInfo(); 
	     if (db.isOpen()) {
	         Cursor cursor = db.rawQuery("select * from " + TABLE_NAME+ " where hxuid=?", new String[]{hxuid});
	         if(cursor.getCount()>0){
	         
	         while (cursor.moveToNext()) {
	             String nick = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NICK));
	             String username=cursor.getString(cursor.getColumnIndex(COLUMN_NAME));
	             String signature=cursor.getString(cursor.getColumnIndex(COLUMN_SIGN));
	             String remarkn = cursor.getString(cursor.getColumnIndex(COLUMN_REMARKNAME));
	             String userid = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ID));
	             String imguser=cursor.getString(cursor.getColumnIndex(COLUMN_USERIMG));
	             String is_stanger=cursor.getString(cursor.getColumnIndex(COLUMN_NAME_IS_STRANGER));
	             
	             // account_id and sex_f are not copied here, unlike getContactList and
	             // getUserInfo, so they keep the defaults of a new HxUserInfo.
	             user=new HxUserInfo();
	             user.hxuid_f = userid;
	             user.usernic = nick;
	             user.username = username;
	             user.signature = signature;
	             user.remarkn_f = remarkn;
	             user.imghead=imguser;
	             user.is_stranger=is_stanger;
	             
	             
	             // Same display-name fallback as getContactList: remark, then nickname, then
	             // username, then hxuid.
	             if(remarkn!=null&&remarkn.length()>0){user.username0 = remarkn;
	               	 
	                }else if(nick!=null&&nick.length()>0){
	               	 user.username0 = nick;	        
	                 }else if(username!=null&&username.length()>0){
	               	 user.username0 = username;
	                }else{
	               	 user.username0 = userid;
	                }
	            
	            // The header source chosen here is stored in the shared field and only written to
	            // the log; no header letter is computed.
	            if(!TextUtils.isEmpty(user.remarkn_f)){
                  	   headerName = user.remarkn_f;
                  }else if(!TextUtils.isEmpty(user.usernic)){
                           headerName = user.usernic;
                  }else{
                  	 headerName = user.hxuid_f;
                  }
       	          Log.d("xwj", "备注名显示0："+headerName);		
	         }  
	         
         }else{
        	 user=null;
         }     
         cursor.close();
      }
      return user;
   }
	 
	 //检查是否有不是好友的
     public HxUserInfo checkHaveNOuser(String hxuid){
    	 // Mirrors checkHaveUser but reads no_myfriends: null when no row matches, an empty
    	 // HxUserInfo when the database is closed, else the last matching row.
    	 SQLiteDatabase db = dbHelper.getReadableDatabase();
		 HxUserInfo user=new HxUserInfo(); 
	     if (db.isOpen()) 
	    	{
		     Cursor cursor = db.rawQuery("select * from " + TABLE_NONAME+ " where hxuid=?", new String[]{hxuid});
		     if(cursor.getCount()>0){
		         
			        while (cursor.moveToNext()) {
			        String nick = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NICK));
			        String username=cursor.getString(cursor.getColumnIndex(COLUMN_NAME));
			        String signature=cursor.getString(cursor.getColumnIndex(COLUMN_SIGN));
			        String remarkn = cursor.getString(cursor.getColumnIndex(COLUMN_REMARKNAME));
			        String userid = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ID));
			        String imguser=cursor.getString(cursor.getColumnIndex(COLUMN_USERIMG));
			        String is_stanger=cursor.getString(cursor.getColumnIndex(COLUMN_NAME_IS_STRANGER));
			             
			        user=new HxUserInfo();
			        user.hxuid_f = userid;
			        user.usernic = nick;
			        user.username = username;
			        user.signature = signature;
			        user.remarkn_f = remarkn;
			        user.imghead=imguser;
			        user.is_stranger=is_stanger;
			             
			             
			        // Display name uses the same remark, nickname, username, hxuid fallback.
			        if(remarkn!=null&&remarkn.length()>0){user.username0 = remarkn;
			               	 
			                }else if(nick!=null&&nick.length()>0){
			               	 user.username0 = nick;	        
			                }else if(username!=null&&username.length()>0){
			               	 user.username0 = username;
			                }else{
			               	 user.username0 = userid;
			                }
			            
			        if(!TextUtils.isEmpty(user.remarkn_f)){
	                  	   headerName = user.remarkn_f;
			        }else if(!TextUtils.isEmpty(user.usernic)){
			              headerName = user.usernic;
			        }else{
			              headerName = user.hxuid_f;
			         }
			       Log.d("xwj", "备注名显示0："+headerName);		
		          }  
	         
	           }else{
	    	       user=null;
	           }     
		     cursor.close();
	      }
	      return user;
	   }
 
   
 
     /**
      * 判断是否好友，1是，0不是
      * @param hxuid
      * @return
      */
     public boolean checkFriend(String hxuid){
         // True only when exactly one row matches and its flag parses to 1; zero or duplicate
         // rows, a null flag, or any other number give false.
         SQLiteDatabase db = dbHelper.getReadableDatabase();
         int recode=0;
         if (db.isOpen()) {
             Cursor cursor = db.rawQuery("select * from " + TABLE_NAME+ " WHERE hxuid=?", new String[]{hxuid});
             if(cursor.getCount()==1){
            	 while (cursor.moveToNext()) {
	             //有数据
            		 String is_stranger=cursor.getString(cursor.getColumnIndex(COLUMN_NAME_IS_STRANGER));
            		 if(is_stranger==null){
            			 recode = 0;
        	         }else{
        	        	 // Integer.valueOf throws NumberFormatException for text such as "" or
        	        	 // "yes".
        	        	 recode=Integer.valueOf(is_stranger);
        	         }
            	 }
             }
             cursor.close();
      }
     
     if(recode==1){
    	 return true;
     }else{
    	 return false;
     }
	}
     
     
     //更新相应列的值，nField字段名，userid对应的id，nValue需要更新成的值
     public void updateColumn(String nField,String userid,String nValue){
    	 // nField is used as the column name as given; every myfriends row whose hxuid equals
    	 // userid is updated, and none is touched when nothing matches.
    	 SQLiteDatabase db = dbHelper.getWritableDatabase();
    	 if (db.isOpen()) {
    		 ContentValues values = new ContentValues();
    		 values.put(nField, nValue);
    		 String whereClause=COLUMN_NAME_ID+"=?";
    		 String[] whereArgs={userid};
    		 db.update(TABLE_NAME, values, whereClause, whereArgs);
    	 }
     }
     
     
     //获取好友的备注名，没有的会为null
     public String getRemarkName(String uid){
    	 // Returns null when the database is closed, or when zero or more than one row matches;
    	 // with exactly one row it returns the stored remark, which may itself be null.
    	 SQLiteDatabase db = dbHelper.getReadableDatabase();
	     String remarkname=null;
	     if (db.isOpen()) {
	         Cursor cursor = db.rawQuery("select * from " + TABLE_NAME+ " WHERE hxuid=?", new String[]{uid});
	         if(cursor.getCount()==1){
	        	 while (cursor.moveToNext()) {
		             //有数据
	        		 remarkname=cursor.getString(cursor.getColumnIndex(COLUMN_REMARKNAME));
	        	 }
	        	 // The cursor is closed on both branches before returning.
	        	 cursor.close();
	        	 return remarkname;
	         }else{
	        	 cursor.close();
	        	 return null;
	         }
	     }else{
	    	 return null; 
	     }
     }
     
     
	 /**
	  * 删除联系人，删除为好友的联系人
	  *
	  * @param username
	  */
	 public void deleteContact(String username) {
		 // The argument is compared with the hxuid column, not the username column.
		 SQLiteDatabase db = dbHelper.getWritableDatabase();
	     if (db.isOpen()) {
	         db.delete(TABLE_NAME, COLUMN_NAME_ID + " = ?", new String[]{username});
	     }
	 }
	 
	 /**
	  * 删除联系人，不是好友的联系人
	  * 
	  * @param username
	  */
	 public void deleteNoFriend(String username) {
	     // Removes matching rows from no_myfriends only; the argument is compared with the hxuid
	     // column.
	     SQLiteDatabase db = dbHelper.getWritableDatabase();
	     if (db.isOpen()) {
	         db.delete(TABLE_NONAME, COLUMN_NAME_ID + " = ?", new String[]{username});
	     }
	 }

	/**
	 * 删除所有好友
	 */
	public void deleteAllContact() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// Null where clause deletes every row of myfriends.
			db.delete(TABLE_NAME, null, null);
		}
	}
	
	/**
	 * 删除所有不是好友的联系人
	 */
	public void deleteAllNoFriend() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// Null where clause deletes every row of no_myfriends.
			db.delete(TABLE_NONAME, null, null);
		}
	}
     
	 
	 /**
	  * 保存一个好友friend
	  * 
	  * @param user
	  */

	 public void saveContact(HxUserInfo user) {
	     // No isOpen check and no lookup for an existing hxuid before the insert.
	     SQLiteDatabase db = dbHelper.getWritableDatabase();
	     ContentValues values = new ContentValues();
	     values.put(COLUMN_NAME_ID, user.hxuid_f);
	     values.put(COLUMN_ACCOUNT_ID, user.account_id);
	     values.put(COLUMN_REMARKNAME, user.remarkn_f);
	     values.put(COLUMN_NAME_NICK, user.usernic);
	     values.put(COLUMN_NAME, user.username);
	     values.put(COLUMN_SIGN, user.signature);
	     values.put(COLUMN_USERIMG, user.imghead);
	     values.put(COLUMN_NAME_IS_STRANGER, user.is_stranger);
	     if(user.sex_f!=null){
        	 values.put(COLUMN_SEX, user.sex_f);
         }else{
        	 values.put(COLUMN_SEX, "1");//默认值
         }
	     
	     db.insert(TABLE_NAME, null, values);
	 }
	 
	  
	 /**
      * 保存一个不是好友friend，已是好友的不保存
      * 
      * @param user
      */
	 public void saveNoFriend(HxUserInfo user) {
	     // Inserts into no_myfriends only when the hxuid is absent from myfriends; it does not
	     // look in no_myfriends itself before inserting.
	     SQLiteDatabase db = dbHelper.getWritableDatabase();
	     ContentValues values = new ContentValues();
	     if (db.isOpen()) {
	    	 Cursor cursor = db.rawQuery("select * from " + TABLE_NAME+ " WHERE hxuid=?", new String[]{user.hxuid_f});
	    	 int count = cursor.getCount();
	    	 // Closed right after counting, because only the count is needed.
	    	 cursor.close();
	         if(count==0){
	    	 
	    	 values.put(COLUMN_NAME_ID, user.hxuid_f);
             values.put(COLUMN_ACCOUNT_ID, user.account_id);
             values.put(COLUMN_REMARKNAME, user.remarkn_f);
             values.put(COLUMN_NAME_NICK, user.usernic);
             values.put(COLUMN_NAME, user.username);
             // A null signature is replaced with a fixed default text before storing.
             if(user.signature!=null){
  	            values.put(COLUMN_SIGN, user.signature);
  	          }else{
  	            values.put(COLUMN_SIGN, "主人很懒，什么都没写！");
  	          }
             values.put(COLUMN_USERIMG, user.imghead);
             values.put(COLUMN_NAME_IS_STRANGER, user.is_stranger);
             if(user.sex_f!=null){
            	 values.put(COLUMN_SEX, user.sex_f);
             }else{
            	 values.put(COLUMN_SEX, "1");//默认值
             }
	     
	       db.insert(TABLE_NONAME, null, values);
	     
	     }
	   }
     }

	 
	 /**
	  * 获取好友信息
	  * 
	  * @param uid
	  * @param mcon
	  */

	 public HxUserInfo getUserInfo(String uid, Context mcon) {
	     // Returns null unless exactly one myfriends row matches or when the database is closed;
	     // the username column feeds only the display-name fallback and is not set on the result.
	     SQLiteDatabase db = dbHelper.getReadableDatabase();
	     HxUserParse hup=new HxUserParse();
	     HxUserInfo user=hup.getHxUserInfo();
	     
	     if (db.isOpen()) {
	    	 Cursor cursor = db.rawQuery("select * from " + TABLE_NAME+ " WHERE hxuid=?", new String[]{uid});
	         if(cursor.getCount()==1){
	        	 while (cursor.moveToNext()) {
	        		 //有数据
	        		 String nick = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NICK));
	        		 String username=cursor.getString(cursor.getColumnIndex(COLUMN_NAME));
	        		 String signature=cursor.getString(cursor.getColumnIndex(COLUMN_SIGN));
	        		 String remarkn = cursor.getString(cursor.getColumnIndex(COLUMN_REMARKNAME));
	        		 String userid = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ID));
	        		 String accountid = cursor.getString(cursor.getColumnIndex(COLUMN_ACCOUNT_ID)); 
	        		 String sex_f = cursor.getString(cursor.getColumnIndex(COLUMN_SEX));
	        		 String imguser=cursor.getString(cursor.getColumnIndex(COLUMN_USERIMG));
	        		 String is_stanger=cursor.getString(cursor.getColumnIndex(COLUMN_NAME_IS_STRANGER));
	        		 Log.d("xwj", "有数据："+nick+"**"+uid);
	        		 user.hxuid_f = userid;
	        		 user.account_id = accountid;
	        		 user.usernic = nick;
		            user.signature = signature;
		            user.remarkn_f = remarkn;
		            user.sex_f = sex_f;
		            user.imghead=imguser;
		            user.is_stranger=is_stanger;
		             
		             // Display name fallback: remark, then nickname, then username, then hxuid.
		             if(remarkn!=null&&remarkn.length()>0){
		            	 user.username0 = remarkn;
		                 }else if(nick!=null&&nick.length()>0){
		               	 user.username0 = nick;
		                   
		                }else if(username!=null&&username.length()>0){
		               	 user.username0 = username;
		               	
		                 }else{
		               	 user.username0 = userid;
		                 }
		                 
			String headerName;
			if(!TextUtils.isEmpty(user.remarkn_f)){
        	   headerName = user.remarkn_f;
                }else if(!TextUtils.isEmpty(user.usernic)){
                  headerName = user.usernic;
                }else{
                  	 headerName = user.hxuid_f;
                 }
                        
          // Same header rule as getContactList: first character to pinyin, first letter
          // upper-cased, set on the parser.
          String header = HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target.substring(0, 1).toUpperCase();
       	  hup.setHeader(header);
       	        
       	      char header0 = hup.getHeader().toLowerCase().charAt(0);
       	      // A lower-cased header outside a–z becomes "#".
       	      if (header0 < 'a' || header0 > 'z') {
       	        hup.setHeader("#");
       	        }
		             
	         }
	         cursor.close();
	         return user;
	       }else{
	        cursor.close();
	        return null;
	      }
	   }else{
	         return null; 
	  }
	 }
	            
	 
     //获取用户头像
     public String getUserHeader(String huid){
         // Returns the image value of the last matching myfriends row, or null when no row matches
         // or the database is closed.
         SQLiteDatabase db = dbHelper.getReadableDatabase();
         String userheadimg=null;
         if (db.isOpen()) {
             Cursor cursor =  db.rawQuery("select * from " + TABLE_NAME +" WHERE hxuid=?", new String[] { huid });
             while (cursor.moveToNext()) {
                 userheadimg=cursor.getString(cursor.getColumnIndex(COLUMN_USERIMG));
             }
             cursor.close();
         }
          return userheadimg;
     }
     
     
     //获取陌生用户头像
     public String getNoUserHeader(String huid){
         // Same as getUserHeader but reads no_myfriends.
         SQLiteDatabase db = dbHelper.getReadableDatabase();
         String userheadimg=null;
         if (db.isOpen()) {
             Cursor cursor =  db.rawQuery("select * from " + TABLE_NONAME +" WHERE hxuid=?", new String[] { huid });
             while (cursor.moveToNext()) {
                 userheadimg=cursor.getString(cursor.getColumnIndex(COLUMN_USERIMG));
             }
             cursor.close();
         }
          return userheadimg;
     }
     
     
     /**
      * 关闭数据库
      */
  	 public void closeDataBase() {
  	     // Fetches the writable database only in order to close it.
  	     SQLiteDatabase db = dbHelper.getWritableDatabase();
  	     if (db.isOpen()) {
  	         db.close();
  	     }
  	 }
     
}
