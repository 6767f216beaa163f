/*
 * On the dialog button, opens RegisterPersonInfoActivityNew2 and finishes the current screen so it
 * is not left underneath.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.renlarel.express.activity.BaseActivity;
import com.renlarel.express.activity.RegisterPersonInfoActivityNew2;

/**
 * 归属审核失败提示：重新上传认证资料
 */
public class AffiliationFailedClickListener implements DialogInterface.OnClickListener {

	final BaseActivity activity;

	public AffiliationFailedClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(activity, RegisterPersonInfoActivityNew2.class));
		activity.finish();
	}
}
