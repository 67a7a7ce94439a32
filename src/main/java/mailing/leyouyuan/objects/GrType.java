/*
 * Holds one key and value string pair read from a dictionary list.
 */
package mailing.leyouyuan.objects;

public class GrType {
	public String key;
	public String value;
}
