/*
 * Plain holder of a line item's subject, text, picture URL and fmt.
 */
package mailing.leyouyuan.Activity;

public class LineBasicItem {
	public String subject;
	public String item_txt;
	public String item_picurl;
	public int fmt;
}
