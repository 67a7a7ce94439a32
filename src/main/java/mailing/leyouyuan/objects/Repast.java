package mailing.leyouyuan.objects;

/**
 * 
 * 享美食实体类
 *
 */
public class Repast {
	public String r_img;//美食图片
	public String r_address;//美食地址
	public String r_name;//美食名称
	/**
	 * The star rating is an int, while price and distance are kept as strings.
	 */
	public int r_star;//美食星级
	public String r_commentnum;//美食留言数
	public String r_price;//美食价格
	public String r_intro;//美食简介
	public String r_flags;//美食注释
	public String r_tel;//美食商家电话
	public String r_dis;//美食和目 的地的距离
	public int id;//美食id

}
