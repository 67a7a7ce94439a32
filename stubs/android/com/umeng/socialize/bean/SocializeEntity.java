/* A plain stand-in for the UMeng share SDK, written from its callers: the share listener gets none (null). */
package com.umeng.socialize.bean;

public class SocializeEntity {
}
