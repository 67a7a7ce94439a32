/*
 * Plain holder for one day's forecast and three index tips.
 */
package mailing.leyouyuan.objects;

public class Weather {
	public	String datetime,curcity,
	tipdes1,zs1,tipdes2,zs2,tipdes3,zs3,
	temperature1,weather_des1,weekday,wind1;

	public Weather() {
		super();
	}
	
}
