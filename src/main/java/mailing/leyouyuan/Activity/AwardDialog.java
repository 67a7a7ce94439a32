/*
 * Shows a dialog-style screen with the text passed in the "MSG" extra and closes it on touch
 * release or after 3 seconds. Both paths call finish with the same exit animation.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 奖励提示对话框，点击或3秒后自动关闭
 * 
 * */
public class AwardDialog extends Activity {
	
	@ViewInject(R.id.award_flayout)
	private FrameLayout award_flayout = null;
	@ViewInject(R.id.award_tv)
	private TextView award_tv = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be called before setContentView, or requesting a window feature fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.awarddialog_layout);
		ViewUtils.inject(this);
		Intent data = getIntent();
		// Without the extra, the text view keeps whatever the layout defines.
		if (data.hasExtra("MSG")) {
			String msg = data.getStringExtra("MSG");
			award_tv.setText(msg);
		}
		// Returning true consumes the whole gesture, so the ACTION_UP event arrives and the dialog
		// closes on release, not on press.
		award_flayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					finish();
					overridePendingTransition(R.anim.default_anim_in, R.anim.default_anim_out);
					break;
				}
				return true;
			}
		});
		
		DelayFinish();
	}
	
	//延时关闭这个对话框
	private void DelayFinish(){
		// java.util.Timer runs the task on its own background thread once the 3000 ms delay has
		// passed.
		Timer timetask = new Timer();
		TimerTask mTask = new TimerTask() {
			@Override
			public void run() {
				finish();
				overridePendingTransition(R.anim.default_anim_in, R.anim.default_anim_out);
			}
		};
		timetask.schedule(mTask, 3000);
	}
	
	
	
}
