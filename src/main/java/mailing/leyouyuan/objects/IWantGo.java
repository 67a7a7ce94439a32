/*
 * Plain list-row holder of user, title, image and time texts.
 */
package mailing.leyouyuan.objects;

/**
 * 我要去列表对象
 */
public class IWantGo {
	public String usern;
	public String userimg;
	public String fj_title;
	public String fj_imgurl;
	public String time;

}
