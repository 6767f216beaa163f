/*
 * Certification picker item for the branch: site type "2" with the division list activity. Its
 * request code is read from SelectDivisionByAddrListActivity.intentFlags at click time.
 */
package unnamed;

import com.renlarel.express.activity.CertificationActivity;
import com.renlarel.express.activity.SelectDivisionByAddrListActivity;

/**
 * 认证页选择框"营业分部"：按所选快递公司与地区打开营业分部列表（站点类型 2）
 */
public class ChooseDivisionListener extends CertStationPickListener {

	public ChooseDivisionListener(CertificationActivity activity, ActionSheetDialog dialog) {
		super(activity, dialog, "2", SelectDivisionByAddrListActivity.class);
	}

	@Override
	protected int requestCode() {
		return SelectDivisionByAddrListActivity.intentFlags;
	}
}
