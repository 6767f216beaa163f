/*
 * Plain BaseDao over Task with its own DatabaseHelper and no extra queries.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.ahibernate.model.Task;

/**
 * 任务本地数据（TASK_INFO）
 */
public class TaskManager extends BaseDao<Task> {

	public TaskManager(Context context) {
		super(new DatabaseHelper(context), Task.class);
	}
}
