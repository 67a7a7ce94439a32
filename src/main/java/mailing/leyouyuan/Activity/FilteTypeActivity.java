/*
 * A filter picker with six buttons: rbtn_2 and rbtn_3 set sex to "0" or "1", rbtn_4 and rbtn_5 set
 * a filter id to "1" or "2", and rbtn_6 and rbtn_7 set sort to "1" or "2". The chosen value
 * travels through EventBus, not through the result intent. The "SearchWhat" extra picks F-prefixed
 * keys with code 100 when it is 1, or R-prefixed keys with code 101 otherwise. Each tap posts one
 * event, sets result 300 or 301 and finishes.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import de.greenrobot.event.EventBus;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import mailing.leyouyuan.objects.EventAction;

public class FilteTypeActivity extends Activity {
	@ViewInject(R.id.rbtn_2)
	private Button rbtn_2;
	@ViewInject(R.id.rbtn_3)
	private Button rbtn_3;
	@ViewInject(R.id.rbtn_4)
	private Button rbtn_4;
	@ViewInject(R.id.rbtn_5)
	private Button rbtn_5;
	
	@ViewInject(R.id.rbtn_6)
	private Button rbtn_6;
	@ViewInject(R.id.rbtn_7)
	private Button rbtn_7;
	
	
	private Intent intent;
	private String Filtid=null;
	private int whoWhat;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.filtetype_layout);
		ViewUtils.inject(this);
		rbtn_2.setOnClickListener(new MyOnClickListener());
		rbtn_3.setOnClickListener(new MyOnClickListener());
		
		rbtn_4.setOnClickListener(new MyOnClickListener());
		rbtn_5.setOnClickListener(new MyOnClickListener());
		
		rbtn_6.setOnClickListener(new MyOnClickListener());
		rbtn_7.setOnClickListener(new MyOnClickListener());
		// This defaults to 1 when the caller sends no "SearchWhat", which selects the 100/300
		// branch; any other value selects the 101/301 branch.
		whoWhat=getIntent().getIntExtra("SearchWhat", 1);
	}

	private class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.rbtn_2:
				if(whoWhat==1){
					Bundle bundle=new Bundle();
					bundle.putString("Fsex", "0");
					bundle.putInt("ReCode", 100);
					// The bundle carries exactly one filter key plus ReCode, which repeats the
					// event code 100, so a subscriber gets no other filter values in the same
					// event.
					EventBus.getDefault().post(new EventAction(bundle, 100));
					intent=new Intent();
					// setResult is called without data, so the caller learns only which branch ran
					// (300 or 301); the chosen value exists only in the posted event.
					setResult(300);
				}else{
					Bundle bundle=new Bundle();
					// This branch uses the R-prefixed names (Rsex, Rfiltid, Rsort), so code 101
					// subscribers must read those keys instead of Fsex, Filtid and Fsort.
					bundle.putString("Rsex", "0");
					bundle.putInt("ReCode", 101);
					EventBus.getDefault().post(new EventAction(bundle, 101));
					intent=new Intent();
					setResult(301);
				}
				finish();
				break;
			case R.id.rbtn_3:
				if(whoWhat==1){
					Bundle bundle=new Bundle();
					bundle.putString("Fsex", "1");
					bundle.putInt("ReCode", 100);
					EventBus.getDefault().post(new EventAction(bundle, 100));
					intent=new Intent();
					setResult(300);
				}else{
					Bundle bundle=new Bundle();
					bundle.putString("Rsex", "1");
					bundle.putInt("ReCode", 101);
					EventBus.getDefault().post(new EventAction(bundle, 101));
					intent=new Intent();
					setResult(301);
				}
				finish();
				break;
			case R.id.rbtn_4:
				if(whoWhat==1){
					Bundle bundle=new Bundle();
					bundle.putString("Filtid", "1");
					bundle.putInt("ReCode", 100);
					EventBus.getDefault().post(new EventAction(bundle, 100));
					intent=new Intent();
					setResult(300);
				}else{
					Bundle bundle=new Bundle();
					bundle.putString("Rfiltid", "1");
					bundle.putInt("ReCode", 101);
					EventBus.getDefault().post(new EventAction(bundle, 101));
					intent=new Intent();
					setResult(301);
				}
				finish();
				break;
			case R.id.rbtn_5:
				if(whoWhat==1){
					Bundle bundle=new Bundle();
					bundle.putString("Filtid", "2");
					bundle.putInt("ReCode", 100);
					EventBus.getDefault().post(new EventAction(bundle, 100));
					intent=new Intent();
					setResult(300);
				}else{
					Bundle bundle=new Bundle();
					bundle.putString("Rfiltid", "2");
					bundle.putInt("ReCode", 101);
					EventBus.getDefault().post(new EventAction(bundle, 101));
					intent=new Intent();
					setResult(301);
				}
				finish();
				break;
			case R.id.rbtn_6:
				if(whoWhat==1){
					Bundle bundle=new Bundle();
					bundle.putString("Fsort", "1");
					bundle.putInt("ReCode", 100);
					EventBus.getDefault().post(new EventAction(bundle, 100));
					intent=new Intent();
					setResult(300);
				}else{
					Bundle bundle=new Bundle();
					bundle.putString("Rsort", "1");
					bundle.putInt("ReCode", 101);
					EventBus.getDefault().post(new EventAction(bundle, 101));
					intent=new Intent();
					setResult(301);
				}
				finish();
				break;
			case R.id.rbtn_7:
				if(whoWhat==1){
					Bundle bundle=new Bundle();
					bundle.putString("Fsort", "2");
					bundle.putInt("ReCode", 100);
					EventBus.getDefault().post(new EventAction(bundle, 100));
					intent=new Intent();
					setResult(300);
				}else{
					Bundle bundle=new Bundle();
					bundle.putString("Rsort", "2");
					bundle.putInt("ReCode", 101);
					EventBus.getDefault().post(new EventAction(bundle, 101));
					intent=new Intent();
					setResult(301);
				}
				finish();
				break;
			default:
				break;
			}
		}
		
	}
	
	/**
	 * Finishes without posting an event or setting a result, so the caller sees the default
	 * canceled result and no filter changes.
	 */
	public void back(View view){
		finish();
	}
}
