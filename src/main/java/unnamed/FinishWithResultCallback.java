/*
 * On a successful API result it shows a toast, sets RESULT_OK and finishes the owner activity;
 * subclasses may name their own loading dialog to close when the request ends.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * 成功后提示 successText 并以 RESULT_OK 关闭界面；请求结束时关掉界面自己的加载框（若有）
 */
public class FinishWithResultCallback extends ApiResultHandler {

	private final Activity owner;
	private final String successText;

	public FinishWithResultCallback(Activity owner, Context context, boolean showProgress, String successText) {
		super(context, showProgress);
		this.owner = owner;
		this.successText = successText;
	}

	@Override
	protected void onResult(ApiResponse response) {
		ToastUtil.show(context, successText);
		owner.setResult(Activity.RESULT_OK);
		owner.finish();
	}

	/** 界面自己的加载框，没有时为 null */
	protected LoadingDialog ownerLoadingDialog() {
		// The default of null skips the extra dismissal in onFinish.
		return null;
	}

	@Override
	public void onFinish() {
		// The base handler's finish work runs before the owner's dialog is dismissed.
		super.onFinish();
		LoadingDialog loadingDialog = ownerLoadingDialog();
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
}
