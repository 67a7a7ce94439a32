/*
 * Static image helpers. They cover display through Universal-Image-Loader with a shared avatar
 * option set, memory-bounded decoding of local files, JPEG saving and recursive deletion. They
 * also build intents for picking, cropping and camera capture, and parse the locally stored photo
 * list.
 */
package mailing.leyouyuan.tools;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.datebasetools.MyDetailInfo;
import mailing.leyouyuan.objects.Photo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片显示、压缩、保存
 */
public class ImageHelper {

	/**
	 * Built once, on first use by getHeadOptions, then reused by every avatar and local-image
	 * call.
	 */
	private static DisplayImageOptions headOptions;

	/**
	 * Shows a network picture through Universal-Image-Loader with the caller's options. type 1 and
	 * 2 load the same way.
	 */
	public static void showImg(int type, DisplayImageOptions options, String url, ImageView iv) {
		ImageLoader.getInstance().displayImage(url, iv, options);
	}

	/** 显示本地图片 */
	public static void showLocalImgHasOption(String path, ImageView iv) {
		ImageLoader.getInstance().displayImage("file://" + path, iv, getHeadOptions());
	}

	/** 显示头像，加载中和失败时显示默认头像 */
	public static void showUserHeadimg(String url, ImageView iv) {
		ImageLoader.getInstance().displayImage(url, iv, getHeadOptions());
	}

	public static void showUserHeadimg(String url, DisplayImageOptions options, ImageView iv) {
		ImageLoader.getInstance().displayImage(url, iv, options);
	}

	private static DisplayImageOptions getHeadOptions() {
		if (headOptions == null) {
			// RGB_565 stores 2 bytes per pixel instead of 4, halving memory for avatars, which are
			// cached both in memory and on disk.
			headOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_avatar)
					.showImageForEmptyUri(R.drawable.default_avatar).showImageOnFail(R.drawable.default_avatar)
					.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		}
		return headOptions;
	}

	/**
	 * 缩小倍数：宽高都不小于要求尺寸的最大2的幂
	 */
	public static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		// Doubles while both halved dimensions still meet the request. For 4000x3000 down to
		// 1000x750 it goes 1, 2, 4 and stops before 8, because 4000/8=500 is below 1000, giving 4.
		while (width / (inSampleSize * 2) >= reqWidth && height / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	/** 按要求尺寸缩小读取图片文件，读不出时返回null */
	public static Bitmap decodeSamllBitmapFromFile(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the size into outWidth/outHeight, without allocating pixels;
		// the second pass decodes with the computed sample size. For an unreadable file the sizes
		// are not positive, the sample size stays 1 and the second decode yields null.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/** 按屏幕大小读取，用于显示 */
	public static Bitmap createImage(Activity activity, String path) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		return decodeSamllBitmapFromFile(path, dm.widthPixels, dm.heightPixels);
	}

	/** 按480x800读取，用于上传 */
	public static Bitmap createImage2(Activity activity, String path) {
		return decodeSamllBitmapFromFile(path, 480, 800);
	}

	public static Bitmap PicZoom(Bitmap bmp, int width, int height) {
		// Stretches to exactly width x height, so the aspect ratio is not kept; filtering smooths
		// the result.
		return Bitmap.createScaledBitmap(bmp, width, height, true);
	}

	/** 以JPEG保存，目录不存在时先建目录 */
	public static void saveBitmapToFile(Activity activity, Bitmap bmp, String path) throws IOException {
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		// Quality 80. The stream is closed in finally even if compress throws, and IO errors
		// propagate to the caller.
		FileOutputStream out = new FileOutputStream(file);
		try {
			bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.flush();
		} finally {
			out.close();
		}
	}

	/** 删除文件，目录则连同其中的文件一起删除 */
	public static void deleteFile(File file) {
		// Children are deleted first, so the directory is empty when its own delete runs; delete
		// results are ignored.
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File f : files) {
					deleteFile(f);
				}
			}
		}
		file.delete();
	}

	/** 从相册选图并裁剪成正方形，裁剪结果在返回Intent的"data"里 */
	public static Intent getImageClipIntent(Uri output) {
		return getImageClipIntent(output, 1, 1);
	}

	public static Intent getImageClipIntent(Uri output, int width, int height) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", width);
		intent.putExtra("aspectY", height);
		intent.putExtra("outputX", 240);
		// The output height keeps the aspect: 4:3 gives 240*3/4 = 180. width must not be 0 because
		// it is the divisor.
		intent.putExtra("outputY", 240 * height / width);
		if (output != null) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		}
		// The picker returns the bitmap in the result only when no output Uri is given; with a Uri
		// it writes to that Uri instead.
		intent.putExtra("return-data", output == null);
		return intent;
	}

	/** 拍照，照片写到给定文件 */
	public static Intent getTakePickIntent(File file) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		return intent;
	}

	/**
	 * 本地保存的我的照片（JSON数组：id, picurl, picurl_s, cdate）；解析失败时返回已读出的部分
	 */
	public static ArrayList<Photo> getMyPhotos(MyDetailInfo myinfo) {
		ArrayList<Photo> photos = new ArrayList<Photo>();
		String json = myinfo.getMyPhotos();
		// Null, blank or "null" JSON gives an empty list without parsing.
		if (AppsCommonUtil.stringIsEmpty(json)) {
			return photos;
		}
		try {
			JSONArray jarray = new JSONArray(json);
			for (int i = 0; i < jarray.length(); i++) {
				JSONObject jobj = jarray.getJSONObject(i);
				Photo pt = new Photo();
				pt.p_id = jobj.getInt("id");
				pt.picurl = jobj.getString("picurl");
				pt.picurl_s = jobj.getString("picurl_s");
				pt.cdate = jobj.getString("cdate");
				photos.add(pt);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return photos;
	}
}
