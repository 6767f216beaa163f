/*
 * ApiResultHandler for the scanned-bill check in CaptureFragment. On a result, it asks the
 * fragment to start the local send task with the extras given at construction.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.renlarel.express.activity.fragment.CaptureFragment;

/**
 * 扫到单号后的校验响应：可用时带着 "bill_num" 打开录入界面，否则提示原因
 */
public class QueryBillCallback extends ApiResultHandler {

	final CaptureFragment owner;
	final Bundle extras;

	public QueryBillCallback(CaptureFragment owner, Context context, boolean showProgress, Bundle extras) {
		super(context, showProgress);
		this.owner = owner;
		this.extras = extras;
	}

	@Override
	protected void onResult(ApiResponse front) {
		// The response is not read here; the extras are passed on unchanged.
		CaptureFragment.callStartSendTaskLocal(owner, extras);
	}
}
