/*
 * Local store for pickup models, built on BaseDao with its own DatabaseHelper.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.ahibernate.model.BuildTakeModel;

import java.util.List;

/**
 * 取件（揽件）本地数据（BUILD_TAKE）
 */
public class TakeTaskManager extends BaseDao<BuildTakeModel> {

	public TakeTaskManager(Context context) {
		super(new DatabaseHelper(context), BuildTakeModel.class);
	}

	/** 全部取件，按创建时间倒序 */
	public List<BuildTakeModel> getTasks() {
		// Newest first by CREAT_TIME; no selection arguments are bound.
		return query("select * from " + tableName + " order by CREAT_TIME desc", null);
	}
}
