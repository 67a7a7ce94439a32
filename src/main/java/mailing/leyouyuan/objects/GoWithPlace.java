/*
 * Serializable holder for one gathering entry, shared by two parsers: GoWithPlaceParse fills the
 * list-row fields and GoWithRouteDetailParse the detail fields.
 */
package mailing.leyouyuan.objects;

import java.io.Serializable;

public class GoWithPlace implements Serializable {// 结伴活动bean实体类

	private static final long serialVersionUID = 1876829345412601346L;
	public String hxuid;// 环信id

	public int id_gwp;
	public int isbusiness;// 是否是商业官方用户
	public String linedes;
	public String pubtime;
	public String starttime;
	public String routetag;
	public int routeid;
	public String routetitle;
	public String signature;
	public String userimg;
	public int userrank;
	public int isloama;
	public int poolnum;
	public String username;
	public String usernick;
	public String fcity;
	public int userid;
	public int status;
	public int type;

	public int carnum;
	public int mannum;
	/**
	 * stating and destinations are set only by the detail parser, and only when its response
	 * carries issimple.
	 */
	public String stating;
	public String destinations;
	public int gstatus;
	public String lastupdate;
	public String picurl;
	public String topurl;
	public String comments;
	public String requirement;
	public String carinfos;
	/**
	 * Taken as one raw string from the top-level adminUser key.
	 */
	public String adminusers;
	public int desposit;
	public String imgroup;
	public int is_phonebound;
	public int issimple;
}
