/* A small working replacement for xUtils 2's HttpUtils, written from its callers: send makes the real HTTP request
 * (HttpURLConnection; httpclient's form and httpmime's multipart bodies) on a worker thread and calls back on the
 * main thread. No response cache is kept. */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.message.BasicNameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class HttpUtils {
	private int connectTimeout = 15000;
	private int soTimeout = 15000;
	private String charset = "UTF-8";
	private String userAgent;
	private int retryCount;

	/**
	 * The expiry is ignored; in xUtils it sets how long GET responses are served from its cache.
	 */
	public void configCurrentHttpCacheExpiry(int expiry) {
	}

	public void configRequestRetryCount(int count) {
		retryCount = count;
	}

	public void configResponseTextCharset(String charset) {
		this.charset = charset;
	}

	public void configSoTimeout(int timeout) {
		soTimeout = timeout;
	}

	public void configTimeout(int timeout) {
		connectTimeout = timeout;
	}

	public void configUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	/**
	 * Returns nothing and starts a new thread for each call, whereas xUtils returns an HttpHandler
	 * that can cancel the request and runs requests on a shared pool.
	 */
	public void send(final HttpRequest.HttpMethod method, final String url, RequestParams params,
			final RequestCallBack<String> callBack) {
		final RequestParams p = params != null ? params : new RequestParams();
		final Handler main = new Handler(Looper.getMainLooper());
		main.post(new Runnable() {
			public void run() {
				callBack.onStart();
			}
		});
		new Thread(new Runnable() {
			public void run() {
				HttpException error = null;
				for (int i = 0; i <= retryCount; i++) {
					try {
						final String body = request(method == HttpRequest.HttpMethod.GET, url, p, callBack, main);
						main.post(new Runnable() {
							public void run() {
								callBack.onSuccess(new ResponseInfo<String>(body));
							}
						});
						return;
					} catch (HttpException e) {
						error = e;
						break;
					} catch (IOException e) {
						error = new HttpException(0, e.toString());
					}
				}
				final HttpException e = error;
				main.post(new Runnable() {
					public void run() {
						callBack.onFailure(e, e.getMessage());
					}
				});
			}
		}).start();
	}

	private String request(boolean get, String url, RequestParams p, final RequestCallBack<String> callBack,
			Handler main) throws IOException, HttpException {
		List<NameValuePair> query = new ArrayList<NameValuePair>(p.query), form = new ArrayList<NameValuePair>();
		MultipartEntityBuilder multipart = MultipartEntityBuilder.create();
		boolean hasFile = false;
		for (Object[] b : p.body) {
			if (b[1] instanceof File) {
				hasFile = true;
				multipart.addBinaryBody((String) b[0], (File) b[1],
						ContentType.create(b[2] != null ? (String) b[2] : "application/octet-stream"), ((File) b[1]).getName());
			} else {
				NameValuePair kv = new BasicNameValuePair((String) b[0], b[1] == null ? "" : (String) b[1]);
				(get ? query : form).add(kv);
				multipart.addTextBody(kv.getName(), kv.getValue(), ContentType.create("text/plain", "UTF-8"));
			}
		}
		if (!query.isEmpty()) {
			url += (url.indexOf('?') < 0 ? "?" : "&") + URLEncodedUtils.format(query, "UTF-8");
		}
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setConnectTimeout(connectTimeout);
		c.setReadTimeout(soTimeout);
		if (userAgent != null) {
			c.setRequestProperty("User-Agent", userAgent);
		}
		try {
			if (!get) {
				HttpEntity entity = hasFile ? multipart.build() : new UrlEncodedFormEntity(form, "UTF-8");
				c.setRequestMethod("POST");
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type", entity.getContentType().getValue());
				OutputStream out = c.getOutputStream();
				entity.writeTo(out);
				out.close();
			}
			int status = c.getResponseCode();
			if (status < 200 || status >= 300) {
				throw new HttpException(status, "HTTP " + status + " " + c.getResponseMessage());
			}
			final long total = c.getContentLength();
			InputStream in = c.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				bytes.write(buf, 0, n);
				final long current = bytes.size();
				// Progress is reported only while the response is read, always with isUploading
				// false; xUtils also reports upload progress for a request body.
				main.post(new Runnable() {
					public void run() {
						callBack.onLoading(total, current, false);
					}
				});
			}
			in.close();
			return new String(bytes.toByteArray(), charset);
		} finally {
			c.disconnect();
		}
	}
}
