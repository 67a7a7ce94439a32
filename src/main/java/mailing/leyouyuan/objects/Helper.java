package mailing.leyouyuan.objects;

/**
 * isloama, is_phonebound and type are int codes, not booleans.
 */
public class Helper {
	public int nb_userid;
	public String hxid;
	public String headimg;
	public String username;
	public String nickname;
	public String brief;//介绍
	public String distance;//距离
	public String signature;//签名
	public String ability;//能力
	public int is_phonebound;  //是否绑定了手机
	public int isloama;//1(是否是老马)
	public int type; //红帽白帽
	
}
