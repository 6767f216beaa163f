package unnamed;

import android.content.Intent;
import android.view.View;

import com.renlarel.express.activity.ChooseNetAndStationActivity;
import com.renlarel.express.activity.SelectDivisionByAddrListActivity;

/**
 * 注册选择框"营业分部"：按所选网络与地区打开营业分部列表（站点类型 2），结果以请求码 4 返回
 */
public class BranchSelectCallback implements View.OnClickListener {

	final ChooseNetAndStationActivity activity;
	final ActionSheetDialog dialog;

	public BranchSelectCallback(ChooseNetAndStationActivity activity, ActionSheetDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		String compTypeNum = ChooseNetAndStationActivity.setCompTypeNum(activity, "2");
		Intent intent = new Intent(activity, SelectDivisionByAddrListActivity.class);
		intent.putExtra("netId", ChooseNetAndStationActivity.getNetId(activity));
		intent.putExtra("netName", ChooseNetAndStationActivity.getNetName(activity));
		intent.putExtra("addrId", ChooseNetAndStationActivity.getAddrId(activity));
		intent.putExtra("addrName", ChooseNetAndStationActivity.getAddrName(activity));
		intent.putExtra("roleid", ChooseNetAndStationActivity.getRoleId(activity));
		intent.putExtra("compTypeNum", compTypeNum);
		activity.startActivityForResult(intent, 4);
	}
}
