/*
 * Verify-now handler for the grab-bill detail page. It dismisses the prompt, then starts
 * CertificationActivity from that activity; the detail page is not finished.
 */
package unnamed;

import android.content.Intent;

import com.renlarel.express.activity.CertificationActivity;
import com.renlarel.express.activity.grabbill.GrabBillDetailActivity;

/**
 * 身份认证提示“去认证”
 */
public class VerifyConfirmListener implements InputDialog.ConfirmListener {

	public VerifyConfirmListener(GrabBillDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm(InputDialog dialog) {
		dialog.dismiss();
		activity.startActivity(new Intent(activity, CertificationActivity.class));
	}

	final GrabBillDetailActivity activity;
}
