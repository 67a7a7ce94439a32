/*
 * Holds one banner entry; BannerItemParse fills every field except kind.
 */
package mailing.leyouyuan.objects;

public class BannerItem {

	public String title;
	public String imgUrl;
	public int kind;
	public String targeturl;
}
