/*
 * Serializable content row; MerchantParse fills title, ids, image and text, while isfixed and
 * ishasvalue keep their false defaults there.
 */
package mailing.leyouyuan.objects;

import java.io.Serializable;

/**
 * 
 * 静态附加行程项实体类
 *
 */
public class Rcd_Item implements Serializable{

	
	private static final long serialVersionUID = 1L;
	public String rtitle; //标题
    public boolean isfixed=false; //是否固定
    public boolean ishasvalue=false; //是否有值
    public int recid;
    public int sortid;
    public String recimg;
    public String route_cont;
}
