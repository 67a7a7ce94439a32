/*
 * Holds one help message with its id, time, status and type.
 */
package mailing.leyouyuan.objects;

public class HelpMsg {
	
	public int hmsgid;
	public String datetime;
	public String replyHxIds;
	public int hm_status;
	public String hmsg;
	public String hmtype;
	
}
