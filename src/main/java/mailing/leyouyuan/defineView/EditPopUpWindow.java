/*
 * Bottom popup holding a comment box, a rating bar and a confirm button over a translucent
 * backdrop; a tap above the panel dismisses it. Callers read the text through getComm and can call
 * setFocuseForEdit to put the cursor in the box.
 */
package mailing.leyouyuan.defineView;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RatingBar;

import mailing.leyouyuan.Activity.R;

public class EditPopUpWindow  extends PopupWindow{
	private View mypop;
	private EditText edit_comm=null;
	private RatingBar ratingb_pop=null;
	private Button sure_popbtn=null;
	
	public EditPopUpWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mypop=inflater.inflate(R.layout.editpopwindow, null);
		edit_comm=(EditText) mypop.findViewById(R.id.edit_comm);
		ratingb_pop=(RatingBar) mypop.findViewById(R.id.ratingb_pop);
		sure_popbtn=(Button) mypop.findViewById(R.id.sure_popbtn);
		setContentView(mypop);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000); // 半透明
		setBackgroundDrawable(dw);
		// Resize mode makes the window shrink when the soft keyboard opens, instead of being
		// covered by it.
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mypop.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Releasing a touch above the top of layout_pop1 dismisses the popup; all touches
				// are consumed.
				int height = mypop.findViewById(R.id.layout_pop1).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
		
	}
	
	public String getComm(){
		return edit_comm.getText().toString();
	}

	/**
	 * The box is made focusable, including in touch mode, before requestFocus, because a view that
	 * cannot take focus ignores that request.
	 */
	public void setFocuseForEdit() {
		edit_comm.setFocusable(true);
		edit_comm.setFocusableInTouchMode(true);
		edit_comm.requestFocus();
	}
}
