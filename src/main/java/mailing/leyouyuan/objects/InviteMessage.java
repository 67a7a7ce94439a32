package mailing.leyouyuan.objects;

/**
 * 好友申请、入群申请等通知（表new_friends_msgs的一行）
 */
public class InviteMessage {
	private int id;
	private String from;
	private String userNic;
	private String userHead;
	private String groupId;
	private String groupName;
	private String reason;
	private InviteMesageStatus status;
	private long time;

	/** 存库时保存的是ordinal，顺序不能改 */
	public enum InviteMesageStatus {
		BEINVITEED, BEAGREED, BEAPPLYED, AGREED, REFUSED, WATING
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getUserNic() {
		return userNic;
	}

	public void setUserNic(String userNic) {
		this.userNic = userNic;
	}

	public String getUserHeadImg() {
		return userHead;
	}

	public void setUserHead(String userHead) {
		this.userHead = userHead;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public InviteMesageStatus getStatus() {
		return status;
	}

	public void setStatus(InviteMesageStatus status) {
		this.status = status;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
