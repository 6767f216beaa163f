/*
 * Verify-now handler for the grab-bill list fragment. It dismisses the prompt and starts
 * CertificationActivity, using the fragment's mainActivity as the Intent context and the fragment
 * to launch it.
 */
package unnamed;

import android.content.Intent;

import com.renlarel.express.activity.CertificationActivity;
import com.renlarel.express.activity.fragment.GrabBillFragment;

/**
 * 身份认证提示“去认证”
 */
public class VerifyOkListener implements InputDialog.ConfirmListener {

	public VerifyOkListener(GrabBillFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onConfirm(InputDialog dialog) {
		dialog.dismiss();
		fragment.startActivity(new Intent(fragment.mainActivity, CertificationActivity.class));
	}

	final GrabBillFragment fragment;
}
