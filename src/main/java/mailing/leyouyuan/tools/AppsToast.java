/*
 * Shows toasts in three ways: a custom centered layout with an icon, the same layout with the icon
 * collapsed, and one reused default toast whose text is replaced on each call. The first two cast
 * the context to Activity to reach its layout inflater, so they need an Activity.
 */
package mailing.leyouyuan.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import mailing.leyouyuan.Activity.R;

public class AppsToast {
	
	/**
	 * drawable is a resource id set as the icon's background, not as its image source.
	 */
	public static void toast(final Context ctx, int duration,final String msg, int drawable) {
		View view = ((Activity)ctx).getLayoutInflater().inflate(R.layout.view_base_toast_mesage,null);
		Toast toast = new Toast(ctx);
		ImageView toast_image_view = (ImageView) view.findViewById(R.id.toast_image_view);
		TextView toast_text_view = (TextView) view.findViewById(R.id.toast_text_view);
		toast_image_view.setBackgroundResource(drawable);
		toast_text_view.setText(msg);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(duration);
		toast.setView(view);
		toast.show();
	}
	
	public static void toast(final Context ctx, int duration,final String msg) {
		View view = ((Activity)ctx).getLayoutInflater().inflate(R.layout.view_base_toast_mesage,null);
		Toast toast = new Toast(ctx);
		ImageView toast_image_view = (ImageView) view.findViewById(R.id.toast_image_view);
		TextView toast_text_view = (TextView) view.findViewById(R.id.toast_text_view);
		// Collapses the icon to zero height and removes the text's top margin so only the message
		// shows; the casts assume both views sit in a LinearLayout.
		LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) toast_image_view.getLayoutParams();  
        p.height = 0;
        toast_image_view.setLayoutParams(p); 
        LinearLayout.LayoutParams p1 = (LinearLayout.LayoutParams) toast_text_view.getLayoutParams();  
        p1.topMargin = 0;
        toast_text_view.setLayoutParams(p1); 
		toast_text_view.setText(msg);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(duration);
		toast.setView(view);
		toast.show();
	}
	

	/**
	 * Cached across calls so that showToast reuses one toast and one view; they keep the context
	 * from the first call.
	 */
	private static Toast toast; 
	private static View view;
	@SuppressLint("ShowToast") 
	private static void getToast(Context context) 
	{ 
	if (toast == null)
	toast = new Toast(context);
       if(view == null){
    	   view = Toast.makeText(context, "", Toast.LENGTH_SHORT).getView();//视图  
       }  toast.setView(view);//设置视图  
   }  
  /** 
    * 显示Toast消息 
    *  
    * @param text 
    *            消息内容 
    * @param duration 
    *            0显示时间短     1 显示时间长 
    */ 
   public static void showToast(Context context, CharSequence text, int duration) 
   {
	   
	   try
	   {
		   getToast(context); 
		   // setText needs a view produced by Toast.makeText, which is why getToast borrows that
		   // view; any exception is logged and no toast is shown.
		   toast.setText(text);  //调用静态变量toast的setText方法，不用申请，节省内存
		   toast.setDuration(duration); 
		   toast.show(); 
	   }catch (Exception e) {
		Log.d("xwj", e.getMessage());
	}
 }
}
