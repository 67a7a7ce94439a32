/*
 * Runs background work on a new thread and passes its result to a foreground callback through a
 * Handler bound to the calling thread's looper.
 */
package mailing.leyouyuan.tools;

import android.os.Handler;
import android.os.Message;

public class AppsSynCallback {

	public static interface BackgroundCallback
	{
		public Object callback();
	}
	
	public static interface ForegroundCallback
	{
		public void callback(Object result);
	}
	
	public static void call(final BackgroundCallback bgCallback,final ForegroundCallback forCallback)
	{
		final Handler handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg) 
			{
				forCallback.callback(msg.obj);
			}
		};
		
		new Thread() {
		
			public void run() {
				Message msg = new Message();
				try
				{
					// An exception leaves obj null, and the foreground callback still receives
					// that null.
					msg.obj = bgCallback.callback();
				}
				catch (Exception e) 
				{
					e.printStackTrace();
				}
				handler.sendMessage(msg);
			}
		
		}.start();
		
	}
}
