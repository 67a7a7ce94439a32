package mailing.leyouyuan.objects;

/**
 * 
 * 好友列表
 *
 */
public class MyFriend {
	/**
	 * No defaults are set, so any field left unset stays null.
	 */
	public String img_head; // 头像
	public String name_f;// 好友名字
	public String intro_str;// 简介

}
