/*
 * Declares the gift_tb table name and its column names and obtains the helper from
 * MyDbOpenHelper.getInstance, but runs no queries itself.
 */
package mailing.leyouyuan.datebasetools;

import android.content.Context;

public class GiftDao {
	public static final String TABLE_NAME="gift_tb";
	public static final String COLUMN_ID="_id";
	public static final String COLUMN_GIFTNAME="giftname";
	public static final String COLUMN_GIFT_ID="giftid";
	
private MyDbOpenHelper dbHelper;
	
	public GiftDao(Context context) {
		dbHelper=MyDbOpenHelper.getInstance(context);
	}
}
