/* A small working replacement for xUtils 2's BitmapUtils, written from its callers: display shows the picture of a
 * local file (decoded at once) or of a URL (fetched on a worker thread, set on the main thread), with an optional
 * memory cache and a disk cache in the app's cache folder. */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {
	private final Context context;
	private final File cacheDir;
	private final Map<ImageView, String> shown = new WeakHashMap<ImageView, String>();
	private ExecutorService pool = Executors.newFixedThreadPool(3);
	private LruCache<String, Bitmap> memory;
	private boolean diskCache;

	public BitmapUtils(Context context) {
		this.context = context;
		cacheDir = new File(context.getCacheDir(), "xbitmap");
	}

	public void configThreadPoolSize(int size) {
		pool.shutdown();
		pool = Executors.newFixedThreadPool(size);
	}

	public void configMemoryCacheEnabled(boolean enabled) {
		memory = !enabled ? null : new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	public void configDiskCacheEnabled(boolean enabled) {
		diskCache = enabled;
	}

	public void display(final ImageView view, final String uri, final BitmapDisplayConfig config) {
		shown.put(view, uri);
		Bitmap cached = memory != null && uri != null ? memory.get(uri) : null;
		if (cached != null) {
			view.setImageBitmap(cached);
		} else if (uri == null || !uri.startsWith("http")) {
			String path = uri != null && uri.startsWith("file://") ? uri.substring(7) : uri;
			show(view, uri, path == null ? null : decode(new File(path), config), config);
		} else {
			view.setImageDrawable(config.getLoadingDrawable());
			final Handler main = new Handler(Looper.getMainLooper());
			pool.execute(new Runnable() {
				public void run() {
					final Bitmap b = fetch(uri, config);
					main.post(new Runnable() {
						public void run() {
							if (uri.equals(shown.get(view))) {
								show(view, uri, b, config);
							}
						}
					});
				}
			});
		}
	}

	private void show(ImageView view, String uri, Bitmap b, BitmapDisplayConfig config) {
		if (b == null) {
			view.setImageDrawable(config.getLoadFailedDrawable());
			return;
		}
		if (memory != null) {
			memory.put(uri, b);
		}
		view.setImageBitmap(b);
	}

	private Bitmap fetch(String uri, BitmapDisplayConfig config) {
		File f = new File(cacheDir, Integer.toHexString(uri.hashCode()));
		try {
			if (!diskCache || !f.exists()) {
				cacheDir.mkdirs();
				InputStream in = new URL(uri).openStream();
				OutputStream out = new FileOutputStream(f);
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
				out.close();
				in.close();
			}
			return decode(f, config);
		} catch (IOException e) {
			return null;
		} finally {
			if (!diskCache) {
				f.delete();
			}
		}
	}

	/** Unless the config asks for the original, scales the picture down to about the screen's width. */
	private Bitmap decode(File f, BitmapDisplayConfig config) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		if (!config.isShowOriginal()) {
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(f.getPath(), o);
			int max = context.getResources().getDisplayMetrics().widthPixels;
			o.inSampleSize = 1;
			while (Math.max(o.outWidth, o.outHeight) / (o.inSampleSize * 2) >= max) {
				o.inSampleSize *= 2;
			}
			o.inJustDecodeBounds = false;
		}
		return BitmapFactory.decodeFile(f.getPath(), o);
	}
}
