package unnamed;

import android.content.Intent;
import android.view.View;

import com.renlarel.express.activity.ChooseNetAndStationActivity;
import com.renlarel.express.activity.SelectCompByAddrListActivity;

/**
 * 注册选择框"站 点"：按所选网络与地区打开站点列表（站点类型 1），结果以请求码 2 返回
 */
public class NetSelectCallback implements View.OnClickListener {

	final ChooseNetAndStationActivity activity;
	final ActionSheetDialog dialog;

	public NetSelectCallback(ChooseNetAndStationActivity activity, ActionSheetDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		String compTypeNum = ChooseNetAndStationActivity.setCompTypeNum(activity, "1");
		Intent intent = new Intent(activity, SelectCompByAddrListActivity.class);
		intent.putExtra("netId", ChooseNetAndStationActivity.getNetId(activity));
		intent.putExtra("netName", ChooseNetAndStationActivity.getNetName(activity));
		intent.putExtra("addrId", ChooseNetAndStationActivity.getAddrId(activity));
		intent.putExtra("addrName", ChooseNetAndStationActivity.getAddrName(activity));
		intent.putExtra("roleid", ChooseNetAndStationActivity.getRoleId(activity));
		intent.putExtra("compTypeNum", compTypeNum);
		activity.startActivityForResult(intent, 2);
	}
}
