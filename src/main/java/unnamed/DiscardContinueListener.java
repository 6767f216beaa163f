/*
 * Keep-adding button of the discard prompt: it closes the dialog and leaves the parcel list and
 * the screen as they were.
 */
package unnamed;

import android.content.DialogInterface;

import com.renlarel.express.activity.AddBuildTakeActivity;

/**
 * 继续添加包裹：只关闭提示
 */
public class DiscardContinueListener implements DialogInterface.OnClickListener {

	public DiscardContinueListener(AddBuildTakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	final AddBuildTakeActivity activity;
}
