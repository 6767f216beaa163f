/*
 * Takes the number typed into the scan screen's input dialog and hands it on as if it had been
 * scanned, through either a capture activity or a capture fragment. Each constructor sets exactly
 * one of the two owners.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.renlarel.express.activity.CaptureActivity;
import com.renlarel.express.activity.fragment.CaptureFragment;

/**
 * 扫描界面“输入运单号”框“确定”：按扫描到的单号处理输入的单号
 */
public class InputConfirmListener implements InputDialog.ConfirmListener {

	final CaptureActivity activity;
	final CaptureFragment fragment;
	final Bundle bundle;

	public InputConfirmListener(CaptureActivity activity, Bundle bundle) {
		this.activity = activity;
		this.fragment = null;
		this.bundle = bundle;
	}

	public InputConfirmListener(CaptureFragment fragment, Bundle bundle) {
		this.activity = null;
		this.fragment = fragment;
		this.bundle = bundle;
	}

	@Override
	public void onConfirm(InputDialog dialog) {
		String num = dialog.getInputText();
		// Input that is empty after trimming shows a toast and leaves the dialog open.
		if (TextUtils.isEmpty(num)) {
			ToastUtil.show(dialog.getContext(), "请输入运单号");
			return;
		}
		dialog.dismiss();
		// The caller's bundle is changed in place, so the number stays in it for later uses of the
		// same listener.
		bundle.putString("bill_num", num);
		if (activity != null) {
			CaptureActivity.callHandleScanResult(activity, num, bundle);
		} else if (!CaptureFragment.callIsParcelAddedLocal(fragment, num)) {
			CaptureFragment.callQueryBill(fragment, num, bundle);
		}
	}
}
