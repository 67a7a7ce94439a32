/*
 * Holds shared constants: the preferences file name, folders on external storage, and API
 * addresses built from a single host prefix. All values are fixed once, when the class is first
 * loaded, including the external storage path.
 */
package mailing.leyouyuan.constant;

import android.os.Environment;

public final class AppsConfig {
	/** SharedPreferences file of AppsLocalConfig. */
	public static final String FILE_NAME = "leyouyuan_config";
	public static final String LOCAL_FILE = Environment.getExternalStorageDirectory().getPath() + "/leyouyuan/";
	/**
	 * Ends with '/', so callers can append a file name directly.
	 */
	public static final String LOCAL_TEMPFILE = LOCAL_FILE + "temp/";

	/**
	 * Every API constant below appends a relative path to this prefix, so changing it moves all of
	 * them together.
	 */
	private static final String HOST = "https://app.example/app_inf/module/";

	public static final String APPLYAUTH_API = HOST + "user/applyAuth.do";
	public static final String NEWDYNAMICCOUNT_API = HOST + "user/getNewDynamicCount.do";
	public static final String RECORDSHARE_API = HOST + "common/recordShare.do";
	public static final String GETCORRELATION_API = HOST + "journey/getCorrelationList.do";
	public static final String GETWEATHER_API = HOST + "common/getWeather.do";
	public static final String CITYINTRODUCE_API = HOST + "common/getCityIntroduce.do";
	public static final String ADANDEXTERNAL_API = HOST + "common/getAdAndExternal.do";
	public static final String GETTRAVELURL_API = HOST + "journey/getTravelUrl.do";
	public static final String GETTRAVELLIST_API = HOST + "journey/getTravelList.do";
	public static final String GETTEAMERLIST_API = HOST + "gowith/getTeamerList.do";
	public static final String GETSIGNORDER = HOST + "gowith/getSignOrder.do";
	public static final String SENDTASKINFO_API = HOST + "task/sendTaskInfo.do";
	public static final String ADDSHOP_API = HOST + "merchant/addShop.do";
	public static final String MYREFERSHOP_API = HOST + "merchant/myReferShop.do";
	public static final String MERCHANTDETAILINFO_API = HOST + "merchant/merchantDetailInfo.do";
	public static final String ALLMERCHANTLIST_API = HOST + "merchant/allMerchantList.do";
	public static final String UPDATEPUSHMSG_API = HOST + "merchant/updatePushMsg.do";
	public static final String UPDATEDISCOUNT_API = HOST + "merchant/updateDiscount.do";
	public static final String UPDATEMERCHANTINFO_API = HOST + "merchant/updateMerchantInfo.do";
	public static final String MERCHANTTAGS_API = HOST + "merchant/merchantTags.do";
	public static final String DELMERCHANTRECORD_API = HOST + "merchant/delMerchantRecord.do";
	public static final String ADDORFIXCOMMENT_API = HOST + "merchant/addOrFixComment.do";
	public static final String GETSHEETMERCHANT_API = HOST + "merchant/getSheetMerchant.do";
}
