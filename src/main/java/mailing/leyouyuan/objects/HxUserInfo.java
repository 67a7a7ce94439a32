package mailing.leyouyuan.objects;

import java.io.Serializable;

/****
 * 环信用户实体类
 ****/
public class HxUserInfo implements Serializable {
	/**
	 * Fixed so that stored instances still deserialize after fields change. Altering it makes data
	 * written earlier unreadable.
	 */
	private static final long serialVersionUID = -1547734833297327734L;
	public String hxuid_f; // 环信id
	public String usernic; // 用户昵称
	public String remarkn_f; // 备注
	public String imghead; // 头像地址
	public String groupid; // 群id
	public String groupname; // 群名称
	public String groupmcount; // 群成员数
	public String wordheader; // 好友的单字母标题
	public String username; // 用户名
	public String username0; // 对外的显示名称
	public String Eid;
	public String is_stranger; // 是否是好友
	public String sex_f; // 性别
	public String signature; // 个性签名
	public String account_id; // 数据库id
	public String city; // 所在城市id
	public String birthday; // 出生年月日
	public String photos; // 照片列表
	/**
	 * These numeric and boolean fields default to 0 and false when the parser skips their keys.
	 */
	public int attentionnum; // 关注数
	public int fancenum; // 粉丝数
	public int islaoma; // 是否是老码
	public int phonebound; // 是否验证手机
	public int ranknum; // 积分
	public boolean isonline; // 是否在线

}
