/*
 * Cancel handler for the verification prompt. Both constructors ignore their argument, so
 * cancelling only dismisses the dialog, whichever screen created it.
 */
package unnamed;

import com.renlarel.express.activity.fragment.GrabBillFragment;
import com.renlarel.express.activity.grabbill.GrabBillDetailActivity;

/**
 * 身份认证提示“取消”：只关闭提示
 */
public class VerifyCancelListener implements InputDialog.CancelListener {

	public VerifyCancelListener(GrabBillFragment fragment) {
	}

	public VerifyCancelListener(GrabBillDetailActivity activity) {
	}

	@Override
	public void onCancel(InputDialog dialog) {
		dialog.dismiss();
	}
}
