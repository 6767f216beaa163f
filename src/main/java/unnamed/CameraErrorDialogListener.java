/*
 * Closes the scan activity however the camera error dialog ends. Any button press and a cancel
 * take the same path out.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 摄像头打不开的提示：确定或取消都关闭扫描界面
 */
public class CameraErrorDialogListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

	final Activity activity;

	public CameraErrorDialogListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
