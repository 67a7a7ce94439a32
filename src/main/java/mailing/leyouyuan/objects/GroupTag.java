/*
 * Pairs a tag's display string with its key.
 */
package mailing.leyouyuan.objects;

public class GroupTag {
	public String tagstr;
	public String tagkey;
}
