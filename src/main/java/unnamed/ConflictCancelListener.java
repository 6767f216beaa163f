/*
 * Cancel handler for the parcel-number conflict dialog, bound to exactly one of three screens by
 * the constructor used; the other two fields stay null. onCancel always dismisses the dialog. Only
 * the add-task screen is then finished with a slide-out animation. The two scanning screens keep
 * running.
 */
package unnamed;

import com.renlarel.express.R;
import com.renlarel.express.activity.AddSendTaskActivity;
import com.renlarel.express.activity.CaptureSendActivity;
import com.renlarel.express.zbar.CaptureActivityNew;

/**
 * 包裹号码冲突框选“取消”：提货表单不接这个包裹，关闭；扫描派件和扫描界面只关掉提示（同一单号不再重复识别）
 */
public class ConflictCancelListener implements InputDialog.CancelListener {

	final AddSendTaskActivity addActivity;
	final CaptureSendActivity sendActivity;
	final CaptureActivityNew captureActivity;

	public ConflictCancelListener(AddSendTaskActivity act) {
		addActivity = act;
		sendActivity = null;
		captureActivity = null;
	}

	public ConflictCancelListener(CaptureSendActivity act) {
		addActivity = null;
		sendActivity = act;
		captureActivity = null;
	}

	public ConflictCancelListener(CaptureActivityNew act) {
		addActivity = null;
		sendActivity = null;
		captureActivity = act;
	}

	@Override
	public void onCancel(InputDialog dialog) {
		dialog.dismiss();
		if (addActivity != null) {
			addActivity.finish();
			// overridePendingTransition has to follow finish directly to replace the default exit
			// animation.
			addActivity.overridePendingTransition(R.anim.out_to_up, R.anim.out_to_down);
		}
	}
}
