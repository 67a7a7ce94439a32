/*
 * Shows highlight records. When ISHTML is "yes" it shows one record's web page and like button.
 * Otherwise it turns the GoodRecordList extra into one detail fragment per record in a ViewPager
 * and opens on the record whose id equals id_click. The like button stays bound to the record on
 * the current page.
 */
package mailing.leyouyuan.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import mailing.leyouyuan.adapters.MyPageadapter;
import mailing.leyouyuan.objects.AtlasRecord;
import mailing.leyouyuan.objects.GoodRecord;
import mailing.leyouyuan.tools.LikeHelp;
import mailing.leyouyuan.ui.GoodRecordDetailFragment;

/**
 * 精彩记录详情：左右滑动查看同类记录；网页类记录直接显示网页
 */
public class GoodRecordActivity extends FragmentActivity {
	@ViewInject(R.id.title_gra)
	private TextView title_gra;
	@ViewInject(R.id.viewpager_gra)
	private ViewPager viewpager_gra;
	@ViewInject(R.id.web_gra)
	private WebView web_gra;
	@ViewInject(R.id.btn_like_gra)
	private Button btn_like_gra;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goodrecordlayout);
		ViewUtils.inject(this);
		Intent data = getIntent();
		// One LikeHelp serves both modes and is rebound to a record by calling show with that
		// record's id.
		final LikeHelp likehelp = new LikeHelp(this, btn_like_gra, "3");
		if ("yes".equals(data.getStringExtra("ISHTML"))) {
			GoodRecord gr = data.getParcelableExtra("GRECORD");
			likehelp.show(gr.id + "");
			title_gra.setText(gr.gr_title);
			viewpager_gra.setVisibility(View.GONE);
			web_gra.setVisibility(View.VISIBLE);
			web_gra.loadUrl(gr.urlpath);
			// Returning here skips the pager setup, which the web-page mode does not use.
			return;
		}
		// Precondition: the list is non-empty, since the record at index current is read below
		// even when no id matched.
		ArrayList<GoodRecord> grs = (ArrayList<GoodRecord>) data.getSerializableExtra("GoodRecordList");
		int id_click = data.getIntExtra("id_click", 0);
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		// Stays 0 when no record matches id_click, so the first record opens; if ids repeat, the
		// last match wins.
		int current = 0;
		for (int i = 0; i < grs.size(); i++) {
			GoodRecord gr = grs.get(i);
			// The record's fields are copied into the AtlasRecord form that the detail fragment
			// takes.
			AtlasRecord ar = new AtlasRecord();
			ar.title_r = gr.gr_title;
			ar.record = gr.gr_txt;
			ar.img_record = gr.gr_img;
			ar.pubtime = gr.gr_data;
			ar.address = gr.gr_place;
			ar.author = gr.user_n_gr;
			fragments.add(GoodRecordDetailFragment.newInstance(ar, this));
			if (gr.id == id_click) {
				current = i;
			}
		}
		viewpager_gra.setAdapter(new MyPageadapter(getSupportFragmentManager(), fragments));
		viewpager_gra.setCurrentItem(current);
		// The listener is added after setCurrentItem, so it does not see the first page and the
		// like button is bound here directly.
		likehelp.show(grs.get(current).id + "");
		viewpager_gra.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Page index equals list index because fragments were added in list order.
				likehelp.show(grs.get(position).id + "");
			}
		});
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

	public void back(View view) {
		finish();
	}
}
