/*
 * Plain holder for a record's header data, as filled by GoodDetailItemParse.getGoodRecordBasicInfo
 * from the wonder object.
 */
package mailing.leyouyuan.objects;

public class GdRecordBasicInfo {
	public int gid;
	public String cname;
	public String place;
	public String title;
	public String cityname;
	public int likenum;
	public int praisenum;
	public int judgenum;
	public String susername;
	public String cdate;
	public String sfrom;
	public String url;
	public String shareurl;

}
