/* A small working replacement for xUtils 2's RequestParams, written from its callers: body, query and file parameters in the order added, repeated names kept. */
package com.lidroid.xutils.http;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
	/** {name, String or File, mime type of a file} */
	public final List<Object[]> body = new ArrayList<Object[]>();
	public final List<NameValuePair> query = new ArrayList<NameValuePair>();

	public void addBodyParameter(String name, String value) {
		body.add(new Object[] { name, value, null });
	}

	public void addBodyParameter(String name, File file, String mimeType) {
		body.add(new Object[] { name, file, mimeType });
	}

	public void addQueryStringParameter(String name, String value) {
		query.add(new BasicNameValuePair(name, value == null ? "" : value));
	}
}
