/*
 * Plain holder of a city name, an integer cityid and a size text.
 */
package mailing.leyouyuan.objects;

/** 地图实体 **/
public class MapObj {
	public String city_n_m;
	public int cityid;
	public String map_size_m;
}
