package unnamed;

import android.content.Context;

import com.renlarel.express.activity.WelcomeActivity;
import com.renlarel.express.entity.User;

import org.json.JSONException;

/**
 * 旧登录接口的响应：同 LoginCallback2，成功按角色跳转，失败清除自动登录
 */
public class LegacyLoginCallback extends AsyncResponseHandler {

	public LegacyLoginCallback(WelcomeActivity act, Context context, boolean showProgress) {
		super(context, showProgress);
		activity = act;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);

		try {
			ApiResponse front = new ApiResponse(content);
			if (front.getBoolean("success")) {
				User.LOGIN_ID = WelcomeActivity.getUsername(activity);
				User.LOGIN_PWD = WelcomeActivity.getPassword(activity);
				LoginCallback2.fillUser(front);
				WelcomeActivity.accessRouteByRole(activity);
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		WelcomeActivity.accessClearAutoLogin(activity);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		WelcomeActivity.accessClearAutoLogin(activity);
	}

	final WelcomeActivity activity;
}
