/*
 * Plain holder for one profile filled by LaoMaInfoParse, including the raw tag array and the
 * chosen display name.
 */
package mailing.leyouyuan.objects;

import org.json.JSONArray;

/**
 * 老码信息
 */
public class LaoMaInfo {
	public String userhead;
	public String nicname;
	public String accountname;
	public String hxid;
	public String sex;
	public int level;
	public String age;
	public int fanse;
	public String bgpicurl;
	public JSONArray taglist;
	public String showname;// 老码显示的名字
	public int laomaid;
}
