/*
 * Local store of express networks, looked up by the network id column.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.ahibernate.model.NetModel;

import java.util.List;

/**
 * 网点本地数据（NET_INFO）；NET_ID相同的网点只存第一条
 */
public class NetDao extends BaseDao<NetModel> {
	public NetDao(Context context) {
		// Each dao creates its own DatabaseHelper.
		super(new DatabaseHelper(context), NetModel.class);
	}

	/**
	 * 按网点Id（NET_ID）查找，无则返回null
	 */
	@Override
	public NetModel findById(int netId) {
		// The id is bound as a query parameter; if several rows match, the first one returned is
		// used.
		List<NetModel> list = query("select * from " + tableName + " where NET_ID = ?", new String[]{netId + ""});
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 网点Logo地址，无则返回null
	 */
	public String queryLogoUrl(String netId) {
		// Same lookup as findById, but takes the id as a string and returns only the logo URL, or
		// null when no row matches.
		List<NetModel> list = query("select * from " + tableName + " where NET_ID = ?", new String[]{netId});
		return list.isEmpty() ? null : list.get(0).getLogoUrl();
	}
}
