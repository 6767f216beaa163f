package unnamed;

import android.content.Context;

import com.renlarel.express.activity.NewLoginActivity;
import com.renlarel.express.entity.User;

import org.json.JSONException;

/**
 * 登录（login_jdw）响应：记下用户信息后按角色跳转，失败提示原因
 */
public class LoginResponseHandler extends AsyncResponseHandler {

	public LoginResponseHandler(NewLoginActivity act, Context context, boolean showProgress, String message) {
		super(context, showProgress, message);
		activity = act;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);

		try {
			ApiResponse front = new ApiResponse(content);
			if (front.getBoolean("success")) {
				User.LOGIN_ID = NewLoginActivity.getUsername(activity);
				User.LOGIN_PWD = NewLoginActivity.getPassword(activity);
				LoginCallback2.fillUser(front);
				NewLoginActivity.accessNavigateByRole(activity);
			} else {
				ToastUtil.show(context, front.optString("message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		ToastUtil.show(context, "登录失败，请检查网络");
	}

	final NewLoginActivity activity;
}
