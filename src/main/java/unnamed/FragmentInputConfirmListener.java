/*
 * Validates a bill number typed into the manual-entry dialog and feeds it into the same path a
 * scanned code takes: update "bill_num", then a bill request unless the parcel is a duplicate.
 */
package unnamed;

import android.os.Bundle;

import com.renlarel.express.R;
import com.renlarel.express.zbar.CaptureFragmentNew;

/**
 * 手动输入运单号选“确定”：号码有效时换掉 "bill_num" 再交给服务器校验，无效时提示重输
 */
public class FragmentInputConfirmListener implements InputDialog.ConfirmListener {

	final CaptureFragmentNew fragment;
	final Bundle extras;

	public FragmentInputConfirmListener(CaptureFragmentNew fragment, Bundle extras) {
		this.fragment = fragment;
		this.extras = extras;
	}

	@Override
	public void onConfirm(InputDialog dialog) {
		String inputNum = dialog.getInputText().trim();
		// The number is trimmed first, so surrounding spaces neither count toward the
		// eight-character minimum nor reach the server.
		if (inputNum.length() >= 8 && StringUtils.isValidBillNum(inputNum)) {
			dialog.dismiss();
			extras.putString("bill_num", inputNum);
			if (!CaptureFragmentNew.callIsParcelDuplicate(fragment, inputNum)) {
				CaptureFragmentNew.callRequestBill(fragment, inputNum, extras);
			}
		} else {
			// The dialog is dismissed only on the valid branch, so here it stays open for the user
			// to correct the number.
			ToastUtil.show(fragment.getActivity(), R.string.please_input_right_billnum);
		}
	}
}
