/*
 * Clears the fragment's remembered bill number when manual entry is cancelled, so the preview
 * callback's repeat check no longer matches the last code.
 */
package unnamed;

import com.renlarel.express.zbar.CaptureFragmentNew;

/**
 * 手动输入运单号被取消：清掉上次的单号，继续扫描
 */
public class FragmentInputCancelListener implements InputDialog.CancelListener {

	final CaptureFragmentNew fragment;

	public FragmentInputCancelListener(CaptureFragmentNew fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancel(InputDialog dialog) {
		CaptureFragmentNew.setBillNum(fragment, "");
	}
}
