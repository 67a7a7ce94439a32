/*
 * Plain task record filled by TaskParse; its type of 1, 2 or 3 decides its group there, and fnum
 * falls back to 0 when absent.
 */
package mailing.leyouyuan.objects;

public class Task {
    public int tid;
    public int fnum;
    public int checking;
    public String title;
    public String content;
    public String endtime;
    public int flnum;
    public int getgold;
    public int getmilage;
    public int gstatus;
    public int hasmore;
    public int foruser;
    public int issubmit;
    public int limitnum;
    public int rank;
    public String starttime;
    public int totalnum;
    public int type;
    public String action;
}
