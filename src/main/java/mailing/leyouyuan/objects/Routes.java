/*
 * Plain route list row holder; every field, counts and status included, is a String.
 */
package mailing.leyouyuan.objects;

public class Routes {
    public String routetitle;
    public String decrise;
    public String follower;
    public String imgpath;
    public String likernum;
    public String usern;
    public String user_type;
    public String status_r;
}
