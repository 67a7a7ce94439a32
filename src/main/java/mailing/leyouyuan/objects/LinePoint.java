package mailing.leyouyuan.objects;

import java.io.Serializable;

/**
 * 线路点数据结构
 * 
 */
public class LinePoint implements Serializable {
	/**
	 * Fixed so that stored instances still deserialize after fields change.
	 */
	private static final long serialVersionUID = -2019402402405245661L;
	public String traffic;// 具体交通方式
	public String misc;// 用途交通
	public int day;// 天数
	public int sort;// 序号
	public int type;// 类型
	public String address;
	public String start_p;
	public String end_p;
	public String p_gps;// 位置
	public String planname;// 名称
	public String cityname;
	public String comments;
	public String plantime;// 时间
	public String startdate;// 开始日期
	public String mcgid;// 关联的商户id
	// 行程需要的数据
	public int routeid;
	public int pi_id;
	public int s_recordid;
	/**
	 * Holds the string "false" after parsing, not a boolean.
	 */
	public String isupdate;// 是否已经修改过

}
