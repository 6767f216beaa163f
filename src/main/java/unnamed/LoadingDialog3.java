/*
 * A progress dialog with a fixed submitting message that neither the back key nor an outside touch
 * can close, so the callers must dismiss it.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 提交时的加载框（不可取消），show/dismiss 由界面和回调控制
 */
public class LoadingDialog3 extends ProgressDialog {

	public LoadingDialog3(Context context) {
		super(context);
		setMessage("正在提交...");
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}
}
