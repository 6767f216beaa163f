/*
 * replaceAll first deletes each cached row one by one, then saves each given courier in order, so
 * an empty list just clears the cache.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.ahibernate.model.CourierModel;

import java.util.List;

/**
 * 本站点快递员的本地缓存（STATION_COURIER）：读出全部，或用服务器返回的名单整体替换
 */
public class CourierManager extends CourierDao {

	public CourierManager(Context context) {
		super(context);
	}

	/** 用 couriers 替换缓存的全部快递员 */
	public void replaceAll(List<CourierModel> couriers) {
		for (CourierModel old : queryAll()) {
			delete(old);
		}
		for (CourierModel courier : couriers) {
			save(courier);
		}
	}
}
