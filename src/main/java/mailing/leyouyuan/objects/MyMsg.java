/*
 * Plain holder of three public strings, each null until assigned.
 */
package mailing.leyouyuan.objects;

/**
 * 
 * 老马助手信息
 *
 */
public class MyMsg {
	public String user_nic;
	public String user_msg;
	public String msg_time;

}
