/*
 * Shows the page at the "Deatail_URL" extra in a WebView titled with the "TypeName" extra plus
 * "详情". JavaScript is on, file access is off and network images are blocked. Links inside the page
 * are not followed, and Back walks the WebView history before closing the screen.
 */
package mailing.leyouyuan.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import mailing.leyouyuan.defineView.AppsLoadingDialog;

@SuppressLint("SetJavaScriptEnabled")
public class WebDetailShowActivity extends Activity {

	@ViewInject(R.id.webview)
	private WebView webview = null;
	@ViewInject(R.id.title_webshow)
	private TextView title_webshow=null;
	private boolean isFirst = false;
	private AppsLoadingDialog dialogloding;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webshowdetail_layout);
		ViewUtils.inject(this);
		dialogloding = new AppsLoadingDialog(this);
		// The extra keys are read exactly as spelled here. A sender using a different spelling
		// yields null.
		final String detailUrl = getIntent().getStringExtra("Deatail_URL");
		String titlestr=getIntent().getStringExtra("TypeName");
		title_webshow.setText(titlestr+"详情");
		Log.d("xwj", "详情地址："+detailUrl);
		WebSettings webseter = webview.getSettings();
		webseter.setJavaScriptEnabled(true);
		webseter.setAllowFileAccess(false);
		webseter.setAllowFileAccessFromFileURLs(false);
		webseter.setAllowUniversalAccessFromFileURLs(false);
		webseter.setBuiltInZoomControls(true);
		// Images fetched over the network are not loaded, so pages show without remote pictures.
		webseter.setBlockNetworkImage(true);
		webview.loadUrl(detailUrl);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links tapped in the page are never followed. Returning true stops the WebView
				// from loading url, and the shown page stays.
				return true;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below so the analytics library can track time spent on
		// this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the WebView's history. With no history left, the activity
		// finishes. Other keys get their default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			webview.goBack();
			return true;
		}
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		finish();
		return false;
	}

	public void back(View view) {
		finish();
	}

}
