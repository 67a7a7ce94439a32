/*
 * Plain holder of a city's id, its name and two sort strings.
 */
package mailing.leyouyuan.objects;

public class CityModel {
	public int id;
	public String CityName;
	public String NameSort;
	public String BelongSort;
}
