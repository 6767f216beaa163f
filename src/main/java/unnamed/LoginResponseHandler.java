/*
 * Handles the login screen's reply. On success it records the typed username and password, fills
 * User from the reply and navigates by the user's role. The constructor passes a progress message
 * and a fixed failure text to the base class, which deals with failures.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.NewLoginActivity;
import com.renlarel.express.entity.User;

import org.json.JSONException;

/**
 * 登录（login_jdw）响应：记下用户信息后按角色跳转，失败提示原因
 */
public class LoginResponseHandler extends FrontResultCallback {

	public LoginResponseHandler(NewLoginActivity act, Context context, boolean showProgress, String message) {
		super(context, showProgress, message, "登录失败，请检查网络");
		activity = act;
	}

	@Override
	protected void onOk(ApiResponse front) throws JSONException {
		User.LOGIN_ID = NewLoginActivity.getUsername(activity);
		User.LOGIN_PWD = NewLoginActivity.getPassword(activity);
		LoginCallback2.fillUser(front);
		NewLoginActivity.accessNavigateByRole(activity);
	}

	final NewLoginActivity activity;
}
