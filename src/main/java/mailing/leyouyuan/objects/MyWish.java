/*
 * Serializable wish record filled by MyWishParse; most user fields stay null or 0 unless the reply
 * carries the key groups that parser checks.
 */
package mailing.leyouyuan.objects;

import java.io.Serializable;

/**
 * 
 * 心愿
 *
 */
public class MyWish implements Serializable{
	private static final long serialVersionUID = -5149397333157551696L;
	public int mwid;							//心愿id
	public String userid;						//用户id
	public String place;						//地点 
	public String title;						//标题
	public String img_wf;						//心愿首页图片
	public String pubtime;	
	
	public String shareurl;						//分享url
	public String comment;						//留言多少条评论
	public int judgenum;						//评论心愿留言数
	/**
	 * Set from attentionCount only for entries with hx_account; otherwise 0.
	 */
	public int lookupnum;
	public int saygoodnum;						//赞数量
	public int wanttonum;						//他也想去数量

	public String usernic;						//用户昵称
	public String username;						//用户名
	public String userhead;						//用户头像
	public int cityid;							//用户所在城市
	public int applynum; 						//申请人数
	/**
	 * Filled from hx_account by MyWishParse when that key is present.
	 */
	public String hx_uid;
    public String signature;
    public String birthday;
    public int islaoma;
    public boolean isonline;
    public String gender;
    public int isphonebound;

}
