/*
 * Base class for the registration picker's options. Each subclass fixes a station type, a list
 * screen and a request code. A click closes the sheet, records the type in the activity and opens
 * that list with the chosen network, area and role.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renlarel.express.activity.ChooseNetAndStationActivity;

/**
 * 注册选择框的一项：记下站点类型，按所选网络与地区打开对应列表，结果以给定请求码返回
 */
public abstract class NetStationPickListener implements View.OnClickListener {

	final ChooseNetAndStationActivity activity;
	final ActionSheetDialog dialog;
	private final String compType;
	private final Class<?> listActivity;
	private final int requestCode;

	protected NetStationPickListener(ChooseNetAndStationActivity activity, ActionSheetDialog dialog,
			String compType, Class<?> listActivity, int requestCode) {
		this.activity = activity;
		this.dialog = dialog;
		this.compType = compType;
		this.listActivity = listActivity;
		this.requestCode = requestCode;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// setCompTypeNum stores the type in the activity and returns the value that goes into the
		// intent.
		String compTypeNum = ChooseNetAndStationActivity.setCompTypeNum(activity, compType);
		Intent intent = new Intent(activity, listActivity);
		intent.putExtra("netId", ChooseNetAndStationActivity.getNetId(activity));
		intent.putExtra("netName", ChooseNetAndStationActivity.getNetName(activity));
		intent.putExtra("addrId", ChooseNetAndStationActivity.getAddrId(activity));
		intent.putExtra("addrName", ChooseNetAndStationActivity.getAddrName(activity));
		intent.putExtra("roleid", ChooseNetAndStationActivity.getRoleId(activity));
		intent.putExtra("compTypeNum", compTypeNum);
		// The list screen's result comes back to the activity's onActivityResult under
		// requestCode, which is how the options are told apart.
		activity.startActivityForResult(intent, requestCode);
	}
}
