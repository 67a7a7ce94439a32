/* A plain stand-in for the UMeng share SDK, written from its callers: the reason a sign-in failed. */
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {

	public SocializeException(String msg) {
		super(msg);
	}
}
