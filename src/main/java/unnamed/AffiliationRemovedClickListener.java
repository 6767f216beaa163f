/*
 * On the dialog button, opens CertificationActivity and finishes the current screen so it is not
 * left underneath.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.renlarel.express.activity.BaseActivity;
import com.renlarel.express.activity.CertificationActivity;

/**
 * 解除归属提示：重新申请归属网点
 */
public class AffiliationRemovedClickListener implements DialogInterface.OnClickListener {

	final BaseActivity activity;

	public AffiliationRemovedClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(activity, CertificationActivity.class));
		activity.finish();
	}
}
