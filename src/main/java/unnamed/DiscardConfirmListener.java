/*
 * Confirm button of the discard prompt on the add-pickup screen.
 */
package unnamed;

import android.content.DialogInterface;

import com.renlarel.express.activity.AddBuildTakeActivity;

/**
 * 放弃已添加的包裹并关闭页面
 */
public class DiscardConfirmListener implements DialogInterface.OnClickListener {

	public DiscardConfirmListener(AddBuildTakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The parcel list is cleared in place before finish, so the list the activity holds is
		// empty when the screen closes.
		AddBuildTakeActivity.getParcelList(activity).clear();
		activity.finish();
	}

	final AddBuildTakeActivity activity;
}
