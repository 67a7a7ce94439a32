package mailing.leyouyuan.objects;

/**
 * 朋友消息
 *
 */
public class MyFreiNews {
	/**
	 * user_n, img_urls, lookup_num, praise_num and head_img start null; the other fields start
	 * empty.
	 */
	public String user_n = null;						//用户名称
	public String release = "";							//发布时间
	public String context_t = "";

	public String[] img_urls = null;				// 行程图片
	public String lookup_num = null;					//浏览次数
	public String praise_num = null;					//点赞数
	public String comment_num = "";					//评论

	public String head_img;							//头像

}
