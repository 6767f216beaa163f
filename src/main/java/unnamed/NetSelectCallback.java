/*
 * The "station" option of the registration picker: station type "1", opens
 * SelectCompByAddrListActivity, and the result arrives under request code 2.
 */
package unnamed;

import com.renlarel.express.activity.ChooseNetAndStationActivity;
import com.renlarel.express.activity.SelectCompByAddrListActivity;

/**
 * 注册选择框"站 点"：按所选网络与地区打开站点列表（站点类型 1），结果以请求码 2 返回
 */
public class NetSelectCallback extends NetStationPickListener {

	public NetSelectCallback(ChooseNetAndStationActivity activity, ActionSheetDialog dialog) {
		super(activity, dialog, "1", SelectCompByAddrListActivity.class, 2);
	}
}
