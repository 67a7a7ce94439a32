/* A small working replacement for xUtils 2's HttpUtils, written from its callers: send makes the real HTTP request
 * (HttpURLConnection) on a worker thread and calls back on the main thread. No response cache is kept. */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class HttpUtils {
	private int connectTimeout = 15000;
	private int soTimeout = 15000;
	private String charset = "UTF-8";
	private String userAgent;
	private int retryCount;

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
		List<String[]> query = new ArrayList<String[]>(p.query);
		boolean multipart = false;
		for (Object[] b : p.body) {
			if (get) {
				query.add(new String[] { (String) b[0], (String) b[1] });
			}
			multipart |= b[1] instanceof File;
		}
		if (!query.isEmpty()) {
			url += (url.indexOf('?') < 0 ? "?" : "&") + encode(query);
		}
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setConnectTimeout(connectTimeout);
		c.setReadTimeout(soTimeout);
		if (userAgent != null) {
			c.setRequestProperty("User-Agent", userAgent);
		}
		try {
			if (!get) {
				c.setRequestMethod("POST");
				c.setDoOutput(true);
				if (multipart) {
					writeMultipart(c, p.body);
				} else {
					List<String[]> form = new ArrayList<String[]>();
					for (Object[] b : p.body) {
						form.add(new String[] { (String) b[0], (String) b[1] });
					}
					c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = c.getOutputStream();
					out.write(encode(form).getBytes("UTF-8"));
					out.close();
				}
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

	private static String encode(List<String[]> pairs) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (String[] kv : pairs) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(kv[0], "UTF-8")).append('=')
					.append(URLEncoder.encode(kv[1] == null ? "" : kv[1], "UTF-8"));
		}
		return sb.toString();
	}

	private static void writeMultipart(HttpURLConnection c, List<Object[]> body) throws IOException {
		String boundary = "----xutils" + System.nanoTime();
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream out = c.getOutputStream();
		for (Object[] b : body) {
			StringBuilder head = new StringBuilder("--").append(boundary)
					.append("\r\nContent-Disposition: form-data; name=\"").append(b[0]).append('"');
			if (b[1] instanceof File) {
				File f = (File) b[1];
				head.append("; filename=\"").append(f.getName()).append("\"\r\nContent-Type: ")
						.append(b[2] != null ? b[2] : "application/octet-stream").append("\r\n\r\n");
				out.write(head.toString().getBytes("UTF-8"));
				InputStream in = new FileInputStream(f);
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
				in.close();
			} else {
				head.append("\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n").append(b[1] == null ? "" : b[1]);
				out.write(head.toString().getBytes("UTF-8"));
			}
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.close();
	}
}
