/*
 * Photo picker screen. onCreate runs one MediaStore query through scanImages, which groups image
 * files by parent folder into dirs. It then builds the folder list labels from dirs and shows the
 * first folder in the grid through showDir. Each showDir call sets a new MyAdapter whose first
 * cell is a "TAKEPHOTO" marker. The selection lives in MyAdapter's static mSelectedImage, which is
 * cleared on every open and copied into the "PhotoList" result by the confirm button. EventBus
 * "PICCOUNT" events update the selected-count label.
 */
package com.quarevel.myphotos;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.objects.EventAction;

/**
 * 从手机相册选图：按文件夹显示MediaStore中的图片，第一格为拍照。WHO为调用页面，SMODE为true时多选，
 * 确定后以"PhotoList"返回所选路径；单选时由MyAdapter按WHO直接返回
 */
public class SelectPhotosActivity extends Activity {
	/**
	 * Set to the latest picker in onCreate so other classes can reach it; nothing here resets it
	 * to null.
	 */
	public static SelectPhotosActivity instance = null;
	@ViewInject(R.id.id_gridView)
	private GridView mGirdView;
	@ViewInject(R.id.id_list_dir)
	private ListView mListDir;
	@ViewInject(R.id.id_choose_dir)
	private TextView mChooseDir;
	@ViewInject(R.id.id_total_count)
	private TextView mImageCount;
	@ViewInject(R.id.btn_sure_spa)
	private Button btn_sure_spa;

	private boolean smode;
	private String who;
	// 文件夹路径 -> 其中的图片文件名
	private LinkedHashMap<String, List<String>> dirs = new LinkedHashMap<String, List<String>>();
	private ArrayList<String> dirnames = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myphoto_layout);
		instance = this;
		ViewUtils.inject(this);
		EventBus.getDefault().register(this);
		smode = getIntent().getBooleanExtra("SMODE", false);
		who = getIntent().getStringExtra("WHO");
		// The selection is static, so it must be emptied here or picks from an earlier visit would
		// show as selected and be returned.
		MyAdapter.mSelectedImage.clear();
		// Single-pick mode has no confirm step, so the confirm button and counter are hidden.
		if (!smode) {
			btn_sure_spa.setVisibility(View.GONE);
			mImageCount.setVisibility(View.GONE);
		}
		scanImages();
		// Label example: folder "/sdcard/DCIM/Camera" holding 12 images becomes "Camera(12)".
		for (String dir : dirs.keySet()) {
			dirnames.add(new File(dir).getName() + "(" + dirs.get(dir).size() + ")");
		}
		mListDir.setAdapter(new ArrayAdapter<String>(this, R.layout.list_dir_item, dirnames));
		mListDir.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A fresh copy of the key set is taken on each click, and its position matches the
				// label position because both follow the map's iteration order.
				showDir(new ArrayList<String>(dirs.keySet()).get(position));
				mListDir.setVisibility(View.GONE);
			}
		});
		mChooseDir.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListDir.setVisibility(mListDir.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});
		btn_sure_spa.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				// Copies the current selection into a new list that is sent back as a Serializable
				// extra.
				data.putExtra("PhotoList", new ArrayList<String>(MyAdapter.mSelectedImage));
				setResult(RESULT_OK, data);
				finish();
			}
		});
		// With no images, "" is passed; showDir finds no such key and shows only the take-photo
		// cell under the empty-album label.
		showDir(dirs.isEmpty() ? "" : dirs.keySet().iterator().next());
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void back(View v) {
		finish();
	}

	public void onEvent(EventAction event) {
		int count = event.getCountOfType("PICCOUNT");
		// Only non-negative counts change the label; other values leave the last text in place.
		if (count >= 0) {
			mImageCount.setText("已选" + count + "张");
		}
	}

	// 读出相册中的图片，按所在文件夹归类，新的在前
	private void scanImages() {
		// Only the DATA column (the file path) is read, newest modified first, which sets both
		// folder order and image order within each folder.
		Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " desc");
		// A null cursor leaves dirs empty, and the screen then shows the empty-album state.
		if (c == null) {
			return;
		}
		while (c.moveToNext()) {
			File f = new File(c.getString(0));
			String dir = f.getParent();
			// getParent is null for a path with no separator; such rows cannot be grouped and are
			// skipped.
			if (dir == null) {
				continue;
			}
			if (!dirs.containsKey(dir)) {
				dirs.put(dir, new ArrayList<String>());
			}
			dirs.get(dir).add(f.getName());
		}
		c.close();
	}

	private void showDir(String dir) {
		List<String> items = new ArrayList<String>();
		// The marker is always item 0, so the folder's i-th image sits at grid position i+1.
		items.add("TAKEPHOTO");
		if (dirs.containsKey(dir)) {
			items.addAll(dirs.get(dir));
			mChooseDir.setText(new File(dir).getName());
		} else {
			mChooseDir.setText("相册为空");
		}
		mGirdView.setAdapter(new MyAdapter(this, smode, who, items, R.layout.grid_item, dir));
	}
}
