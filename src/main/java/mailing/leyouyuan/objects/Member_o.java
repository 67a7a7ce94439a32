/*
 * Plain holder for one member list row, with user_rank as a float.
 */
package mailing.leyouyuan.objects;

/**
 * 会员列表对象
 */
public class Member_o {
	public String user_img;
	public String usern;
	public String lookupnum;
	public String likenum;
	public float user_rank;
}
