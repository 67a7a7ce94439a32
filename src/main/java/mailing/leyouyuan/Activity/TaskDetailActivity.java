/*
 * Displays one task's title and rewards from Intent extras and loads its detail list from the
 * server. onCreate fills the header, shows action_btn only when ISSUBMIT is "1", then runs
 * getTaskDetailThread on a single-thread executor. That request is given mhand: code 2 parses the
 * JSON into TaskMore items for the list, and code 1 shows a network error toast. The action button
 * forwards the task id, title and both rewards to TaskSendInfoActivity.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.adapters.TaskDetailAdapter;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.objects.TaskMore;
import mailing.leyouyuan.objects.TaskMoreParse;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp2;

import org.json.JSONObject;

/**
 * 任务详情
 */
public class TaskDetailActivity extends Activity
{
	@ViewInject(R.id.list_detail)
	private ListView list_detail;

	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	
	@ViewInject(R.id.tv_award_mileage)
	private TextView tv_award_mileage;
	
	@ViewInject(R.id.tv_award_gold)
	private TextView tv_award_gold;
	
	@ViewInject(R.id.action_btn)
	private Button action_btn;
	
	private AppsLoadingDialog lodingdialog;
	private ExecutorService singleThreadExecutor;
	private HttpHandHelp2 httphelper = null;
	private String taskid;
	private String tasktitle;
	private String issubmit;
	private int award1;
	private int award2;
	private TaskDetailAdapter adapter;

	/**
	 * Created on the main thread, so its messages run there and the adapter can be set even though
	 * the request ran on the worker thread.
	 */
	private Handler mhand = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case 1:
					AppsToast.toast(TaskDetailActivity.this, Toast.LENGTH_SHORT, "网络异常，请稍后重试！");
					break;
				case 2:
					TaskMoreParse tmp = new TaskMoreParse((JSONObject) msg.obj);
					ArrayList<TaskMore> array_taskmore = tmp.getTaskMoreListData();
					Log.d("xwj", "数据长度：" + array_taskmore.size());
					adapter = new TaskDetailAdapter(TaskDetailActivity.this, array_taskmore);
					list_detail.setAdapter(adapter);
					break;
				default:
					break;
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taskdetail_layout);
		// Must come before any use of the @ViewInject fields below, which stay null until
		// injected.
		ViewUtils.inject(this);
		lodingdialog = new AppsLoadingDialog(this);
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		httphelper = HttpHandHelp2.getInstance(this);
		action_btn.setOnClickListener(new MyOnClickListener());
		Intent intent = getIntent();
		taskid = intent.getStringExtra("TaskId");
		tasktitle=intent.getStringExtra("TaskTitle");
		// A missing reward extra falls back to 0, so its label then reads a reward of 0.
		award1=intent.getIntExtra("AWARD1", 0);
		award2=intent.getIntExtra("AWARD2", 0);
		issubmit=intent.getStringExtra("ISSUBMIT");
		tv_title.setText(tasktitle);
		tv_award_mileage.setText("奖励程："+award1);
		tv_award_gold.setText("奖励金币："+award2);
		// Only the string "1" shows the button; any other value hides it with GONE, which also
		// frees its space in the layout.
		if (issubmit.equals("1"))
		{
			action_btn.setVisibility(View.VISIBLE);
		}
		else
		{
			action_btn.setVisibility(View.GONE);
		}
		singleThreadExecutor.execute(new getTaskDetailThread());
	}

	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void onDestroy()
	{
		super.onDestroy();
		// Stops new submissions; a detail request already running is not interrupted by shutdown.
		singleThreadExecutor.shutdown();
	}

	public void back(View view)
	{
		finish();
	}

	private class MyOnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// Only action_btn is given this listener, so the switch has one real case.
			switch (v.getId())
			{
				case R.id.action_btn:
					// Passes the same keys this screen read, except ISSUBMIT, so the next screen
					// gets the title, both rewards and the id.
					Intent intent=new Intent(TaskDetailActivity.this, TaskSendInfoActivity.class);
					intent.putExtra("TaskTitle", tasktitle);
					intent.putExtra("AWARD1", award1);
					intent.putExtra("AWARD2", award2);
					intent.putExtra("TaskId", taskid);
					startActivity(intent);
					break;
				default:
					break;
			}
		}
	}

	private class getTaskDetailThread implements Runnable
	{
		@Override
		public void run()
		{
			httphelper.getTaskDetail(TaskDetailActivity.this, taskid, mhand, lodingdialog);
		}
	}

}
