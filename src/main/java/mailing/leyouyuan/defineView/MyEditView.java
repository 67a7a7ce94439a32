/*
 * Compound view that inflates a text field and a clear button into itself. The button is exposed
 * through getIBtn, so the caller wires its action.
 */
package mailing.leyouyuan.defineView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import mailing.leyouyuan.Activity.R;

public class MyEditView extends LinearLayout{

	private View v=null;
	private ImageButton clearbtn=null;
	private EditText etView=null;
	public MyEditView(Context context, AttributeSet attr) {
		super(context, attr);
		 v = LayoutInflater.from(context).inflate(R.layout.myedittext, this, true);
		 clearbtn=(ImageButton) v.findViewById(R.id.clearbtn);
		 etView=(EditText) v.findViewById(R.id.etView);
	}
	public MyEditView(Context mcon){
		// Instances built in code pass null attributes to the inflating constructor.
		this(mcon,null);
	}
	
	public ImageButton getIBtn(){
		return clearbtn;
	}
	
	public String getEText(){
		return etView.getText().toString();
	}
	
	public void clearText(){
		// Text is reset only when it is non-empty, so clearing an empty field does nothing.
		if(etView.getText().toString().length()>0){
			etView.setText(null);
		}
	}
	public void setHint(String hintstr){
		etView.setHint(hintstr);
	}
	
	public void HindClearBtn(){
		clearbtn.setVisibility(GONE);
	}
}
