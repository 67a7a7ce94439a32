package mailing.leyouyuan.tools;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.HttpClients;

/**
 * 共用一个线程安全的HttpClient
 */
public class CustomerHttpClient {
	private static HttpClient httpClient;

	public static synchronized HttpClient getHttpClient() {
		if (httpClient == null) {
			// 连接和读取各等待20秒
			RequestConfig config = RequestConfig.custom().setConnectTimeout(20000)
					.setSocketTimeout(20000).build();
			httpClient = HttpClients.custom().setDefaultRequestConfig(config)
					.setMaxConnTotal(20).setMaxConnPerRoute(20).build();
		}
		return httpClient;
	}
}
