/*
 * Shows the service agreement page bundled in the app's assets in a WebView; the back handler just
 * closes the screen.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class SeverProtocolActivity extends Activity {
	@ViewInject(R.id.web_v)
	private WebView web_v = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.serverprotocol_layout);
	    ViewUtils.inject(this);
	    
	    // Loaded from the APK's assets folder, so no network is needed.
	    web_v.loadUrl("file:///android_asset/serverprotocol.html");
	}

	public void back(View view){
		
		finish();
	}
	
}
