/*
 * Cancels the scan screen's input dialog for either a capture activity or a capture fragment. Each
 * constructor sets exactly one owner and leaves the other null.
 */
package unnamed;

import com.renlarel.express.activity.CaptureActivity;
import com.renlarel.express.activity.fragment.CaptureFragment;

/**
 * 扫描界面“输入运单号”框“取消”：关闭输入框，继续扫描
 */
public class InputCancelListener implements InputDialog.CancelListener {

	final CaptureActivity activity;
	final CaptureFragment fragment;

	public InputCancelListener(CaptureActivity activity) {
		this.activity = activity;
		this.fragment = null;
	}

	public InputCancelListener(CaptureFragment fragment) {
		this.activity = null;
		this.fragment = fragment;
	}

	@Override
	public void onCancel(InputDialog dialog) {
		if (activity != null) {
			// The dialog is looked up from the owner, not taken from the argument.
			CaptureActivity.getInputDialog(activity).dismiss();
		} else {
			CaptureFragment.getInputDialog(fragment).dismiss();
		}
	}
}
