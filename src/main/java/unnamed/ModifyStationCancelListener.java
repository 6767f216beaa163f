/*
 * For the "keep station" answer, opens the certification scan screen and leaves the station
 * unchanged.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.renlarel.express.activity.BindExpressCompanyActivity;
import com.renlarel.express.activity.CaptureCertificationActivity;

/**
 * "是否修改站点信息？"选"否"：站点不变，直接扫描单号，扫完进入认证页
 */
public class ModifyStationCancelListener implements DialogInterface.OnClickListener {

	final BindExpressCompanyActivity activity;

	public ModifyStationCancelListener(BindExpressCompanyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, CaptureCertificationActivity.class);
		// BindExpressCompanyActivity.requestCodeBind is passed as the intent's flags value, not as
		// an extra.
		intent.setFlags(BindExpressCompanyActivity.requestCodeBind);
		// startActivity is used, not startActivityForResult, so no result comes back here.
		activity.startActivity(intent);
	}
}
