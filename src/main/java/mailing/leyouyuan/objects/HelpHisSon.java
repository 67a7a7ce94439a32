/*
 * Holds one help history item: sender name, time, message, image and two flags.
 */
package mailing.leyouyuan.objects;

public class HelpHisSon {
	public String uname;
	public String time;
	public int id;
	public int hxuid;
	public String headimg;
	public String msg;
	public boolean isover;
	public boolean isgood;
}
