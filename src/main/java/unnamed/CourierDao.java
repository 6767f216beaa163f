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
}
