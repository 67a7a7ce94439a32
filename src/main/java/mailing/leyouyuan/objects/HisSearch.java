/*
 * Serializable record of one past search, with its text, time, type and an id.
 */
package mailing.leyouyuan.objects;

import java.io.Serializable;

public class HisSearch implements Serializable{
	private static final long serialVersionUID = 7315435987257634939L;
	public int id;
	public String search_txt;
	public String search_time;
	public String search_type;
}
