/*
 * Loads a car-service screen in two chained requests on one worker thread. onCreate fetches the ad
 * banner with code 100 and type 1. When that response reaches mHand, the banner is filled and the
 * service list is requested with code 101 and type 2. When the list arrives, it is shown in a
 * grid. The adapter and item-click listener read carserver_list directly, so they depend on it
 * being set by the 101 response.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flycoBanner.widget.Banner.base.BaseBanner;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.defineView.NoScrollGridView;
import mailing.leyouyuan.defineView.SimpleImageBanner;
import mailing.leyouyuan.objects.BannerItem;
import mailing.leyouyuan.objects.BannerItemParse;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.HttpHandHelp6;

import org.json.JSONObject;

public class CarServerActivity extends Activity {

	@ViewInject(R.id.layout_menu1)
	private RelativeLayout layout_menu1;
	@ViewInject(R.id.layout_menu2)
	private RelativeLayout layout_menu2;
	@ViewInject(R.id.layout_menu3)
	private RelativeLayout layout_menu3;
	@ViewInject(R.id.sib_indicator_right_with_text)
	private SimpleImageBanner sib = null;// 广告sib
	@ViewInject(R.id.mgidview)
	private NoScrollGridView mgidview = null;

	private Intent intent = null;
	private HttpHandHelp6 httphelp6 = null;// 用于得到汽车服务的服商的http类
	private ExecutorService singleThreadExecutor = null;
	private ArrayList<BannerItem> ad_list = null;// 广告的数据源
	/**
	 * Replaced on each 101 response; the adapter holds no copy and reads this field live.
	 */
	private ArrayList<BannerItem> carserver_list = null;
	private BannerItemParse bip = null;

	private Handler mHand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				// Both responses go through the same parser and are read with getAdArray.
				bip = new BannerItemParse((JSONObject) msg.obj);
				ad_list = bip.getAdArray();
				// An empty ad list leaves the banner unset and unscrolled.
				if (ad_list.size() > 0) {
					sib_indicator_right_with_text(ad_list);
				}
				// A response can arrive after onDestroy has shut the executor down, and submitting
				// then would throw RejectedExecutionException, so the second request is skipped
				// instead.
				if (!singleThreadExecutor.isShutdown()) {
					singleThreadExecutor.execute(new AdAndExternalThread(101, 2));// 获取列表
				}
				break;
			case 101:
				bip = new BannerItemParse((JSONObject) msg.obj);
				carserver_list = bip.getAdArray();
				// An empty service list leaves the grid with no adapter, so no items appear and no
				// item clicks occur.
				if (carserver_list.size() > 0) {
					CarServiceAdapter carAdapter = new CarServiceAdapter();
					mgidview.setAdapter(carAdapter);
				}
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.csa_layout);
		ViewUtils.inject(this);

		mgidview.setOnItemClickListener(new MyOnItemClickListener());

		httphelp6 = HttpHandHelp6.getInstance_2(this);
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		singleThreadExecutor.execute(new AdAndExternalThread(100, 1));// 获取广告栏数据
	}

	@Override
	protected void onDestroy() {
		// Stops the chain: tasks already submitted still run, but the handler's check above blocks
		// any follow-up request.
		singleThreadExecutor.shutdown();
		super.onDestroy();
	}

	// 广告的滚动条
	private void sib_indicator_right_with_text(
			final ArrayList<BannerItem> array_ad) {
		// The source list must be set before scrolling starts.
		sib.setSource(array_ad).startScroll();
		sib.setOnItemClickL(new BaseBanner.OnItemClickL() {
			@Override
			public void onItemClick(int position) {
			}
		});
	}

	public void back(View view) {
		finish();
	}

	/**
	 * 用于获取广告，和服务器的线程
	 * */
	private class AdAndExternalThread implements Runnable {

		/**
		 * whataction is the message code the handler receives back, and type is sent to the server
		 * as a string. The shown calls use 100 with 1 for ads and 101 with 2 for the service list.
		 */
		private int whataction = 0;
		private int type = 0;

		/**
		 * 
		 * @param whataction
		 *            : 100------获取广告时，101---------获取汽车服务商时
		 *            */
		private AdAndExternalThread(int whataction, int type) {
			this.whataction = whataction;
			this.type = type;
		}

		@Override
		public void run() {
			// type + "" turns the int into its decimal string, e.g. 2 becomes "2".
			httphelp6.getAdAndExternal(CarServerActivity.this, whataction,
					mHand, type + "", null);
		}
	}

	/**
	 * Created only after a non-empty list arrives, so getCount never sees an empty list at
	 * creation.
	 */
	private class CarServiceAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return carserver_list.size();
		}

		@Override
		public Object getItem(int position) {
			return carserver_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convert, ViewGroup parent) {
			ViewHolder vh = null;
			// Rows are inflated only when no recycled view is offered; the child views are cached
			// in the tag so reused rows skip findViewById.
			if (convert == null) {
				vh = new ViewHolder();
				convert = LayoutInflater.from(CarServerActivity.this).inflate(
						R.layout.caritem_grdview, null);
				vh.iv_item = (ImageView) convert.findViewById(R.id.iv_item);
				vh.tv_item = (TextView) convert.findViewById(R.id.tv_item);
				convert.setTag(vh);
			} else {
				vh = (ViewHolder) convert.getTag();
			}
			BannerItem bi = carserver_list.get(position);
			// An empty URL shows the fx0 placeholder directly, and a failed Picasso load falls
			// back to the same image.
			if (!AppsCommonUtil.stringIsEmpty(bi.imgUrl)) {
				Picasso.with(CarServerActivity.this).load(bi.imgUrl)
						.error(R.drawable.fx0).into(vh.iv_item);
			} else {
				vh.iv_item.setImageResource(R.drawable.fx0);
			}
			vh.tv_item.setText(bi.title);
			return convert;
		}

		private class ViewHolder {
			ImageView iv_item;
			TextView tv_item;
		}
	}

	private class MyOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The grid gets items only after the adapter is set from a non-empty list, so this
			// guard only blocks an empty list.
			if (carserver_list.size() > 0) {
				BannerItem bi = carserver_list.get(position);
				Log.d("xwj", bi.title);
			}
		}
	}
}
