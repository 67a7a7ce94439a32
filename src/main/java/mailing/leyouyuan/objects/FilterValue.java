/*
 * Serializable set of list filter and sort choices, all kept as strings.
 */
package mailing.leyouyuan.objects;

import java.io.Serializable;

public class FilterValue implements Serializable{// 列表的筛选字段
	/**
	 * Fixed so saved or passed instances stay readable after compatible class changes.
	 */
	private static final long serialVersionUID = 1507797157285614257L;
	public String filteid;// 筛选条件的id
	public String sortid;// 排序方式的id
	public String fcityid;// 出发城市id
	public String fcityn;// 所在城市
	public String sex;
	public String tags;
	public String rstatus;
	public String fsort;// 排序方式
	public String flookobj;// 查看对象
	public String defall;
}
