/*
 * Registration picker item for the branch. It hands site type "2", the division list activity and
 * request code 4 to NetStationPickListener.
 */
package unnamed;

import com.renlarel.express.activity.ChooseNetAndStationActivity;
import com.renlarel.express.activity.SelectDivisionByAddrListActivity;

/**
 * 注册选择框"营业分部"：按所选网络与地区打开营业分部列表（站点类型 2），结果以请求码 4 返回
 */
public class BranchSelectCallback extends NetStationPickListener {

	public BranchSelectCallback(ChooseNetAndStationActivity activity, ActionSheetDialog dialog) {
		super(activity, dialog, "2", SelectDivisionByAddrListActivity.class, 4);
	}
}
