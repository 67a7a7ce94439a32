/*
 * Hands out one lazily built HttpClient for the whole process. The method is synchronized on the
 * class, so concurrent first calls still create a single instance.
 */
package mailing.leyouyuan.tools;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 共用一个线程安全的HttpClient（Android自带的HttpClient接口）
 */
public class CustomerHttpClient {
	private static HttpClient httpClient;

	public static synchronized HttpClient getHttpClient() {
		if (httpClient == null) {
			// 连接和读取各等待20秒
			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, 20000);
			HttpConnectionParams.setSoTimeout(params, 20000);
			SchemeRegistry schemes = new SchemeRegistry();
			schemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schemes.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
			// ThreadSafeClientConnManager pools connections so several threads can use the shared
			// client at once; http uses port 80, and https uses the default SSL factory on port
			// 443.
			httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, schemes), params);
		}
		return httpClient;
	}
}
