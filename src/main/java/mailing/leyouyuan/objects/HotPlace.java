/*
 * Holds the name of one hot destination.
 */
package mailing.leyouyuan.objects;

public class HotPlace {
	public String hplace;
}
