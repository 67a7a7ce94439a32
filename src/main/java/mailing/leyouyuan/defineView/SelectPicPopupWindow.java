/*
 * Bottom menu popup whose layout is chosen by flag: "p0" gives take-photo and pick-photo buttons,
 * "p1" only take-photo, and "p2" two sex choices. Every shown button forwards clicks to the
 * caller's listener, which tells them apart by view id. Releasing a touch above pop_layout
 * dismisses the menu.
 */
package mailing.leyouyuan.defineView;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import mailing.leyouyuan.Activity.R;

public class SelectPicPopupWindow extends PopupWindow {
	/**
	 * Public flag values for the constructor; "p1" has no constant.
	 */
	public static String TAKE_PHOTO_OR_SELECTED="p0";
	public static String SELECTED_SEX="p2";
	private TextView btn_takephoto;
	private TextView btn_pickphoto;
	private TextView btn_sexm;
	private TextView btn_sexwm;
 
	private View mMenuView;
	/**
	 * flag must be non-null and one of the three values; otherwise mMenuView stays null and the
	 * setup below cannot proceed.
	 */
	public SelectPicPopupWindow(Activity context, String flag,View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (flag.equals("p0")) {
			mMenuView = inflater.inflate(R.layout.alert_dilogmenu, null);
			btn_takephoto = (TextView) mMenuView.findViewById(R.id.btnphoto);
			btn_pickphoto = (TextView) mMenuView.findViewById(R.id.btnphotobook);
			btn_takephoto.setOnClickListener(itemsOnClick);
			btn_pickphoto.setOnClickListener(itemsOnClick);
		} else if (flag.equals("p1")) {
			mMenuView = inflater.inflate(R.layout.alert_dilogmenu1, null);
			btn_takephoto = (TextView) mMenuView.findViewById(R.id.btnphoto);
			btn_takephoto.setOnClickListener(itemsOnClick);
		}else if(flag.equals("p2")) {
			mMenuView = inflater.inflate(R.layout.alert_dilogmenu2, null);
			// The sex choices are Buttons, which are TextViews, so they fit these fields.
			btn_sexm=(Button) mMenuView.findViewById(R.id.sex_m);
			btn_sexwm=(Button) mMenuView.findViewById(R.id.sex_wm);
			btn_sexm.setOnClickListener(itemsOnClick);
			btn_sexwm.setOnClickListener(itemsOnClick);
		}
		
		setContentView(mMenuView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000); // 半透明
		setBackgroundDrawable(dw);
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// The same pop_layout id is looked up whichever layout was inflated, so each of
				// the three layouts must define it.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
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

}
