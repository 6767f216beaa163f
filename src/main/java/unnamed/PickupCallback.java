/*
 * ReadySendReloadCallback fixed to the "提货成功" success toast; all of its reload behaviour comes
 * from the parent.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.fragment.ReadySendFragment;

/**
 * 提货确认响应：成功后两个标签页都重新请求，派件任务列表也刷新
 */
public class PickupCallback extends ReadySendReloadCallback {

	public PickupCallback(ReadySendFragment fragment, Context context, boolean showProgress) {
		super(fragment, context, showProgress, "提货成功");
	}
}
