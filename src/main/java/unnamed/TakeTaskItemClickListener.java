/*
 * Opens the detail screen for a tapped pickup row, in one of two modes fixed by the constructor.
 * From the pickup task list, the task becomes TaskData's current task and
 * TaskItemClickListener.openTakeTask picks the screen. From my pickups, the BuildTakeModel goes to
 * MyTakeTaskDetailsActivity as the "buildModel" extra.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.renlarel.express.activity.MyTakeTaskDetailsActivity;
import com.renlarel.express.activity.fragment.BaseFragmentNew;
import com.renlarel.express.activity.fragment.MyTakeTaskFragment;
import com.renlarel.express.activity.fragment.TakeTaskListFragment;
import com.renlarel.express.ahibernate.model.BuildTakeModel;
import com.renlarel.express.ahibernate.model.Task;
import com.renlarel.express.entity.TaskData;

import java.util.List;

/**
 * 点击取件：取件列表打开任务详情；我的取件打开取件详情（extra "buildModel"）
 */
public class TakeTaskItemClickListener implements AdapterView.OnItemClickListener {

	public TakeTaskItemClickListener(TakeTaskListFragment fragment) {
		this.listFragment = fragment;
		this.myFragment = null;
	}

	public TakeTaskItemClickListener(MyTakeTaskFragment fragment) {
		this.listFragment = null;
		this.myFragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position 0 is the list header
		if (listFragment != null) {
			List<Task> tasks = TakeTaskListFragment.getTasks(listFragment);
			// Position 1 maps to tasks[0]; rows past the end, such as a footer, are ignored.
			if (position < 1 || position > tasks.size()) {
				return;
			}
			Task task = tasks.get(position - 1);
			TaskData.getInstance().setCurrentTask(task);
			TaskItemClickListener.openTakeTask(listFragment, task, TakeTaskListFragment.REQUEST_REMOVE_TASK);
		} else {
			List<BuildTakeModel> tasks = MyTakeTaskFragment.getTaskList(myFragment);
			if (position < 1 || position > tasks.size()) {
				return;
			}
			Bundle bundle = new Bundle();
			bundle.putSerializable("buildModel", tasks.get(position - 1));
			myFragment.startActivityWithExtras(MyTakeTaskDetailsActivity.class, BaseFragmentNew.NO_FLAGS, false, 0, bundle);
		}
	}

	/**
	 * One of these two is non-null; onItemClick tests listFragment first.
	 */
	final TakeTaskListFragment listFragment;
	final MyTakeTaskFragment myFragment;
}
