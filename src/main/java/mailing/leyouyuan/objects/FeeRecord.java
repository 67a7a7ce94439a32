/*
 * Plain holder for one fee record, with every value, amounts included, kept as a string.
 */
package mailing.leyouyuan.objects;

public class FeeRecord {
	public String fr_id;
	public String money;
	public String userhead;
	public String username;
	public String usefor;
	public String userid;
	public String recordtime;
	public String isuploaded;
	public String route_id;
	public String feerecord;

}
