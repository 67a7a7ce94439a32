/*
 * Full-screen image viewer that pages through a list of image addresses. onCreate fills urls from
 * one of three Intent extras, in priority order. It then attaches a PagerAdapter that builds a
 * zoomable PhotoView for each page and loads it with ImageLoader. A page-change listener keeps the
 * "n/total" counter in step with the current page. Only in single-image mode with WACTION "E" does
 * a delete button appear. That button returns RESULT_OK with DELETE to the caller and does not
 * delete anything itself.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import mailing.leyouyuan.objects.Photo;
import mailing.photoview.HackyViewPager;
import uk.co.senab.photoview.PhotoView;

/**
 * 看大图：PHOTOS(String[])或MyPHOTOS(ArrayList<Photo>)从POS开始翻看；IMGURL只看一张，WACTION为"E"时可删除，
 * 删除时返回DELETE="delete"
 */
public class PicsLookActivity extends Activity {
	@ViewInject(R.id.pager_pla)
	private HackyViewPager pager_pla;
	@ViewInject(R.id.index_pla)
	private TextView index_pla;
	@ViewInject(R.id.delete_pla)
	private Button delete_pla;

	/**
	 * Filled only in onCreate before the adapter is set and only read afterwards, so getCount
	 * stays stable.
	 */
	private ArrayList<String> urls = new ArrayList<String>();

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picslooklayout);
		ViewUtils.inject(this);
		Intent it = getIntent();
		// PHOTOS takes priority over MyPHOTOS when both are present. Entries from the string array
		// are trimmed; Photo addresses are used as they are.
		if (it.hasExtra("PHOTOS")) {
			for (String s : it.getStringArrayExtra("PHOTOS")) {
				urls.add(s.trim());
			}
		} else if (it.hasExtra("MyPHOTOS")) {
			for (Photo p : (ArrayList<Photo>) it.getSerializableExtra("MyPHOTOS")) {
				urls.add(p.picurl);
			}
		} else {
			// Single-image mode: the list holds exactly one entry, which is null if IMGURL is
			// absent.
			urls.add(it.getStringExtra("IMGURL"));
			if ("E".equals(it.getStringExtra("WACTION"))) {
				delete_pla.setVisibility(View.VISIBLE);
				delete_pla.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent data = new Intent();
						data.putExtra("DELETE", "delete");
						// The caller does the removal in its onActivityResult; this screen only
						// reports the user's choice.
						setResult(RESULT_OK, data);
						finish();
					}
				});
			}
		}
		pager_pla.setAdapter(new PicsAdapter());
		pager_pla.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				index_pla.setText((position + 1) + "/" + urls.size());
			}
		});
		// ViewPager clamps a POS outside the list to the nearest valid page. The next line sets
		// the counter from the resulting page, so POS 2 with 5 addresses shows 3/5.
		int pos = it.getIntExtra("POS", 0);
		pager_pla.setCurrentItem(pos);
		index_pla.setText((pager_pla.getCurrentItem() + 1) + "/" + urls.size());
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Pages are built on demand and removed when destroyed, with no view reuse. The PhotoView
	 * itself is returned as the page key, which is what isViewFromObject compares against.
	 */
	private class PicsAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			PhotoView pv = new PhotoView(PicsLookActivity.this);
			String url = urls.get(position);
			// 本地图片路径加上file://
			if (url != null && !url.contains("://")) {
				url = "file://" + url;
			}
			ImageLoader.getInstance().displayImage(url, pv);
			container.addView(pv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return pv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
