/*
 * Same behaviour as CourierDao under a separate type name.
 */
package unnamed;

import android.content.Context;

/**
 * 分派包裹时本站点快递员的本地缓存（与快递员管理共用 CourierDao）
 */
public class CourierDataCache extends CourierDao {

	public CourierDataCache(Context context) {
		super(context);
	}
}
