/*
 * Builds the task list rows, each showing a title, mileage and gold awards, with a type header
 * when the type changes from the row above. The fields gstatus, fnum, hasmore, totalnum and
 * issubmit decide which of the award button, check mark and progress text is visible. issubmit is
 * applied last, so it wins. Tapping the award button posts an EventAction carrying the row's Task
 * on the default EventBus, where subscribers handle the claim. Headers only group tasks correctly
 * if the list keeps tasks of equal type next to each other.
 */
package mailing.leyouyuan.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.objects.EventAction;
import mailing.leyouyuan.objects.Task;

//任务列表
@SuppressLint("ViewHolder")
public class TaskAdapter extends BaseAdapter {

	private Context mcon;
	private LayoutInflater mInflater;
	private ArrayList<Task> array_task;
	/**
	 * These view fields are reassigned on every getView call and used only inside that call, so
	 * they always point at the most recently built row.
	 */
	private TextView tk_type, tk_title, tk_award1, tk_award2;
	private Button award_btn;
	private ImageView flag_right;
	private TextView tip_progree;
	private Task tk_last;

	public TaskAdapter(Context mcon, ArrayList<Task> array_task) {
		super();
		this.array_task = array_task;
		this.mcon = mcon;
		mInflater = LayoutInflater.from(mcon);
	}

	@Override
	public int getCount() {

		return array_task.size();
	}

	@Override
	public Object getItem(int position) {

		return array_task.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View cv, ViewGroup parent) {
		// A new row is inflated on every call and cv is ignored. Visibility set for one task
		// therefore never carries over to another row.
		View view = mInflater.inflate(R.layout.task_item_layout, null);
		Task tk = array_task.get(position);
		tk_type = (TextView) view.findViewById(R.id.tk_type);
		tk_title = (TextView) view.findViewById(R.id.tk_title);
		tk_award1 = (TextView) view.findViewById(R.id.tk_award1);
		tk_award2 = (TextView) view.findViewById(R.id.tk_award2);
		award_btn = (Button) view.findViewById(R.id.award_btn);
		award_btn.setOnClickListener(new MyOnClickListener(tk));
		flag_right = (ImageView) view.findViewById(R.id.flag_right);
		tip_progree = (TextView) view.findViewById(R.id.tip_progree);
		// The first row always gets a header. A type other than 1, 2 or 3 leaves the header text
		// as the layout defines it.
		if (position == 0) {
			tk_type.setVisibility(View.VISIBLE);
			switch (tk.type) {
			case 1:
				tk_type.setText("新手任务");
				break;
			case 2:
				tk_type.setText("进阶任务");
				break;
			case 3:
				tk_type.setText("高级任务");
				break;
			}
		}
		if (position > 0) {
			tk_last = array_task.get(position - 1);
			// Example: types 1, 1, 2 give a header on rows 0 and 2 and hide it (GONE) on row 1.
			if (tk.type != tk_last.type) {
				tk_type.setVisibility(View.VISIBLE);
				switch (tk.type) {
				case 1:
					tk_type.setText("新手任务");
					break;
				case 2:
					tk_type.setText("进阶任务");
					break;
				case 3:
					tk_type.setText("高级任务");
					break;
				}

			} else {
				tk_type.setVisibility(View.GONE);
			}
		}
		tk_title.setText(tk.title);
		tk_award1.setText("奖励里程：" + tk.getmilage + "Km");
		tk_award2.setText("奖励金币：" + tk.getgold);

		// 如果任务已完成, 显示领奖
		if (tk.gstatus == 1) {
			Log.d("tasklog", "1我执行啦：");
			flag_right.setVisibility(View.GONE);
			award_btn.setVisibility(View.VISIBLE);
			tip_progree.setVisibility(View.GONE);
			award_btn.setText("领 奖");
		} else {
			Log.d("tasklog", "2我执行啦：");
			if (tk.fnum == 0) {
				// 如果任务未开始: hasmore 为 0 时显示进度, 否则显示√
				if (tk.hasmore == 0) {
					flag_right.setVisibility(View.INVISIBLE);
					award_btn.setVisibility(View.GONE);
					tip_progree.setVisibility(View.VISIBLE);
					tip_progree.setText(tk.fnum + "/" + tk.totalnum);
				} else {
					flag_right.setVisibility(View.VISIBLE);
					award_btn.setVisibility(View.GONE);
					tip_progree.setVisibility(View.GONE);
				}

			} else if (tk.fnum > 0 && tk.fnum < tk.totalnum) { // 如果任务进行中 显示进度:
				flag_right.setVisibility(View.GONE);
				award_btn.setVisibility(View.GONE);
				tip_progree.setVisibility(View.VISIBLE);
				tip_progree.setText("进度:" + tk.fnum + "/" + tk.totalnum);
			}
		}

		// 如果该条 任务 已经被提交！
		if (tk.issubmit == 1) {
			flag_right.setVisibility(View.VISIBLE);
			award_btn.setVisibility(View.GONE);
			tip_progree.setVisibility(View.GONE);
		}

		return view;
	}

	// 按钮事件
	private class MyOnClickListener implements View.OnClickListener {

		Task tk0;

		public MyOnClickListener(Task tk0) {
			super();
			this.tk0 = tk0;
		}

		@Override
		public void onClick(View v) {
			// The listener holds the Task from bind time and sends it with action code 100.
			EventAction abc = new EventAction(tk0, 100);
			EventBus.getDefault().post(abc);
		}
	}
}
