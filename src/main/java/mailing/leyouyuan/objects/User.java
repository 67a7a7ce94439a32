package mailing.leyouyuan.objects;

import com.easemob.chat.EMChatManager;

/**
 * IM联系人（表uers的一行）
 */
public class User {
	public String username;
	public String nick;

	public User(String username, String nick) {
		this.username = username;
		this.nick = nick;
	}

	/** 和此联系人的会话里未读消息数 */
	public int getUnreadMsgCount() {
		return EMChatManager.getInstance().getConversation(username).getUnreadMsgCount();
	}
}
