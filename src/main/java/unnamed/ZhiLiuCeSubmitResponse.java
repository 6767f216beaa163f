/*
 * Handles a successful scan-send submit. It toasts, broadcasts SendFragment.ACTION, and finishes
 * the form, setting RESULT_OK only for send type 1.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.renlarel.express.activity.CaptureSendActivity;
import com.renlarel.express.activity.fragment.SendFragment;

/**
 * 冲突确认后重新提交的响应：成功后“扫描结束”(1) 带 RESULT_OK 关闭（扫描界面随之关闭），“下一单”(2) 回到扫描
 */
public class ZhiLiuCeSubmitResponse extends ApiResultHandler {

	final CaptureSendActivity activity;

	public ZhiLiuCeSubmitResponse(CaptureSendActivity act, Context context, boolean showProgress) {
		super(context, showProgress);
		activity = act;
	}

	@Override
	protected void onResult(ApiResponse front) {
		ToastUtil.show(context, "派件任务已生成");
		context.sendBroadcast(new Intent(SendFragment.ACTION));
		// Send type 1 sets RESULT_OK; any other type finishes with the default result, so the
		// caller can tell the two apart.
		if (CaptureSendActivity.getSendType(activity) == 1) {
			activity.setResult(Activity.RESULT_OK);
		}
		activity.finish();
	}
}
