/*
 * Shows the current user's task list and claims task rewards. In onCreate, if the network is up, a
 * single-thread executor runs a list request through HttpHandHelp2, which replies to mhand. Reply
 * 0 refills array_task, the list TaskAdapter displays, and sets MultiStateView to content or
 * empty; replies 1 and 1000 show the error state. While the activity is resumed, EventBus award
 * events each queue a getawardthread on the same executor, and a successful reply toasts the
 * reward and drops that task from the list. Tapping a row opens a detail or submission screen,
 * depending on the task's flags.
 */
package mailing.leyouyuan.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.adapters.TaskAdapter;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.defineView.MultiStateView;
import mailing.leyouyuan.objects.EventAction;
import mailing.leyouyuan.objects.Task;
import mailing.leyouyuan.objects.TaskParse;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp2;
import mailing.leyouyuan.tools.Util;

import org.json.JSONObject;

@SuppressLint("ViewHolder")
public class TaskOrdersActivity extends Activity {

	@ViewInject(R.id.list_task)
	private ListView list_task;
	@ViewInject(R.id.statu_view)
	private MultiStateView statu_view;
	@ViewInject(R.id.nonet_tip)
	private TextView nonet_tip;

	private String userid, sessionid;
	private AppsLoadingDialog lodingdialog;
	private HttpHandHelp2 httphelper = null; // http请求工具
	private ExecutorService singleThreadExecutor;
	private TaskAdapter adapter;
	private ArrayList<Task> array_task;

	private Task tk_event = null;

