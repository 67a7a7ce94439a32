package mailing.leyouyuan.objects;

/**
 * 
 * 推荐路线 
 *
 */
public class RecomentRoute {
	public String title_route;//路线名称
	public String img_r;//图片
	public String score_r;//评分
	public String taketime;//花费时间
	public String route_line;//路线
	/**
	 * An array left null until a caller assigns it.
	 */
	public String[] tags_r;//路线标签
}
