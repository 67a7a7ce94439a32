/*
 * Plain comment holder; CommentParse fills most fields, and scorenum only when present.
 */
package mailing.leyouyuan.objects;

public class Comment {
	public int userid, commnum, statu_comm, scorenum, totalscore;
	public String user_n, comm_time, userhead, comm_txt, hxuid, unick;

}
