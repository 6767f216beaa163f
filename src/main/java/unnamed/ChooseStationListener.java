/*
 * Certification picker item for the station: site type "1" with the station list activity. Its
 * request code is read from SelectCompByAddrListActivity.intentFlags at click time.
 */
package unnamed;

import com.renlarel.express.activity.CertificationActivity;
import com.renlarel.express.activity.SelectCompByAddrListActivity;

/**
 * 认证页选择框"站 点"：按所选快递公司与地区打开站点列表（站点类型 1）
 */
public class ChooseStationListener extends CertStationPickListener {

	public ChooseStationListener(CertificationActivity activity, ActionSheetDialog dialog) {
		super(activity, dialog, "1", SelectCompByAddrListActivity.class);
	}

	@Override
	protected int requestCode() {
		return SelectCompByAddrListActivity.intentFlags;
	}
}
