/*
 * Serializable holder for one entry of a friend activity feed, filled by PersonDynamicParse.
 */
package mailing.leyouyuan.objects;

import java.io.Serializable;

/**
 * 
 * 朋友动态
 * 
 *
 */
public class PersonDynamic implements Serializable{
	

	private static final long serialVersionUID = 4227223834711685155L;
	
	public int id; 
	public int gid; //对应内容id
	public int type; //3路线 6点评 7点赞、8游记 9关注
	public int userid;
	public String username;
	public String usernick;
	public String hxuid;
	public String photourl;
	/*
	 * 0：女生
        1：男生
        2：隐藏
	 */
	public String sex; 
	public String birthday;
	/**
	 * PersonDynamicParse stores the integer cityid as its decimal text, e.g. 21 becomes "21".
	 */
	public String cityid;
    public String signature;
	public String title;//内容
	public String content;
	public String cdate;
	public String bigimgurl;
	public String smallurl;
    /**
     * 0 unless the reply carries is_horse.
     */
    public int islaoma;
    public int isphonebound;
    public boolean isonline;

}
