/*
 * Base class for the certification page's picker items. A click closes the sheet, stores the
 * item's site type on the activity and opens the given list activity. The request carries the
 * chosen company, area, register role and that type, for a result under the subclass's request
 * code.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renlarel.express.activity.CertificationActivity;
import com.renlarel.express.entity.User;

/**
 * 认证页选择框的一项：记下站点类型，按所选快递公司与地区打开对应列表
 */
public abstract class CertStationPickListener implements View.OnClickListener {

	final CertificationActivity activity;
	final ActionSheetDialog dialog;
	private final String compType;
	private final Class<?> listActivity;

	protected CertStationPickListener(CertificationActivity activity, ActionSheetDialog dialog,
			String compType, Class<?> listActivity) {
		this.activity = activity;
		this.dialog = dialog;
		this.compType = compType;
		this.listActivity = listActivity;
	}

	/** 列表的请求码（点击时才取） */
	protected abstract int requestCode();

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// The type is stored before the intent is built, because compTypeNum is read back from the
		// activity.
		activity.compType = compType;
		Intent intent = new Intent(activity, listActivity);
		intent.putExtra("netId", CertificationActivity.getCompId(activity));
		intent.putExtra("netName", CertificationActivity.getCompName(activity));
		intent.putExtra("addrId", activity.addrId);
		intent.putExtra("addrName", activity.addrName);
		intent.putExtra("roleid", String.valueOf(User.REGISTER_ROLE));
		intent.putExtra("compTypeNum", activity.compType);
		activity.startActivityForResult(intent, requestCode());
	}
}
