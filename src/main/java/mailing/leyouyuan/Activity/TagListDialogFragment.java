/*
 * Shows a dialog grid of tags the user can toggle and returns the chosen ones to a listener
 * supplied by the caller. The who string given to the constructor decides in onCreate which loader
 * runs on a one-shot background executor: "ERA" runs the route-tag request, "CEA" the merchant-tag
 * request, and anything else loads nothing. mhand parses the reply into array_tags, marks every
 * position in map false and binds the adapter. Taps flip map entries, and the confirm button
 * copies the flagged positions into tags for the listener.
 */
package mailing.leyouyuan.Activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.adapters.TagGridListAdapter;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.defineView.NoScrollGridView;
import mailing.leyouyuan.objects.TagMenu;
import mailing.leyouyuan.objects.TagMenuParse;
import mailing.leyouyuan.tools.HttpHandHelp2;
import mailing.leyouyuan.tools.HttpHandHelp6;

import org.json.JSONObject;

/**
 * 标签选择提示框
 * 
 */
public class TagListDialogFragment extends DialogFragment
{
	private NoScrollGridView gv_tags;
	private Button canclebtn;
	private Button surebtn;
	private ArrayList<TagMenu> tags;
	private ArrayList<TagMenu> array_tags;
	/**
	 * Selection flag per grid position, keyed by the same index as array_tags; created in
	 * onCreateView.
	 */
	private HashMap<Integer, Boolean> map;
	private TagGridListAdapter adapter;
	private TextView title_diaglog;
	private Context mcon;
	private TheTagsListener listener;
	private AppsLoadingDialog lodingdialog;
	private ExecutorService singleThreadExecutor;
	private HttpHandHelp2 httphelper = null;
	private HttpHandHelp6 httphelper6 = null;
	private String who = null;

	/**
	 * Codes 4 and 5 are handled identically, so either loader's response builds the same grid;
	 * other codes are ignored.
	 */
	private Handler mhand = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case 4:
					JSONObject job = (JSONObject) msg.obj;
					TagMenuParse tm = new TagMenuParse(job);
					array_tags = tm.getTagMenuDate();
					for (int i = 0; i < array_tags.size(); i++)
					{
						// Every tag starts unselected, which the item-click toggle relies on,
						// since it reads map.get(pos) as a Boolean.
						map.put(i, false);
					}
					adapter = new TagGridListAdapter(getActivity(), array_tags, map);
					gv_tags.setAdapter(adapter);
					break;
				case 5:
					JSONObject job2 = (JSONObject) msg.obj;
					TagMenuParse tm2 = new TagMenuParse(job2);
					array_tags = tm2.getTagMenuDate();
					for (int i = 0; i < array_tags.size(); i++)
					{
						map.put(i, false);
					}
					adapter = new TagGridListAdapter(getActivity(), array_tags, map);
					gv_tags.setAdapter(adapter);
					break;
				default:
					break;
			}
		}
	};

	public interface TheTagsListener
	{
		public void returnTagDate(ArrayList<TagMenu> tagList);
	}

	public TagListDialogFragment(TheTagsListener listener, String who)
	{
		super();
		this.listener = listener;
		this.who = who;
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Height is fixed at 1200 pixels with content width; as the note says, this call belongs
		// in onStart, where the dialog window already exists.
		getDialog().getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, 1200);// 注意！！此方法必须在onStart中
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		mcon = getActivity();
		lodingdialog = new AppsLoadingDialog(mcon);
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		httphelper = HttpHandHelp2.getInstance(mcon);
		httphelper6 = HttpHandHelp6.getInstance_2(mcon);
		if (who.equals("ERA"))
		{
			singleThreadExecutor.execute(new GetHotLineIndexDate());
		}
		else if (who.equals("CEA"))
		{
			singleThreadExecutor.execute(new GetMerChantTagsThread());
		}
		// shutdown still lets the task just submitted run; it only refuses further submissions, so
		// the executor ends once that load finishes.
		singleThreadExecutor.shutdown();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.taglistdialog_layout, container, false);
		title_diaglog = (TextView) v.findViewById(R.id.title_diaglog);
		title_diaglog.setText("标签选择");

		gv_tags = (NoScrollGridView) v.findViewById(R.id.gv_tags);
		canclebtn = (Button) v.findViewById(R.id.canclebtn);
		surebtn = (Button) v.findViewById(R.id.surebtn);

		tags=new ArrayList<TagMenu>();
		map = new HashMap<Integer, Boolean>();

		gv_tags.setSelector(new ColorDrawable(0));

		canclebtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		});

		surebtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 返回数组列表
				if (map.size() > 0)
				{
					// Example: map {0=false, 1=true, 2=true} adds array_tags entries 1 and 2, so
					// the listener gets two tags; with an empty map the listener is not called at
					// all.
					for (int i = 0; i < map.size(); i++)
					{
						if (map.get(i))
						{// true
							tags.add(array_tags.get(i));
						}
					}
					Log.d("xwj", "标签个数：" + tags.size());
					listener.returnTagDate(tags);
				}
				dismiss();
			}
		});

		gv_tags.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
			{
				// Flips the flag for the tapped cell and redraws, so the adapter, which was given
				// this map, shows the new state.
				if (map.get(pos))
				{// true
					map.put(pos, false);
				}
				else
				{
					map.put(pos, true);
				}
				adapter.notifyDataSetChanged();
			}
		});
		return v;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// 设置无标题
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}

	private class GetHotLineIndexDate implements Runnable
	{
		@Override
		public void run()
		{
			httphelper.getHotLinesTopIndexList(mcon, "https://api.tours.example/app_inf/module/activity/getRouteTag.do",
					mhand, lodingdialog);
		}
	}

	private class GetMerChantTagsThread implements Runnable
	{
		@Override
		public void run()
		{
			httphelper6.GetMerchantTags(mcon, 5, mhand, lodingdialog);
		}
	}

}
