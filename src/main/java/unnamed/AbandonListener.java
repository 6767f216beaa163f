/*
 * On the dialog button, empties the list returned by getParcels for the take-task screen, then
 * finishes that screen.
 */
package unnamed;

import android.content.DialogInterface;

import com.renlarel.express.activity.TakeTaskDetailsActivity;

/**
 * 放弃已添加的包裹并关闭页面
 */
public class AbandonListener implements DialogInterface.OnClickListener {

	public AbandonListener(TakeTaskDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		TakeTaskDetailsActivity.getParcels(activity).clear();
		activity.finish();
	}

	final TakeTaskDetailsActivity activity;
}
