/*
 * Dialog button handler that only dismisses the dialog it belongs to, whichever button was
 * pressed.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 加载框被取消（返回键）：只关闭加载框，请求照常返回
 */
public class LoadingCancelListener implements DialogInterface.OnClickListener {

	public LoadingCancelListener(Activity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
