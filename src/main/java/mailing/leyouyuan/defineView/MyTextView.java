/*
 * Label pair inflated into a LinearLayout: a tag view and a value view. setTagAndValue sets both
 * together, and setTextSizeForTwo sizes them separately.
 */
package mailing.leyouyuan.defineView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import mailing.leyouyuan.Activity.R;

public class MyTextView extends LinearLayout {

	private View v=null;
	private TextView mtv_tag=null;
	private TextView mtv_value=null;
	
	public MyTextView(Context context,AttributeSet attr) {
		super(context,attr);
		 v = LayoutInflater.from(context).inflate(R.layout.mytextview, this, true);
		 mtv_tag=(TextView) v.findViewById(R.id.mtv_tag);
		 mtv_value=(TextView) v.findViewById(R.id.mtv_value);
	}

	public void setTagAndValue(String title,String value){
		mtv_tag.setText(title);
		mtv_value.setText(value);
	}
	
	/**
	 * Only the tag view changes; the argument is a color value, not a resource id.
	 */
	public void setTextColor(int id){
		mtv_tag.setTextColor(id);
	}
	
	/**
	 * Sizes use the TextView default unit, scaled pixels.
	 */
	public void setTextSizeForTwo(float size1,float size2){
		mtv_tag.setTextSize(size1);
		mtv_value.setTextSize(size2);
	}
}
