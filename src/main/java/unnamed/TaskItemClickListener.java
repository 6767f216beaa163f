/*
 * Opens the detail screen for a tapped task row. The task is first stored as TaskData's current
 * task, because the launch calls pass no task themselves. Send tasks go to the send details screen
 * and all others through openTakeTask. TakeTaskItemClickListener also uses openTakeTask, so the
 * choice between the grab-order and ordinary pickup screens is made in one place.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.renlarel.express.activity.SendTaskDetailsActivity;
import com.renlarel.express.activity.TakeTaskDetailsActivity;
import com.renlarel.express.activity.fragment.BaseFragmentNew;
import com.renlarel.express.activity.fragment.TaskFragmentNew;
import com.renlarel.express.activity.grabbill.GrabBillTaskDetailActivity;
import com.renlarel.express.ahibernate.model.Task;
import com.renlarel.express.entity.TaskData;

import java.util.List;

/**
 * 点击任务：记为当前任务，派件任务打开派件详情，取件任务打开取件详情（抢单得来的打开抢单任务详情）
 */
public class TaskItemClickListener implements AdapterView.OnItemClickListener {

	public TaskItemClickListener(TaskFragmentNew fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		List<Task> tasks = TaskFragmentNew.getCurrentTasks(fragment);
		// position 0 is the list header
		if (tasks == null || position < 1 || position > tasks.size()) {
			// A null list or a position outside 1..size opens nothing; position 1 maps to
			// tasks[0].
			return;
		}
		Task task = tasks.get(position - 1);
		TaskData.getInstance().setCurrentTask(task);
		if (task.getTask_type() == Task.TYPE_SEND) {
			fragment.startActivityForCode(SendTaskDetailsActivity.class, SendTaskDetailsActivity.TYPE_DISPATCH_TASK,
					true, TaskFragmentNew.REQUEST_SEND_TASK);
		} else {
			openTakeTask(fragment, task, TaskFragmentNew.REQUEST_TAKE_TASK);
		}
	}

	/** 取件任务详情；抢单任务（task_flag 非 0）用抢单任务详情 */
	static void openTakeTask(BaseFragmentNew fragment, Task task, int requestCode) {
		// The request code is the caller's: REQUEST_TAKE_TASK from the task list,
		// REQUEST_REMOVE_TASK from the pickup list.
		if (task.getTask_flag() != 0) {
			fragment.startActivityForCode(GrabBillTaskDetailActivity.class,
					GrabBillTaskDetailActivity.FLAG_GRAB_BILL_TASK, true, requestCode);
		} else {
			fragment.startActivityWithFlag(TakeTaskDetailsActivity.class, true, requestCode);
		}
	}

	final TaskFragmentNew fragment;
}
