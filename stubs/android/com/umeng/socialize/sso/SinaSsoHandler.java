/* A plain stand-in for the UMeng share SDK, written from its callers: signs in nowhere. */
package com.umeng.socialize.sso;

public class SinaSsoHandler {
}
