/*
 * Loading dialog with the default message and theme 0, which makes Dialog use the platform's
 * default dialog theme.
 */
package unnamed;

import android.content.Context;

/**
 * 加载框（默认文字）
 */
public class LoadingDialog2 extends LoadingDialog {

	public LoadingDialog2(Context context) {
		super(context, 0);
	}
}
