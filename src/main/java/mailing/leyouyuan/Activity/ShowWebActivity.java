/*
 * Opens a web page inside the app, taking the address from the "HTTPURL" extra and the header text
 * from "Title". Followed links load in the same WebView, and a ProgressBar tracks each load,
 * hiding at 100 percent and reappearing when a new load reports less.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ShowWebActivity extends Activity {

	@ViewInject(R.id.swa_wv)
	private WebView swa_wv;

	@ViewInject(R.id.title_action)
	private TextView title_action;

	@ViewInject(R.id.myBar)
	private ProgressBar myBar;

	private String httpurl = null;
	private String title = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showweb_layout);
		ViewUtils.inject(this);
		Intent intent = this.getIntent();
		httpurl = intent.getStringExtra("HTTPURL");
		title = intent.getStringExtra("Title");
		title_action.setText(title);
		
		
		WebViewInit();
		swa_wv.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps followed links inside this WebView
				// instead of handing them to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
		
		// 获取webview进度
		swa_wv.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// Example: progress 40 shows the bar at 40, and 100 hides it; a later link
				// reporting 10 makes the bar visible again before setting 10.
				if(progress == 100){
					myBar.setVisibility(View.GONE);
				}else{
					if(View.GONE == myBar.getVisibility()){
						myBar.setVisibility(View.VISIBLE);
					}
					myBar.setProgress(progress);
				}
				super.onProgressChanged(view, progress);
			}
		});
		swa_wv.loadUrl(httpurl);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any load still running and drops the back history once the screen is destroyed.
		swa_wv.stopLoading();
		swa_wv.clearHistory();
	}

	private void WebViewInit() {
		WebSettings webseter = swa_wv.getSettings();
		webseter.setAllowFileAccess(true);
		webseter.setBuiltInZoomControls(false);
		webseter.setBlockNetworkImage(false);
	}

	// ---返回---
	public void back(View view) {
		finish();
	}
}
