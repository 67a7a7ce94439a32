package mailing.leyouyuan.objects;

import java.io.Serializable;

/**
 * 
 * 路线的基本信息 
 *
 */
public class RouteBasicInfo implements Serializable{

	/**
	 * Fixed serialVersionUID. Changing it breaks reading previously serialized instances.
	 */
	private static final long serialVersionUID = 1126441969380969463L;
	
	/**
	 * gid and journeyId are separate fields, and nothing here keeps them in step.
	 */
	public int gid;                 //全局唯一标识	
	public int userid;				//用户id
	public int rtype;				//路线类型
	public String username;		    //用户名  
	public String rtitle;			//标题
	public String userhead;  		//用户头像 
	public String pubtime; 			//发布时间 ;
	public String uscore;			//用户评分
	public String rscore;			//最终评分
	/**
	 * top_url_s and topurl are separate fields that carry the same comment, so each must be set on
	 * its own.
	 */
	public String top_url_s; 			//顶图路径
	public String topurl; 			//顶图路径
	public String account_phone;
	public String[] taglist;  		//标签组
	public String imgroup;   
	public String starttime;    	//出发时间 
	public String endtime;			//假期时间
	public String linesbrief;		//路线总览
	public String startCity;
	public String taketime; 		//路程时间
	public String hasmore;
	public int level;
	public String unic;				//昵称
	public String	 shareurl;		//分享
	public int is_phonebound;
	public int calltatus;              //表示活动状态
	public int routestatus;      	   //表示路线状态
	public int is_horse;              //1表示老马助手  
	public int applystatu;              //表示申请状态
	public int partstatus;             //表示出行状态
	public int ishot;                 //本周最赞
	public int mytype;
	public int ispub;
	public int pristatus;            //公开状态
	public int journeyId;  			//唯一标识
	public String cdate; 				//创建时间 

}
