/*
 * Plain holder of cost fields, with no parsing or behaviour here.
 */
package mailing.leyouyuan.objects;

public class Cost {
	public String items, comments, title, cdate, othername;
	public int routeid, costid, amount, paymode, type, userid, status,
			totalgold, otherid;
}
