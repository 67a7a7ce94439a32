/*
 * Plain holder for one item built by GoodDetailItemParse, either the header or a detail entry.
 */
package mailing.leyouyuan.objects;

public class GoodDetailItem {// 我要请客等详情的宫格item
	public String shareurl;
	public int hasmore;
	public int item_id;
	public int status;
	public String subject;
	public String item_txt;// 记录正文
	public String item_picurl;
	public int item_sort;// 记录item宫格的排序id(1,2,3，hasmore=1)
	public int fmt;
}
