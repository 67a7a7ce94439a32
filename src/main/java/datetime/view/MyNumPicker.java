/*
 * NumberPicker whose updateView walks a view tree depth-first. It gives each EditText it finds
 * dark grey 18sp text and recurses into every ViewGroup child. Views that are neither are left as
 * they are.
 */
package datetime.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

/**
 * 数字选择器：updateView把选择器里显示数字的文本框改成统一的字色和字号。
 */
public class MyNumPicker extends NumberPicker {

	public MyNumPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void updateView(View view) {
		if (view instanceof EditText) {
			((EditText) view).setTextColor(Color.parseColor("#ff333333"));
			((EditText) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				updateView(group.getChildAt(i));
		}
	}
}
