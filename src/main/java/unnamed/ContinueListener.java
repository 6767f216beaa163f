/*
 * Keeps the take-task screen but only dismisses the dialog, so nothing on the screen changes.
 */
package unnamed;

import android.content.DialogInterface;

import com.renlarel.express.activity.TakeTaskDetailsActivity;

/**
 * 继续添加包裹：只关闭提示
 */
public class ContinueListener implements DialogInterface.OnClickListener {

	public ContinueListener(TakeTaskDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	final TakeTaskDetailsActivity activity;
}
