/*
 * Holds one recommended entry that is either a route or an activity; HotLineandRouteParse fills
 * different fields depending on kind.
 */
package mailing.leyouyuan.objects;

public class HotLineAndRoute {

	public int gid;
	public String picurl;//图片
	public String title;//标题
	public String nickname;
	public String accounname;
	public String account_phone;
	public String score;// 分数
	public String startdate;
	public int routestatu;
	public int status;// 状态
	public String route_brief; // 路线简介
	public int kind; //1为路线，2为活动
	public String[] strtags;
}
