/*
 * Login response handler that adds nothing of its own to AutoLoginCallback; all of its success and
 * failure handling is inherited.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.WelcomeActivity;

/**
 * 旧登录接口的响应：同 LoginCallback2，成功按角色跳转，失败清除自动登录（见 AutoLoginCallback）
 */
public class LegacyLoginCallback extends AutoLoginCallback {

	public LegacyLoginCallback(WelcomeActivity act, Context context, boolean showProgress) {
		super(act, context, showProgress);
	}
}
