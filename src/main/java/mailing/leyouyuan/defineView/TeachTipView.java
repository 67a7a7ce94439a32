/*
 * Shows a guide image that changes on each click and then hides itself. Only the constructor
 * taking an AttributeSet inflates the layout and sets the click listener. setTeachImg supplies the
 * ordered drawable ids and shows the first, and setOnHind registers the callback. Each click
 * raises the shared counter s, which picks the next drawable until the steps run out.
 */
package mailing.leyouyuan.defineView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import mailing.leyouyuan.Activity.R;

@SuppressLint("NewApi") public class TeachTipView extends RelativeLayout{

	public ImageView indeximg1;
	onHindViewListener onhindlistener;
	public int[] teachimgs = null;
	/**
	 * Click count, which is also the index of the drawable now shown.
	 */
	public int s = 0;
	public TeachTipView(Context context) {
		super(context);
	}

	public TeachTipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater factory = (LayoutInflater)context.getSystemService(
		        Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as root attaches the layout's children directly to this view.
		View flagview = factory.inflate(R.layout.teachtipview_layout, this);
		indeximg1 = (ImageView) flagview.findViewById(R.id.indeximg1);
		indeximg1.setOnClickListener(new TTVOnClickListener());
	}
	
	/**
	 * 指引View消失监听
	 * @param onhindlistener (当此View消失后执行) 
	 */
	public void setOnHind(onHindViewListener onhindlistener){
		this.onhindlistener = onhindlistener;
	}

	/**
	 * 指引View点击消失监听回调
	 */
	public interface onHindViewListener{
		public void onHind(int stepnum);
	}


	/**
	 * 设置指引View使用的多张图片
	 * @param teachimgs[]  例如: R.drawable.indeximg1 (前提数组中是指引View的出现顺序)
	 */
	public void setTeachImg(int teachimgs[]){
		this.teachimgs = teachimgs;
		if(teachimgs!=null){
			indeximg1.setBackgroundResource(teachimgs[0]);
		}else{
			Toast.makeText(getContext(), "no teachtip img", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 说明指引View的所有点击事件监听
	 */
	public class TTVOnClickListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.indeximg1:
				s++;
				// Once s is past the array length, further clicks do nothing.
				if(s<(teachimgs.length+1)){
					switch (s) {
					case 1:
						// When s reaches the array length, each check fails and control falls
						// through to case 4. For example, with two images the second click gives
						// s=2, skips cases 2 and 3, and ends in onHind(2).
						if(s<teachimgs.length){
							indeximg1.setBackgroundResource(teachimgs[1]);
							break;
						}
					case 2:
						if(s<teachimgs.length){
							indeximg1.setBackgroundResource(teachimgs[2]);
							break;
						}
					case 3:
						if(s<teachimgs.length){
							indeximg1.setBackgroundResource(teachimgs[3]);
							break;
						}
					case 4:
						// Reached on the click after the last image (at most the fourth), passing
						// the click count; setOnHind must have been called first.
						onhindlistener.onHind(s);
						indeximg1.setVisibility(View.GONE);
						break;
					default:
						break;
					}
				}
				break;
			}
		}
	}


}
