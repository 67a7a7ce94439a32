package mailing.leyouyuan.objects;

import java.io.Serializable;

/**
 * 
 * 兑换的实体类
 * 
 *
 */
public class OrderInfo implements Serializable{

	/**
	 * Fixed serialVersionUID. Which contact fields matter depends on sendtype.
	 */
	private static final long serialVersionUID = 868907181574369080L;
	
	public int giftid;//礼品类型
	public int exchnum;//兑换数量
	public int needgold;//需要黄金数
	public int sendtype;//0地址 1手机
	public String giftname;//礼品名
	
	
	public String exname;//兑换人姓名 
	public String postcode;//兑换人邮编
	public String address;//兑换人地址
	public String phone;//兑换人手机
	public String record;//兑换留言

}
