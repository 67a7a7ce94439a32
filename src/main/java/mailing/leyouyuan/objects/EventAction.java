/*
 * Carries one event payload, in a shape set by whichever constructor is used; each getter returns
 * its payload only when the caller's code or type matches the stored one.
 */
package mailing.leyouyuan.objects;

import android.os.Bundle;

public class EventAction {// 网络请求完成后，发送一个消息，通知—>UI，以便刷新UI和后续操作
	private String eAction;// 记录网络消息链接的消息返回
	private int eRequstCode;// 过滤网络链接，返回的消息

	public EventAction(int requstCode, String action) {
		this.eAction = action;
		this.eRequstCode = requstCode;
	}

	private int eTopos;

	public EventAction(int requstCode, String action, int topos) {
		this.eAction = action;
		this.eRequstCode = requstCode;
		this.eTopos = topos;
	}

	/**
	 * Fields not set by the chosen constructor keep 0 or null, so a zero code can match and return
	 * those defaults.
	 */
	public int getMsgEX(int resultCode) {
		return resultCode == eRequstCode ? eTopos : 0;
	}

	public String getMsg(int resultCode) {
		return resultCode == eRequstCode ? eAction : "";
	}

	private String dtype;// 消息请求的消息type
	private int dcount;

	public EventAction(String type, int count) {
		this.dcount = count;
		this.dtype = type;
	}

	/**
	 * Returns -1 on a mismatch; a null who throws.
	 */
	public int getCountOfType(String who) {// 判断给定的是否为指定的消息种类
		return who.equals(dtype) ? dcount : -1;
	}

	private Hotline mhotline;

	public EventAction(Hotline hotline) {
		this.mhotline = hotline;
	}

	public Hotline getHotlineMsg() {
		return mhotline;
	}

	private Object mobj;

	private int sendcode;

	public EventAction(Object obj, int sendcode) {
		this.mobj = obj;
		this.sendcode = sendcode;
	}

	public Object getEventObject(int accetpcode) {
		return sendcode == accetpcode ? mobj : null;
	}

	private Bundle bundle;
	private int recode;

	/**
	 * A Bundle argument picks this overload over the Object one, so read such events back with
	 * getEventBuild.
	 */
	public EventAction(Bundle obj, int recode) {
		this.recode = recode;
		this.bundle = obj;
	}

	public Bundle getEventBuild(int accetpcode0) {
		return recode == accetpcode0 ? bundle : null;
	}
}
