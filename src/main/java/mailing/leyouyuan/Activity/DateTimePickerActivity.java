/*
 * Date and time picker page. It reads VSHOW and WCODE, hides the picker the mode does not need,
 * and on confirm formats both pickers and returns the part matching the mode. Any VSHOW other than
 * "VD" or "VT", including a missing one, shows both pickers and returns the full date-time. Cancel
 * finishes without setting a result.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Locale;

/**
 * 选择日期时间：VSHOW "VD"只选日期(yyyy-MM-dd)，"VT"只选时间(HH:mm)，"DT"日期加时间(yyyy-MM-dd HH:mm:ss)；
 * 以WCODE为结果码返回"DateTime"
 */
public class DateTimePickerActivity extends Activity {
	@ViewInject(R.id.datepicker_dtpa)
	private DatePicker datepicker_dtpa;
	@ViewInject(R.id.timepicker_dtpa)
	private TimePicker timepicker_dtpa;
	@ViewInject(R.id.cancle_dtpa)
	private Button cancle_dtpa;
	@ViewInject(R.id.sure_dtpa)
	private Button sure_dtpa;

	private String vshow;
	private int wcode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.datetimepicker_layout);
		ViewUtils.inject(this);
		vshow = getIntent().getStringExtra("VSHOW");
		// WCODE is used as the result code instead of RESULT_OK, so callers tell results apart by
		// it; the default 0 is the same value as RESULT_CANCELED.
		wcode = getIntent().getIntExtra("WCODE", 0);
		timepicker_dtpa.setIs24HourView(true);
		if ("VD".equals(vshow)) {
			timepicker_dtpa.setVisibility(View.GONE);
		} else if ("VT".equals(vshow)) {
			datepicker_dtpa.setVisibility(View.GONE);
		}
		cancle_dtpa.setOnClickListener(new MyOnClickListener());
		sure_dtpa.setOnClickListener(new MyOnClickListener());
	}

	private class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cancle_dtpa:
				finish();
				break;
			case R.id.sure_dtpa:
				// DatePicker months are 0-based, hence the +1: month index 0 is written "01".
				// Locale.US keeps the digits ASCII.
				String date = String.format(Locale.US, "%04d-%02d-%02d", datepicker_dtpa.getYear(),
						datepicker_dtpa.getMonth() + 1, datepicker_dtpa.getDayOfMonth());
				String time = String.format(Locale.US, "%02d:%02d", timepicker_dtpa.getCurrentHour(),
						timepicker_dtpa.getCurrentMinute());
				String datetime;
				if ("VD".equals(vshow)) {
					datetime = date;
				} else if ("VT".equals(vshow)) {
					datetime = time;
				} else {
					// The pickers have no seconds field, so ":00" is appended to fit the
					// yyyy-MM-dd HH:mm:ss form.
					datetime = date + " " + time + ":00";
				}
				Intent data = new Intent();
				data.putExtra("DateTime", datetime);
				setResult(wcode, data);
				finish();
				break;
			}
		}
	}
}
