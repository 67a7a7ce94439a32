/*
 * Plain holder for one extra task content block filled by TaskMoreParse.
 */
package mailing.leyouyuan.objects;

public class TaskMore {
    public int fmt;
    public String txt;
    public String picurl;
    public String subject;
}
