package unnamed;

import android.content.Intent;
import android.view.View;

import com.renlarel.express.activity.CertificationActivity;
import com.renlarel.express.activity.SelectDivisionByAddrListActivity;
import com.renlarel.express.entity.User;

/**
 * 认证页选择框"营业分部"：按所选快递公司与地区打开营业分部列表（站点类型 2）
 */
public class ChooseDivisionListener implements View.OnClickListener {

	final CertificationActivity activity;
	final ActionSheetDialog dialog;

	public ChooseDivisionListener(CertificationActivity activity, ActionSheetDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.compType = "2";
		Intent intent = new Intent(activity, SelectDivisionByAddrListActivity.class);
		intent.putExtra("netId", CertificationActivity.getCompId(activity));
		intent.putExtra("netName", CertificationActivity.getCompName(activity));
		intent.putExtra("addrId", activity.addrId);
		intent.putExtra("addrName", activity.addrName);
		intent.putExtra("roleid", String.valueOf(User.REGISTER_ROLE));
		intent.putExtra("compTypeNum", activity.compType);
		activity.startActivityForResult(intent, SelectDivisionByAddrListActivity.intentFlags);
	}
}
