/*
 * Plain public-field holder; urls is an array, null until assigned.
 */
package mailing.leyouyuan.objects;

public class MyBean {
	public int id;
	public String name;
	public String time;
	public String avator;
	public String content;
	public String[] urls;

}
