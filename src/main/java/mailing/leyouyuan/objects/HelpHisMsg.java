/*
 * Holds one help request history entry: the help message, its reply and reply status, and the
 * sender's profile fields.
 */
package mailing.leyouyuan.objects;

public class HelpHisMsg {
	public int id;
	public int userid;
	public String hx_account;
	public String cdate;
	public String headimg;
	public String helpmsg;
	public int helpStatus;
	public String nickname;
	public String replymsg;
	public int replystatus;
	public String replytime;
	public String signature;
	public int type;
	public String username;
}
