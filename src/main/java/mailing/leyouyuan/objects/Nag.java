package mailing.leyouyuan.objects;

import java.io.Serializable;

/**
 * 
 * 行程列表数据
 *
 */
public class Nag implements Serializable{

	/**
	 * Fixed serialVersionUID. Changing it breaks reading previously serialized instances.
	 */
	private static final long serialVersionUID = -5610832678778441075L;
	
	public int routetype;               //行程类型
	public int routeid;					//行程ID
	public int routestatu; 				//行程规划状态
	public int callstatus;				//报名状态
	/**
	 * scity and stating both come from the starting key, but NagParse fills them under different
	 * conditions.
	 */
	public String scity;
	public String startdate;			//出发日期;
	public String title; 				//行程名称
	public String route_brief;			//行程简介
	public String nag_nic; 				//创建者昵称
	public String nag_username; 		//创建者用户名	
	public String nag_accounphone; 		//创建者电话
	public String cdate; 				//创建时间 
	public String picurl; 				//图片路径
	public String strtags; 				//标签
	public String imgroup;
	public int type;   
	public int gatherid; 		
	public int partstatus;
	public int isbusiness;            //1表示企业行程  
	public int applystatu;              //表示申请状态
	public String stating; 				//出发地点
	public int issimple;				//0普通 1简易模式
}
