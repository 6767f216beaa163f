/*
 * Keeps the grab-bill screen but only dismisses the dialog, leaving the task detail as it was.
 */
package unnamed;

import android.content.DialogInterface;

import com.renlarel.express.activity.grabbill.GrabBillTaskDetailActivity;

/**
 * 继续添加包裹：只关闭提示
 */
public class ContinueNegativeListener implements DialogInterface.OnClickListener {

	public ContinueNegativeListener(GrabBillTaskDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	final GrabBillTaskDetailActivity activity;
}
