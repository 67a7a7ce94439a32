/*
 * Holds one theme entry: picture, top link, target and theme text.
 */
package mailing.leyouyuan.objects;

public class HotTheme {
	public String picurl;
	public String topurl;
	public String target;
	public String typetheme;
}
