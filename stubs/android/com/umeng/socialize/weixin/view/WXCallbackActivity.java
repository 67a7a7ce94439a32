/* A plain stand-in for the UMeng share SDK's WeChat callback screen, written from its callers: an empty Activity. */
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
