/*
 * Handles the splash screen's auto-login response. When "success" is true it stores the saved
 * credentials and user data, runs afterFillUser and routes by role. A false flag, unreadable JSON
 * or a network failure clears auto-login instead. Subclasses can hook into each branch through the
 * three empty protected methods.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.WelcomeActivity;
import com.renlarel.express.entity.User;

import org.json.JSONException;

/**
 * 启动页自动登录的响应：成功则记下用户信息，按角色跳转；否则清除自动登录
 */
public abstract class AutoLoginCallback extends AsyncResponseHandler {

	protected AutoLoginCallback(WelcomeActivity act, Context context, boolean showProgress) {
		super(context, showProgress);
		activity = act;
	}

	/** 记下用户信息之后、跳转之前 */
	protected void afterFillUser() {
	}

	/** 登录未成功时（清除自动登录之前） */
	protected void onRejected(ApiResponse front) {
	}

	/** 请求失败时（清除自动登录之前） */
	protected void onNetworkError() {
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		try {
			ApiResponse front = new ApiResponse(content);
			// getBoolean throws when "success" is missing or not boolean, which leads to the
			// clear-auto-login path.
			if (front.getBoolean("success")) {
				// The login id and password come from the welcome page, not from the response.
				User.LOGIN_ID = WelcomeActivity.getUsername(activity);
				User.LOGIN_PWD = WelcomeActivity.getPassword(activity);
				LoginCallback2.fillUser(front);
				afterFillUser();
				WelcomeActivity.accessRouteByRole(activity);
				return;
			}
			// Only a readable response with success false reaches onRejected; a JSON error skips
			// it.
			onRejected(front);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached after onRejected or a JSON error, because the success path returns above.
		WelcomeActivity.accessClearAutoLogin(activity);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		// The hook runs before auto-login is cleared.
		onNetworkError();
		WelcomeActivity.accessClearAutoLogin(activity);
	}

	final WelcomeActivity activity;
}
