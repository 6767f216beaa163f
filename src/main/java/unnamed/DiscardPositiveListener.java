/*
 * Confirm button of the discard prompt on the grab-bill task detail screen.
 */
package unnamed;

import android.content.DialogInterface;

import com.renlarel.express.activity.grabbill.GrabBillTaskDetailActivity;

/**
 * 放弃已添加的包裹并关闭页面
 */
public class DiscardPositiveListener implements DialogInterface.OnClickListener {

	public DiscardPositiveListener(GrabBillTaskDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Clears the list that getParcels returns, in place, and then closes the screen; the
		// dialog goes away with the activity.
		GrabBillTaskDetailActivity.getParcels(activity).clear();
		activity.finish();
	}

	final GrabBillTaskDetailActivity activity;
}
