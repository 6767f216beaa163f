/*
 * Touch listener that dismisses the courier popup when it is showing.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.renlarel.express.activity.AddSendTaskActivity;

/**
 * 点到快递员弹框列表以外的地方时关闭弹框
 */
public class PopupTouchListener implements View.OnTouchListener {

	final AddSendTaskActivity activity;

	public PopupTouchListener(AddSendTaskActivity act) {
		activity = act;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The null check guards isShowing when no popup has been set.
		if (AddSendTaskActivity.getCourierPopup(activity) != null
				&& AddSendTaskActivity.getCourierPopup(activity).isShowing()) {
			AddSendTaskActivity.getCourierPopup(activity).dismiss();
		}
		// Returning true consumes every touch, whether or not a popup was open, so the touched
		// view does no further handling of it.
		return true;
	}
}
