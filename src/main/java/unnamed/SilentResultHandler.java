/*
 * Base for requests whose rejections and failures stay quiet: subclasses only implement the
 * success path.
 */
package unnamed;

import android.content.Context;

/**
 * 只处理 success 为 true 的应答，其余（success 为 false、连接失败）都不提示
 */
public abstract class SilentResultHandler extends ApiResultHandler {

	public SilentResultHandler(Context context, boolean showProgress) {
		super(context, showProgress);
	}

	@Override
	protected void onRejected(ApiResponse response) {
	}

	@Override
	protected String failureMessage() {
		return null;
	}
}
