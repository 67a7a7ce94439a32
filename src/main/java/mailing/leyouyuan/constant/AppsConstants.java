/*
 * Central string constants: key names such as status, errcode, message, user and version, plus a
 * flag string whose value equals its own name. All are static final, so callers use them without
 * creating an instance.
 */
package mailing.leyouyuan.constant;

/**
 * @Fuction:常量类
 */
public class AppsConstants {
	public static final String PARAM_STATIC = "status";
	public static final String PARAM_ERRCODE = "errcode";
	public static final String PARAM_MESSAGE = "message";
	public static final String PARAM_UPLOAD_PATH = "uploadPath";
	public static final String PARAM_USER = "user";
	public static final String PARAM_VERSION = "version";
	public static final String PARAM_ARTICLE = "article";
	public static final String PARAM_RESPCODE = "respcode";
	public static final String PARAM_RESPMSG = "respmsg";
	public static final String PARAM_IMUSER="registerName";
	public static final String PARAM_IMPAW="userPassword";
	
	//标志信息
	public static final String FLAG_TO_USER_CENTER="FLAG_TO_USER_CENTER";
}
