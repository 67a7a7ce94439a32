/*
 * Holds one related route; strtags stays null when the route has no tags.
 */
package mailing.leyouyuan.objects;

public class CorrelationRoute {
	public String picurl;
	public int gid;
	public String title, brief, nickname, status, startdate, account_name,
			account_phone;
	public String strtags[];
	public String score;// 手机号account_phone 账号或账户account_name
						// 昵称nickname
}
