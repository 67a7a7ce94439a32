package mailing.leyouyuan.objects;

import java.io.Serializable;

public class Mylike implements Serializable{

	private static final long serialVersionUID = 8864596214050028154L;
	public int gid;//对应详情id
	public String cdate;//时间 
	public int type;//点赞类型
	public String title;
	public int likenum;//点赞数
	public String picurl;

	/**
	 * Stays null when the response entry has no sfrom key.
	 */
	public String sfrom;//点赞来源 0app 1微信
}
