/*
 * "No" button of the unbind confirmation dialog: it only dismisses the dialog, so the station
 * binding stays as it is.
 */
package unnamed;

import android.content.DialogInterface;

import com.renlarel.express.activity.BindExpressCompanyActivity;

/**
 * "是否取消站点归属信息与手机号的关联？"选"否"：保持绑定
 */
public class RemoveBindCancelListener implements DialogInterface.OnClickListener {

	final BindExpressCompanyActivity activity;

	public RemoveBindCancelListener(BindExpressCompanyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
