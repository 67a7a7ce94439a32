/*
 * Sends HTTP POST requests on a background thread and reports the response body to a listener
 * through a Handler bound to the thread that created the instance. Each post overload stores the
 * listener, action, key and a millisecond timestamp in fields, then starts a thread. That thread
 * sends a Message whose what holds the truncated timestamp on success or -1 on failure. A result
 * is sent only if no later post on the same instance has replaced the timestamp and key, so an
 * instance tracks one request at a time and earlier responses are dropped. toUrl builds the query
 * URL that the first post uses.
 */
package mailing.leyouyuan.tools;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;

public class AppsHttpRequest {
	
	public interface AppsHttpRequestListener
	{
		public void httpRequestDidFinish(AppsHttpRequest request,String url, String responseData,String key);
		
		public void httpRequestDidFail(AppsHttpRequest request,String url,String key);
	}
	
	private Context applicationContext;
	private AppsHttpRequestListener delegate;
	public String action;
	public String key;
	public String absoluteUrl = "";
	/**
	 * Set to the current time by each post; the worker threads and the handler compare against it
	 * to recognize the latest request.
	 */
	public long requestTimeStamp;
	
	/**
	 * True from a post call until the handler processes a message; the handler resets it even when
	 * it fires neither callback.
	 */
	private boolean isLoading = false;
	
	public AppsHttpRequest(Context applicationContext)
	{
		this.applicationContext = applicationContext;
	}
	
	public boolean isLoading()
	{
		return this.isLoading;
	}
	
	/**
	 * Sends params as a query string appended to action, with no body; key is handed back to the
	 * listener so callers can tell requests apart.
	 */
	public void post(final AppsHttpRequestListener delegate, final String action, final Map<String,String> params,final String key)
	{
		this.isLoading = true;
		this.delegate = delegate;
		this.action = action;
		this.key = key;
		requestTimeStamp = new Date().getTime();
		// Captured copy, so the thread can later detect whether another post has overwritten the
		// field.
		final long timestamp = requestTimeStamp;
		
		AppsLog.e("params", action + " = "+params + " |");
		absoluteUrl = toUrl(action, params);
		new Thread()
		{
			public void run() {
				// Stays -1 if any step throws, which the handler treats as failure.
				long requestReturn = -1;
				Message message = new Message();
				Bundle bundle=new Bundle();  
		        bundle.putString("key", key);
		        message.setData(bundle);
				try 
				{
					HttpPost request = new HttpPost(absoluteUrl);
					request.setHeader("Content-Type","application/soap+xml;charset=UTF-8");
					HttpResponse ponse = null;
					HttpClient client = CustomerHttpClient.getHttpClient();
					//发送POST请求 
					ponse = client.execute(request); 
					
					StringBuffer sb = new StringBuffer();
					HttpEntity entity = ponse.getEntity();
					InputStream is=entity.getContent();
			        BufferedReader br=new BufferedReader(new InputStreamReader(is));
			        while (true) 
			        {
						String readLine=br.readLine();
						if (readLine == null)
						break;
						sb.append(readLine);
			        }
			        message.obj = sb==null ? "" : sb.toString();
			        requestReturn = requestTimeStamp;
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
				// Drops the result when a later post has replaced the timestamp or key; a request
				// started at 1000 is discarded once a second post sets the field to 1500.
				if(timestamp == requestTimeStamp && AppsHttpRequest.this.key.equals(key))
				{
					// Casting the millisecond timestamp to int keeps only its low 32 bits; the
					// handler applies the same cast, so the two values still match.
					message.what = (int) requestReturn;
					handler.sendMessage(message);
				}
			}
		}.start();
	}
	
	/**
	 * Uploads filePath as an image/jpg part named fileKey plus each map entry as a UTF-8 text
	 * part, posting to urlAddress itself rather than to the built query URL.
	 */
	public void post(final AppsHttpRequestListener delegate, final String urlAddress, final Map<String,String> map,final String fileKey,final String filePath,final String key)
	{
		this.isLoading = true;
		this.delegate = delegate;
		this.action = urlAddress;
		this.key = key;
		requestTimeStamp = new Date().getTime();
		final long timestamp = requestTimeStamp;
		AppsLog.e("params", action + " = "+map + " |");
		absoluteUrl = toUrl(action, map);
		new Thread()
		{
			public void run() {
				long requestReturn = -1;
				Message message = new Message();
				Bundle bundle=new Bundle();  
		        bundle.putString("key", key);
		        message.setData(bundle);
				try 
				{
					HttpPost post = new HttpPost(urlAddress);
					MultipartEntity entity = new MultipartEntity();
					File file = new File(filePath);
					ContentBody fileBody  = new FileBody(file, "image/jpg");
					entity.addPart(fileKey, fileBody);//(File)表单参数名称和表单参数值
					for(Entry<String, String> each : map.entrySet())
					{
						entity.addPart(each.getKey(), new StringBody(each.getValue(), Charset.forName("UTF-8")));//普通文本数据的表单项
					}
					post.setEntity(entity);  
					AppsLog.e("entity", entity + "|" + filePath);
					HttpResponse ponse = CustomerHttpClient.getHttpClient().execute(post); 
					//创建StringBuffer对象存储源字符
					StringBuffer sb = new StringBuffer();
					HttpEntity entity1 = ponse.getEntity();
					InputStream is=entity1.getContent();
			        BufferedReader br=new BufferedReader(new InputStreamReader(is));
			        String readLine = null;
			        //逐行读取，直到字符流结束
					while ((readLine = br.readLine()) != null)
					{
						sb.append(readLine);//将字符添加到sb所对应的缓存区
					}
					message.obj = sb==null ? "" : sb.toString();
			        requestReturn = requestTimeStamp;
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
				if(timestamp == requestTimeStamp && AppsHttpRequest.this.key.equals(key))
				{
					message.what = (int) requestReturn;
					handler.sendMessage(message);
				}
			}
		}.start();
	}
	
	final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String responseData = "";
			if(msg.obj == null)
			{
				responseData = "";
			}
			else
			{
				responseData = msg.obj.toString();
			}
			String key = msg.getData().getString("key");
			AppsLog.e("responseData", responseData+" |");
			// A success message whose timestamp no longer matches, because a later post started
			// after it was sent, fires neither callback.
			if(msg.what == (int) requestTimeStamp)
			{
				if(delegate != null)
				{
					delegate.httpRequestDidFinish(AppsHttpRequest.this,action,responseData,key);
				}
			}
			else if(msg.what == -1)
			{
				if(delegate != null)
				{
					delegate.httpRequestDidFail(AppsHttpRequest.this,action,key);
				}
			}
			isLoading = false;
		}
	};
	
	/**
	 * Joins every entry as key=value& after a ?, with no URL encoding and in the map's iteration
	 * order; action "act" with {a=1} gives "act?a=1&", and an empty map gives "act?".
	 */
	public String toUrl(String action, Map<String,String> params)
	{
		String urlAddress = action;
		String paramsUrl = "";
		Iterator iterator = params.keySet().iterator();
		while (iterator.hasNext())
		{
			String obj = (String) iterator.next();
			String value = params.get(obj);
			paramsUrl += obj + "=" + value+ "&"; 
		}
		urlAddress = urlAddress + "?" + paramsUrl;//拼接
		AppsLog.e("urlAddress", urlAddress);
		return urlAddress;
	}
	
}
