/*
 * For the "change station" answer, opens CertificationActivity, where company, area and station
 * are picked again; no extras are passed and no result is awaited.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.renlarel.express.activity.BindExpressCompanyActivity;
import com.renlarel.express.activity.CertificationActivity;

/**
 * "是否修改站点信息？"选"是"：重新选择快递公司、地区和站点后认证
 */
public class ModifyStationConfirmListener implements DialogInterface.OnClickListener {

	final BindExpressCompanyActivity activity;

	public ModifyStationConfirmListener(BindExpressCompanyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(activity, CertificationActivity.class));
	}
}
