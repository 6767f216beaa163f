/*
 * Binds the cancel-pickup response to ReadySendReloadCallback, passing the fragment and a fixed
 * message text; all of the handling lives in the parent.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.fragment.ReadySendFragment;

/**
 * 取消提货响应：成功后两个标签页都重新请求，派件任务列表也刷新
 */
public class TransferCallback extends ReadySendReloadCallback {

	public TransferCallback(ReadySendFragment fragment, Context context, boolean showProgress) {
		super(fragment, context, showProgress, "已取消提货");
	}
}
