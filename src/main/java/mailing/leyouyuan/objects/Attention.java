/*
 * Plain holder of a user id, a gid and a status, filled by AttentionParse.
 */
package mailing.leyouyuan.objects;

public class Attention {
	public String userid;
	public String gid;
	public int status;
}
