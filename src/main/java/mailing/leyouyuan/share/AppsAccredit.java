/*
 * Declares the contract for third-party authorization and sharing providers: authorize with an app
 * key, secret and redirect URL, then share text, optionally with a bitmap, a link and an int type.
 * The nested listener declares the callbacks for authorization, user-info and share outcomes.
 */
package mailing.leyouyuan.share;

import android.graphics.Bitmap;

/**
 * 第三方授权协议
 * 需要第三方授权的都实现这个协议
 *
 */
public interface AppsAccredit {
	
	public interface AppsAccreditListener
	{
		public void oauthDidAuthorizeSuccess(Object response);
				
		public void oauthDidAuthorizeCancel();
		
		public void oauthDidAuthorizeError(Object error);
		
		public void oauthDidNotAuthorize();
		
		public void oauthGetUserInfoSuccess(Object response);
		
		public void oauthGetUserInfoCancel();
		
		public void oauthGetUserInfoErroe(Object error);
		
		public void uCanShareHere();
		
		public void uShareSuccess();
		
		public void uShareFail();
	}
	
	/**
	 * 在这里认证权限
	 */
	public void authorize(String appKey, String appSecret, String redirectUrl);
	
	/*
	 * 在这里分享
	 */
	public void share(String content);
	
	public void share(String content,int ty);
	
	public void share(String content, Bitmap bit, int ty);
	
	public void share(String content,Bitmap bit,String url ,int ty);
	
	public void share(String content,Bitmap bit);
	
}
