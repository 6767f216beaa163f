/*
 * Confirm button of manual bill entry. A valid number is stored in the extras and routed as if it
 * had been scanned; otherwise a toast asks for a correct number.
 */
package unnamed;

import android.os.Bundle;

import com.renlarel.express.R;
import com.renlarel.express.zbar.CaptureActivityNew;

/**
 * 扫单界面手动输入运单号框“确定”：单号合格时按扫描到的单号处理
 */
public class ParcelInputConfirmListener implements InputDialog.ConfirmListener {

	final CaptureActivityNew activity;
	final Bundle extras;

	public ParcelInputConfirmListener(CaptureActivityNew activity, Bundle extras) {
		this.activity = activity;
		this.extras = extras;
	}

	@Override
	public void onConfirm(InputDialog dialog) {
		String num = dialog.getInputText();
		// Needs at least 8 characters and must pass StringUtils.isValidBillNum; a 7-character
		// entry fails before the validator runs.
		if (num.length() >= 8 && StringUtils.isValidBillNum(num)) {
			dialog.dismiss();
			// The shared extras bundle gets the number under "bill_num" before routing.
			extras.putString("bill_num", num);
			CaptureActivityNew.callRouteBill(activity, num, extras);
		} else {
			// On failure the dialog stays open so the entry can be corrected.
			ToastUtil.show(activity, activity.getResources().getString(R.string.please_input_right_billnum));
		}
	}
}
