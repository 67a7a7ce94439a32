/*
 * Serializable holder for an image id, its large and small picture paths and a time.
 */
package mailing.leyouyuan.objects;

import java.io.Serializable;

/**
 * 
 * 行程大图类
 *
 */
public class Photo implements Serializable{

	private static final long serialVersionUID = 3187729797382444915L;
	public int p_id;  				//图片id
	public String picurl;  			//图片路径(大图)
	public String picurl_s;			//图片路径(小图)
	public String cdate;     		//时间
	
	

}
