/*
 * Looks up address rows by parent_id or add_id through BaseDao's query; each id is turned into a
 * string and bound to the single "?" placeholder.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.ahibernate.model.AddressModle;

import java.util.List;

public class AddressDao extends BaseDao<AddressModle> {
	public AddressDao(Context context) {
		super(new DatabaseHelper(context), AddressModle.class);
	}

	public List<AddressModle> findByParentId(int parentId) {
		return query("select * from " + tableName + " where parent_id = ?", new String[]{parentId + ""});
	}
	public AddressModle findByAddId(Long addId) {
		// null when no row matches. A null id binds as "null", so it matches no row.
		List<AddressModle> list = query("select * from " + tableName + " where add_id = ?", new String[]{addId + ""});
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * Same query as findByParentId, but it takes a long so that ids beyond the int range can be
	 * bound.
	 */
	public List<AddressModle> findByParentIdLong(long parentId) {
		return query("select * from " + tableName + " where parent_id = ?", new String[]{parentId + ""});
	}
}
