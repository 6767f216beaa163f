/*
 * Stores company records in COMP_INFO through BaseDao. save replaces any row that has the same
 * COMP_ID.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.ahibernate.model.CompModel;

/**
 * 网点公司本地数据（COMP_INFO）
 */
public class CompDao extends BaseDao<CompModel> {
	public CompDao(Context context) {
		super(new DatabaseHelper(context), CompModel.class);
	}

	/**
	 * 保存：同COMP_ID的旧记录先删除
	 */
	@Override
	public long save(CompModel comp) {
		// A record without an id deletes nothing and is simply inserted.
		if (comp.getCompId() != null) {
			execute("delete from " + tableName + " where COMP_ID = ?", new Object[]{comp.getCompId()});
		}
		return insert(comp);
	}
}
