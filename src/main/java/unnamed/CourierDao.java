/*
 * Typed BaseDao for courier rows with one extra helper. It runs a parameterised DELETE that
 * removes every row with a matching MEMBER_ID and does nothing if no row matches.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.ahibernate.model.CourierModel;

/**
 * 网点快递员本地数据（STATION_COURIER），按MEMBER_ID保存
 */
public class CourierDao extends BaseDao<CourierModel> {
	public CourierDao(Context context) {
		super(new DatabaseHelper(context), CourierModel.class);
	}

	/** 删除本地保存的某个快递员 */
	public void deleteCourier(long memberId) {
		execute("DELETE FROM STATION_COURIER WHERE MEMBER_ID = ?", new Object[] { memberId });
	}
}
