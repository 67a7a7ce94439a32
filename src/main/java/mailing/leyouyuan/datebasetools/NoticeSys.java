/*
 * Holds one notice's text content in a public field.
 */
package mailing.leyouyuan.datebasetools;

public class NoticeSys {
   
	public String nContent;

}
