/*
 * Reads tasks from the local task table, optionally filtered by type, newest first by CREATE_TIME.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.ahibernate.model.Task;

import java.util.List;

/**
 * 取派件任务本地数据（TASK_INFO）
 */
public class TaskDao extends BaseDao<Task> {
	/**
	 * 查询全部类型
	 */
	public static final short TYPE_ALL = 3;

	public TaskDao(Context context) {
		super(new DatabaseHelper(context), Task.class);
	}

	/**
	 * 按任务类型查询，3为全部；按创建时间倒序
	 */
	public List<Task> queryByType(short taskType) {
		// TYPE_ALL skips the filter; any other value, for example 1, is bound to TASK_TYPE as the
		// string "1".
		if (taskType == TYPE_ALL) {
			return query("select * from " + tableName + " order by CREATE_TIME desc", null);
		}
		return query("select * from " + tableName + " where TASK_TYPE = ? order by CREATE_TIME desc",
				new String[]{taskType + ""});
	}

	/**
	 * 同queryByType
	 */
	public List<Task> findByType(short taskType) {
		return queryByType(taskType);
	}
}
