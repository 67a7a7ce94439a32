/*
 * Lets the user pick a number from 1 to 30 and, on confirm, returns it minus one under "DAY" with
 * result code 2000, then closes. Cancel closes without setting a result. Every value change
 * recolors the picker's selection divider through reflection and lets MyNumPicker refresh itself.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import datetime.view.MyNumPicker;

import java.lang.reflect.Field;

/**
 * Registers itself on np_day for value and scroll callbacks.
 */
public class NumPickerActivity extends Activity implements NumberPicker.OnValueChangeListener, NumberPicker.OnScrollListener{
	@ViewInject(R.id.cancle_day)
	private Button cancle_day;
	@ViewInject(R.id.sure_day)
	private Button sure_day;
	@ViewInject(R.id.np_day)
	private MyNumPicker np_day;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.numpicker_layout);
		ViewUtils.inject(this);
		cancle_day.setOnClickListener(new MyOnClickListener());
		sure_day.setOnClickListener(new MyOnClickListener());
		
		np_day.setOnValueChangedListener(this);
		np_day.setOnScrollListener(this);
		
		// Range 1–30, starting at 1.
		np_day.setMinValue(1);
		np_day.setMaxValue(30);
		np_day.setValue(1);
		
	}

	private class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cancle_day://取消
				NumPickerActivity.this.finish();
				break;
			case R.id.sure_day://确定
				Intent result = new Intent(NumPickerActivity.this, NewLinePointActivity.class);
				// DAY is zero-based: picking 1 returns 0, picking 30 returns 29.
				result.putExtra("DAY", np_day.getValue()-1);
				// Returned with 2000 rather than RESULT_OK, so the caller has to test for 2000;
				// cancelling leaves the default RESULT_CANCELED.
				setResult(2000, result);
				NumPickerActivity.this.finish();
				break;
			}
		}

	}
	
	/*************************************滑动处理***************************************************/
	@Override
	public void onScrollStateChange(NumberPicker view, int scrollState) {
		switch (scrollState) {
		case SCROLL_STATE_FLING:
			break;
		case SCROLL_STATE_IDLE:
			break;
		case SCROLL_STATE_TOUCH_SCROLL:
			break;
		}
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		// Reapplied on each change, then MyNumPicker.updateView is called with the same picker.
		setNumberPickerDividerColor(picker);
		np_day.updateView(picker);
		
	}
	private void setNumberPickerDividerColor(NumberPicker numberPicker) {  
	    NumberPicker picker = numberPicker;  
	    // Looks up the private NumberPicker field mSelectionDivider by name and replaces it with a
	    // blue ColorDrawable. If no such field exists, the loop ends with no change. Errors are
	    // only printed, and the loop stops after the first match.
	    Field pf[] = NumberPicker.class.getDeclaredFields();  
	    for (Field pff : pf) { 
	        if (pff.getName().equals("mSelectionDivider")) { 
	            pff.setAccessible(true); 
	            try { 
	                pff.set(picker, new ColorDrawable(getResources().getColor(R.color.blue))); 
	            } catch (IllegalArgumentException e) { 
	                e.printStackTrace(); 
	            } catch (Resources.NotFoundException e) { 
	                e.printStackTrace(); 
	            } catch (IllegalAccessException e) { 
	                e.printStackTrace(); 
	            }
	            break; 
	        } 
	    } 
	}
	
}
