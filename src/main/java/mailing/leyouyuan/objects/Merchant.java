/*
 * Serializable holder of merchant fields with no logic. Most values are text; mc_status, u_gid and
 * mc_uid are ints.
 */
package mailing.leyouyuan.objects;

import java.io.Serializable;

/**
 * 商户信息类
 */
public class Merchant implements Serializable {
	/**
	 * A fixed version id keeps serialized objects readable after compatible field changes.
	 */
	private static final long serialVersionUID = 8948507846061970288L;
	public String cdate;
	public String picurl_s;
	public String pushmsg;
	public String lant;
	public String avgprice;
	public String score;
	public String citys;
	public String lont;
	public String tags;
	public int mc_status;
	public String txt;
	public String shopphone;
	public String shopplace;
	public int u_gid;
	public String shopname;
	public int mc_uid;
	public String discount;
	public String topurl;
}
