/*
 * Plain holder for one listed item, with its score kept as a string.
 */
package mailing.leyouyuan.objects;

public class DianPingObj {
	public int gid;
	public String dpname;
	public String city;
	public String picurl;
	public String txt;
	public String score;
	public int type;
}
