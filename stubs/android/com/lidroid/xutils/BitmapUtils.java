/* A small working replacement for xUtils 2's BitmapUtils, written from its callers: display hands the picture of a
 * local file or a URL on to Universal Image Loader (set up by MyApplication), with the config's loading and failure
 * pictures and this instance's memory and disk cache settings. */
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class BitmapUtils {
	private boolean memoryCache, diskCache;

	public BitmapUtils(Context context) {
	}

	/** Image Loader's own pool (MyApplication's configuration) does the loading. */
	public void configThreadPoolSize(int size) {
	}

	public void configMemoryCacheEnabled(boolean enabled) {
		memoryCache = enabled;
	}

	public void configDiskCacheEnabled(boolean enabled) {
		diskCache = enabled;
	}

	/** Unless the config asks for the original, the picture is scaled down to about the view's (or screen's) size. */
	public void display(ImageView view, String uri, BitmapDisplayConfig config) {
		ImageLoader.getInstance().displayImage(uri, view, new DisplayImageOptions.Builder()
				.showImageOnLoading(config.getLoadingDrawable()).showImageOnFail(config.getLoadFailedDrawable())
				.showImageForEmptyUri(config.getLoadFailedDrawable()).cacheInMemory(memoryCache).cacheOnDisk(diskCache)
				.imageScaleType(config.isShowOriginal() ? ImageScaleType.NONE : ImageScaleType.IN_SAMPLE_POWER_OF_2).build());
	}
}
