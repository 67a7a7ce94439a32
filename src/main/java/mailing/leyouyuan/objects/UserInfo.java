/*
 * Serializable profile of one account, filled by UserInfoParse from a user JSON object; most text
 * fields hold the raw server strings, while fcity holds a city name looked up from the numeric
 * city id.
 */
package mailing.leyouyuan.objects;

import java.io.Serializable;

public class UserInfo implements Serializable {
	private static final long serialVersionUID = -7112281328629372410L;
	public int account_id;
	public String hxuid,userhead, backgroudimg;
	public String usign,carseat,realname,driverage,driverrank;//个性签名
	public	String unic_u ,uname_u ;	//昵称
	 public	String sex_u, birthday_u ;
	public	String phone_u=null;
	public	String email_u=null;
	public	String fcity=null;
	public	String job_u=null;
	public	String marry_u=null;
	public	String techang_u=null;//特长
	public	String interest_u ;//兴趣
	public	int lookup_num, fansenum;//关注数量
	public	int phonebound,islaoma,platfrom;
	public	String uphotos;//展示图集合
	public int ranklevel;
	public int gold_coin;
	public boolean isonline;//是否在线
}
