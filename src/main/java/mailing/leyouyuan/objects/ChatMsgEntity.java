/*
 * Serializable chat message holder; isComMsg starts true, and TAG is the simple class name.
 */
package mailing.leyouyuan.objects;

import java.io.Serializable;

public class ChatMsgEntity implements Serializable {
	private static final long serialVersionUID = 4566849261253478933L;
	public static final String TAG = ChatMsgEntity.class.getSimpleName();
	public String name;
	public String date;
	public String text;
	public boolean isComMsg = true;

}
