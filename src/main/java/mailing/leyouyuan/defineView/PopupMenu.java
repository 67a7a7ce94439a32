package mailing.leyouyuan.defineView;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.objects.MenuItem;

/**
 * 弹出菜单：add添加条目，show在锚点View下方弹出（锚点为null时在屏幕中间），点中一项即关闭并回调onItemSelected。
 */
public class PopupMenu {

	private Context context;
	private String headerTitle;
	private ArrayList<MenuItem> items = new ArrayList<MenuItem>();
	private OnItemSelectedListener listener;

	public interface OnItemSelectedListener {
		void onItemSelected(MenuItem item);
	}

	public PopupMenu(Context context) {
		this.context = context;
	}

	public void add(int itemId, String title) {
		items.add(new MenuItem(itemId, title));
	}

	public void setHeaderTitle(String title) {
		headerTitle = title;
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		this.listener = listener;
	}

	public void show(View anchor) {
		View content = LayoutInflater.from(context).inflate(R.layout.popup_menu, null);
		TextView header = (TextView) content.findViewById(R.id.popup_header);
		if (headerTitle != null) {
			header.setText(headerTitle);
			header.setVisibility(View.VISIBLE);
		}
		ArrayList<String> titles = new ArrayList<String>();
		for (MenuItem item : items)
			titles.add(item.getTitle());
		ListView list = (ListView) content.findViewById(R.id.popup_list);
		list.setAdapter(new ArrayAdapter<String>(context, R.layout.pomenu_item, titles));
		final PopupWindow window = new PopupWindow(content,
				(int) (160 * context.getResources().getDisplayMetrics().density), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		window.setBackgroundDrawable(new ColorDrawable(0xffffffff));
		window.setOutsideTouchable(true);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				window.dismiss();
				if (listener != null)
					listener.onItemSelected(items.get(position));
			}
		});
		if (anchor == null) {
			window.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		} else {
			window.showAsDropDown(anchor);
		}
	}
}
