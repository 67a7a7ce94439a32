/*
 * Flat, serializable row for one trip list entry, filled field by field by TripListItemParse;
 * cityid starts at 0 and the other fields keep Java defaults until set.
 */
package mailing.leyouyuan.objects;

import java.io.Serializable;

public class TripListItem implements Serializable {
	private static final long serialVersionUID = 3736970504220738211L;
	public int userid,gid, routeid,type,islaoma,isPublic;
	public int cityid=0;
	public int judgenum,praisenum;
	public int ranklv,isphonebound;
	public String hx_account,userhead,sex,username,nickname;
	public String birthday,signature;
	public String  linebrief,pubtime,place, txt,  routeimg, picurls,picurls_s,showname;
	public String city;
	public boolean isonline;//是否在线

	public TripListItem() {
	}

}
