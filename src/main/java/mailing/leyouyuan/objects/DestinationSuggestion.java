/*
 * Plain holder for one place suggestion, with its coordinates kept as strings.
 */
package mailing.leyouyuan.objects;

public class DestinationSuggestion {// 城市提示
	public String uid;
	public String address;
	public String city;
	public String region;
	public String name;
	public String lont;
	public String lat;
	public String type;
}
