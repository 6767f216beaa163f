/*
 * Cancel button of manual bill entry; closes the dialog held by the activity rather than the one
 * passed in.
 */
package unnamed;

import com.renlarel.express.zbar.CaptureActivityNew;

/**
 * 扫单界面手动输入运单号框“取消”：关闭输入框，继续扫描
 */
public class ParcelInputCancelListener implements InputDialog.CancelListener {

	final CaptureActivityNew activity;

	public ParcelInputCancelListener(CaptureActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(InputDialog dialog) {
		CaptureActivityNew.getInputDialog(activity).dismiss();
	}
}
