/*
 * A fragment that shows a travel photo-and-text record: four header labels above a non-scrolling
 * list of image and text entries. onCreateView inflates atlasrecordlayout and caches the views.
 * onActivityCreated, which the framework calls afterwards, fills the labels with fixed text and
 * binds an AtlasRecaordsAdapter over the six records built in getAtlasRecordDate. LoadRecordImg
 * loads one entry's picture through Universal Image Loader while a ProgressBar shows the loading
 * state.
 */
package mailing.leyouyuan.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.adapters.AtlasRecaordsAdapter;
import mailing.leyouyuan.defineView.ListViewNoScroll;
import mailing.leyouyuan.objects.AtlasRecord;

/**
 * 精彩图文记录
 */

public class AtlasRecordFragment extends Fragment {
	private View fv = null;
	private Context context = null;
	private TextView startime_arf = null, daynum_arf = null,
			address_arf = null, type_arf = null;
	private ListViewNoScroll records_lists = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself; passing true would attach it twice.
		fv = inflater.inflate(R.layout.atlasrecordlayout, container, false);
		context = getActivity();
		startime_arf = (TextView) fv.findViewById(R.id.startime_arf);
		daynum_arf = (TextView) fv.findViewById(R.id.daynum_arf);
		address_arf = (TextView) fv.findViewById(R.id.address_arf);
		type_arf = (TextView) fv.findViewById(R.id.type_arf);
		records_lists = (ListViewNoScroll) fv.findViewById(R.id.records_lists);
		return fv;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The views cached in onCreateView are used here, which relies on the lifecycle calling
		// onCreateView first.
		super.onActivityCreated(savedInstanceState);
		/*
		 * 相册详情
		 */
		startime_arf.setText("出发时间：2014-10-22");
		daynum_arf.setText("游玩天数：5天");
		address_arf.setText("地点：黄山");
		type_arf.setText("类型：长图文");

		// The adapter receives the fragment itself rather than a Context, which gives it access to
		// public members such as LoadRecordImg.
		AtlasRecaordsAdapter adapter = new AtlasRecaordsAdapter(this,
				getAtlasRecordDate());
		records_lists.setAdapter(adapter);

	}

	/**
	 * Shows imgpath in imgv and ties pbar to the load: it is shown when loading starts and hidden
	 * on completion or failure. Both views are final because the anonymous listener uses them
	 * after this method has returned.
	 */
	public void LoadRecordImg(String imgpath, final ImageView imgv,
			final ProgressBar pbar) {

		// Images are cached in memory and on disk so that repeat loads can skip the network. They
		// are decoded as RGB_565, two bytes per pixel with no alpha, which is half the memory of
		// ARGB_8888.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(imgpath, imgv, options,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						pbar.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						String message = null;
						// The failure type is mapped to a message that is only logged. The user
						// sees the default_bg2 image in place of the picture.
						switch (failReason.getType()) {
						case IO_ERROR:
							message = "下载错误";
							break;
						case DECODING_ERROR:
							message = "图片无法显示";
							break;
						case NETWORK_DENIED:
							message = "网络有问题，无法下载";
							break;
						case OUT_OF_MEMORY:
							message = "图片太大无法显示";
							break;
						case UNKNOWN:
							message = "未知的错误";
							break;
						}
						Log.d("xwj", "精彩游记中：" + message);

						imgv.setImageResource(R.drawable.default_bg2);
						pbar.setVisibility(View.GONE);

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						pbar.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * Builds a fixed list of six records, each with an image URL and a text; the first and fifth
	 * records share the same image URL.
	 */
	private ArrayList<AtlasRecord> getAtlasRecordDate() {
		ArrayList<AtlasRecord> array_list = new ArrayList<AtlasRecord>();
		AtlasRecord ar1 = new AtlasRecord();
		ar1.img_record = "http://pic.nipic.com/2007-12-22/20071222144424844_2.jpg";
		ar1.record = " 生活不是等暴风雨过去，而是学会在风雨中跳舞。";
		array_list.add(ar1);

		AtlasRecord ar2 = new AtlasRecord();
		ar2.img_record = "http://pica.nipic.com/2008-02-17/20082170635465_2.jpg";
		ar2.record = " 　1、如果你改变不了世界，也不要让世界改变纯真的你。2、无论如何，都不要将自己的生活建立在别人的基础上，不然等到那个人离开的时候，你的生活也就跟着轰然倒塌了。你必须要有一些属于自己的东西，任凭是谁也拿不走的，来支撑你的人生。";
		array_list.add(ar2);

		AtlasRecord ar3 = new AtlasRecord();
		ar3.img_record = "http://img.dapixie.com/uploads/allimg/120312/1-120312104R9.jpg";
		ar3.record = " 如果遇到一个喜欢跟你忽冷忽热的人，请转身离开。如果遇到一个喜欢跟你经常不复短信玩躲猫猫的人，请果断离开。如果遇到一个喜欢跟你暧昧却不给任何约定承诺的人，请加速离开。";
		array_list.add(ar3);

		AtlasRecord ar4 = new AtlasRecord();
		ar4.img_record = "http://pic7.nipic.com/20100510/4525156_135014026579_2.jpg";
		ar4.record = " 王之涣这首写戍边士兵的怀乡情。写得苍凉慷慨，悲而不失其壮，虽极力渲染戍卒不得还乡的怨情，但丝毫没有半点颓丧消沉的情调，充分表现出盛唐诗人的豁达广阔胸怀。";
		array_list.add(ar4);

		AtlasRecord ar5 = new AtlasRecord();
		ar5.img_record = "http://pic.nipic.com/2007-12-22/20071222144424844_2.jpg";
		ar5.record = " 溪水急著要流向海洋,浪潮却渴望重回土地,在绿树白花的篱前,曾那样轻易地挥手道别,而沧桑了二十年後我们的魂魄,却夜夜归来微风拂过时便化作满园的郁香";
		array_list.add(ar5);

		AtlasRecord ar6 = new AtlasRecord();
		ar6.img_record = "http://pic16.nipic.com/20110829/7655542_143728547000_2.jpg";
		ar6.record = " 美丽的梦和美丽的诗,一样都是可遇而不可求的常常在最没能料到的时刻里出现.";
		array_list.add(ar6);

		return array_list;
	}

}
