/*
 * Shows one image, whose location arrives as the "picPath" extra, in a single ImageView and closes
 * the screen when that image is tapped. Loading is handed to ImageHelper.showImg with options that
 * cache in memory and on disk, scale exactly and fade the bitmap in over 200 ms.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import mailing.leyouyuan.tools.ImageHelper;

public class ShowBigPicActivity extends Activity {

	// ---大图---
	@ViewInject(R.id.large_image)
	private ImageView large_image;

	private String picpath;
	private DisplayImageOptions defaultOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since Android rejects window features requested after
		// the content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.showbigpic_layout);

		// ---显示图片的配置---
		defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.resetViewBeforeLoading(false)
				.displayer(new FadeInBitmapDisplayer(200))
				.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).build();
		// Fills large_image from its @ViewInject annotation; this must come before the showImg and
		// click-listener calls, which would otherwise meet a null view.
		ViewUtils.inject(this);
		Bundle bundle = this.getIntent().getExtras();
		// Without extras picpath stays null and is still passed to showImg.
		if (bundle != null)
			picpath = bundle.getString("picPath");
		ImageHelper.showImg(1, defaultOptions, picpath,
				large_image);
		large_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				ShowBigPicActivity.this.finish();
			}
		});
	}
}
