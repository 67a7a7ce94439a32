package mailing.leyouyuan.objects;

import java.io.Serializable;

/**
 * Filled by HotLineParse; fields read under the cdate check stay null or 0 for entries without
 * cdate. The fixed serialVersionUID keeps serialized copies readable.
 */
public class Hotline implements Serializable{

	private static final long serialVersionUID = 7162975296506778644L;
	public int userid;//用户id
	public int gid; //游记id
	public String sfrom;//来源
	public String picurl;//图片
	public String title;//标题
	public String suname;//作者
	public String cdate;//游记发表时间
	public String brief;//简介
	public String introtxt;//为大家介绍的内容
	public String[] tags;
	public String distance;
	public String shareUrl;
	
	public String topurl;
	public int ishot;  //是否是热门
	public int hasmore;  //是否有下一篇 或上一篇
	public int id; //当前页游记是第几单独游记
	public int likenum; //赞的 个数
	public int status;  //上线和下线
	public int judgenum;  //评论的个数
	public int wantnum;  //想去 的个数
	public int quatenum;  //走过的地方
	public String taketime;
	public String goodtime; //最佳时间
	public String score;// 分数
	public int relatednum;
}
