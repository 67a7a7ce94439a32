/* A small working replacement for xUtils 2's HttpRequest, written from its callers: only the method names HttpUtils.send takes. */
package com.lidroid.xutils.http.client;

public class HttpRequest {
	public enum HttpMethod {
		GET, POST
	}
}
