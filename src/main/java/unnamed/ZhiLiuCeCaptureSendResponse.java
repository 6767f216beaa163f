/*
 * Extends the scan-send submit handling with a conflict check on both the success and the rejected
 * path. When data carries conflict true, the conflict dialog opens and the parent handling is
 * skipped.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.CaptureSendActivity;

/**
 * 扫描派件提交的响应：单号冲突时弹冲突确认；否则同 ZhiLiuCeSubmitResponse，
 * 成功后“扫描结束”(1) 带 RESULT_OK 关闭（扫描界面随之关闭），“下一单”(2) 回到扫描
 */
public class ZhiLiuCeCaptureSendResponse extends ZhiLiuCeSubmitResponse {

	public ZhiLiuCeCaptureSendResponse(CaptureSendActivity act, Context context, boolean showProgress) {
		super(act, context, showProgress);
	}

	@Override
	protected void onResult(ApiResponse front) {
		if (!showConflict(front)) {
			super.onResult(front);
		}
	}

	@Override
	protected void onRejected(ApiResponse front) {
		if (!showConflict(front)) {
			super.onRejected(front);
		}
	}

	/** 单号已在别人的派件任务里时弹冲突确认，返回 true */
	private boolean showConflict(ApiResponse front) {
		// Both a data object and conflict true are needed; a missing data object counts as no
		// conflict.
		if (front.optJSONObject("data") != null && front.optJSONObject("data").optBoolean("conflict")) {
			CaptureSendActivity.callShowConflictDialog(activity);
			return true;
		}
		return false;
	}
}
