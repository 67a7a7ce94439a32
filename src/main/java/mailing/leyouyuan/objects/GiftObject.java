/*
 * Serializable holder for one gift; GiftParse fills the catalogue fields, and only its detail
 * parse sets numlimit, getway, owncount and numinfo.
 */
package mailing.leyouyuan.objects;

import java.io.Serializable;

public class GiftObject implements Serializable {

	private static final long serialVersionUID = -4387822232683831341L;
	public int giftid;
	public String gift_title;

	public int classify;// 礼品类型(1=>城民礼品，2=>普通礼品，3=>实物奖品)
	public String exchinfo;

	public int exchnum;// 剩余礼物数量

	public String giftdesc;

	public int givegold;

	public int isdelivery;

	public int isvcode;// 兑换码（0=>普通，1=>辽宁联通，2=>联通通用券）

	public String picurl;

	public int rank;// 兑换等级
	public int status;// 礼物是否已删除

	public String topurl;

	public int totalnum;

	public String vcodeid;

	public int votenum;// 礼品兑换所需点赞数

	public int numlimit;// 兑换数量限制

	public int zonelimit;// 领取次数限制

	public int getway;// 1:兑换中心 2.我的-领取礼包

	/**
	 * hisAdress, name, phone and postcode stay null unless the detail response holds a
	 * historyAdress object.
	 */
	public String hisAdress;

	public int owncount;
	public String name;
	public String phone;
	public String postcode;
	public int numinfo;
}
