/*
 * Passes an accepted code-check reply to VerifyCodeActivity.onVerifyResult. Other outcomes are
 * left to FrontResultCallback with its network-failure text.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.VerifyCodeActivity;

/**
 * 验证码校验结果交给验证码页
 */
public class VerifyResultCallback extends FrontResultCallback {

	public VerifyResultCallback(VerifyCodeActivity act, Context context, boolean showProgress) {
		super(context, showProgress, null, "验证失败，请检查网络");
		activity = act;
	}

	@Override
	protected void onOk(ApiResponse front) {
		activity.onVerifyResult(context, front);
	}

	final VerifyCodeActivity activity;
}