	/**
	 * Runs on the thread that created the activity, so each branch may touch views; msg.what picks
	 * the branch, and codes not listed here are ignored.
	 */
	private Handler mhand = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0: // 任务列表数据
				// array_task is the same object passed to TaskAdapter in onCreate, so it is
				// emptied and refilled in place rather than reassigned.
				if (array_task.size() > 0) {
					array_task.clear();
				}
				ArrayList<Task> array_task_temp = new ArrayList<Task>();
				// msg.obj must be a JSONObject for reply 0; TaskParse turns it into the Task list.
				TaskParse tp = new TaskParse((JSONObject) msg.obj);
				array_task_temp = tp.getTaskDate();
				if (array_task_temp.size() > 0) {
					// 0：显示内容
					statu_view.setViewState(MultiStateView.VIEW_STATE_CONTENT);
					array_task.addAll(array_task_temp);
					adapter.notifyDataSetChanged();
				} else {
					// 2：无数据
					statu_view.setViewState(MultiStateView.VIEW_STATE_EMPTY);
				}
				// addAll copied the element references into array_task, so clearing the temporary
				// list leaves the displayed rows intact.
				array_task_temp.clear();
				break;
			case 1: // 获取数据失败
				statu_view.setViewState(MultiStateView.VIEW_STATE_ERROR);
				break;
			case 2: // 领奖成功
				JSONObject obj = (JSONObject) msg.obj;
				// tk_event is set to the task of this reply just before it is handled here, so
				// the toast and removal refer to that task, even if several requests were queued.
				AppsToast.toast(TaskOrdersActivity.this, Toast.LENGTH_LONG, "恭喜获得"+ tk_event.getmilage+ "里程和"+ tk_event.getgold+ "金币的奖励哦");
				// Removes the first entry equal to tk_event; if none matches, the list is
				// unchanged and the notify only redraws.
				array_task.remove(tk_event);
				adapter.notifyDataSetChanged();
				break;
			case 3: // 领奖失败
				AppsToast.toast(TaskOrdersActivity.this, Toast.LENGTH_LONG, "领奖失败，请稍后再领！");
				break;
			case 1000: // 获取数据失败
				statu_view.setViewState(MultiStateView.VIEW_STATE_ERROR);
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taskorder_layout);
		lodingdialog = new AppsLoadingDialog(this);

		// One worker thread means list loads and award claims run one at a time, in the order they
		// were submitted.
		singleThreadExecutor = Executors.newSingleThreadExecutor();

		httphelper = HttpHandHelp2.getInstance(this);
		userid = AppsSessionCenter.getCurrentMemberId();
		sessionid = AppsSessionCenter.getSessionId();

		// The @ViewInject fields are null until this call, so every view access below must come
		// after it.
		ViewUtils.inject(this);
		list_task.setOnItemClickListener(new MyOnItemClickListener());
		
		nonet_tip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Util.isNetworkConnected(TaskOrdersActivity.this)) {
					nonet_tip.setVisibility(View.GONE);
					statu_view.setVisibility(View.VISIBLE);
					// 3：加载中
					statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);
					singleThreadExecutor.execute(new getTaskListThread());
				} else {
					statu_view.setVisibility(View.GONE);
					nonet_tip.setVisibility(View.VISIBLE);
				}
			}
		});
		
		// Initial load: with a network, the loading state shows until mhand gets the reply;
		// without one, only the tap-to-retry tip is visible.
		if (Util.isNetworkConnected(this)) {
			nonet_tip.setVisibility(View.GONE);
			statu_view.setVisibility(View.VISIBLE);
			statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);
			singleThreadExecutor.execute(new getTaskListThread());
		} else {
			statu_view.setVisibility(View.GONE);
			nonet_tip.setVisibility(View.VISIBLE);
		}
		
		// 1：出错页面上的重试按钮
		statu_view.getView(1).findViewById(R.id.retry)
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike nonet_tip, the error page's retry goes straight to loading without
				// checking the network first.
				statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);
				singleThreadExecutor.execute(new getTaskListThread());
			}
		});
		
		// The adapter and mhand share this list, and mhand mutates it in place.
		array_task = new ArrayList<Task>();
		adapter = new TaskAdapter(this, array_task);
		list_task.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Registering here and unregistering in onPause means award events reach onEvent only
		// while this screen is in the foreground.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// shutdown lets requests already queued finish but rejects new ones.
		singleThreadExecutor.shutdown();
	}

	/**
	 * Tasks with hasmore == 1 open TaskDetailActivity; other tasks open TaskSendInfoActivity only
	 * when issubmit == 1, so a tap on any other row does nothing.
	 */
	private class MyOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Task tk = array_task.get(position);
			if (tk.hasmore == 1) {
				Intent intent = new Intent(TaskOrdersActivity.this, TaskDetailActivity.class);
				intent.putExtra("TaskTitle", tk.title);
				intent.putExtra("AWARD1", tk.getmilage);
				intent.putExtra("AWARD2", tk.getgold);
				intent.putExtra("TaskId", tk.tid + "");
				intent.putExtra("ISSUBMIT", Integer.toString(tk.issubmit));
				TaskOrdersActivity.this.startActivity(intent);
			} else {
				if (tk.issubmit == 1) {
					Intent intent = new Intent(TaskOrdersActivity.this, TaskSendInfoActivity.class);
					intent.putExtra("TaskTitle", tk.title);
					intent.putExtra("AWARD1", tk.getmilage);
					intent.putExtra("AWARD2", tk.getgold);
					intent.putExtra("TaskId", tk.tid + "");
					TaskOrdersActivity.this.startActivity(intent);
				}
			}
		}
	}

	private class getTaskListThread implements Runnable {
		@Override
		public void run() {
			httphelper.getUserTaskDate(TaskOrdersActivity.this, userid, mhand, lodingdialog);
		}
	}

	/**
	 * hand starts as mhand; onEvent replaces it with a wrapper so the reply can be matched to its
	 * task.
	 */
	private class getawardthread implements Runnable {
		int whataction, taskid;
		Handler hand = mhand;

		public getawardthread(int whataction, int taskid) {
			this.whataction = whataction;
			this.taskid = taskid;
		}

		@Override
		public void run() {
			httphelper.getTaskAward(TaskOrdersActivity.this, whataction, hand, userid, sessionid,
					Integer.toString(taskid), lodingdialog);
		}
	}

	/**
	 * The task is read from the event under key 100; a null result sends no request.
	 */
	public void onEvent(EventAction event) {
		tk_event = (Task) event.getEventObject(100);
		if (tk_event != null) {
			// tk keeps this event's task even after a later onEvent overwrites tk_event.
			final Task tk = tk_event;
			getawardthread award = new getawardthread(2, tk.tid);
			award.hand = new Handler(Looper.getMainLooper()) {
				public void handleMessage(android.os.Message msg) {
					if (msg.what == 2) {
						tk_event = tk;
					}
					// Calls mhand's switch directly on the main looper instead of posting a second
					// message.
					mhand.handleMessage(msg);
				}
			};
			singleThreadExecutor.execute(award);
		}
	}

	/**
	 * Orders a higher type first: types 3 and 1 give -1, so 3 sorts before 1; equal types give 0,
	 * and a null on either side gives 1.
	 */
	public class ComparatorImpl implements Comparator<Task> {
		@Override
		public int compare(Task o1, Task o2) {
			if (o1 == null || o2 == null) {
				return 1;
			}
			if (o1.type > o2.type) {
				return -1;
			}
			if (o1.type == o2.type) {
				return 0;
			} else {
				return 1;
			}
		}
	}

	public void back(View view) {
		this.finish();
	}
}
