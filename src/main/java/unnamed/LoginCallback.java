/*
 * Handles the login that follows registration. On success it records the entered phone number and
 * password as the login credentials and fills the remaining user fields from the reply. It then
 * opens the main screen and finishes this one. Failures are left to FrontResultCallback.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.renlarel.express.activity.ChooseNetAndStationActivity;
import com.renlarel.express.activity.MainActivity;
import com.renlarel.express.entity.User;

import org.json.JSONException;

/**
 * 注册后登录（login_jdw）响应：成功则记下用户信息进首页，失败提示
 */
public class LoginCallback extends FrontResultCallback {

	final ChooseNetAndStationActivity activity;

	public LoginCallback(ChooseNetAndStationActivity activity, Context context, boolean showProgress) {
		super(context, showProgress);
		this.activity = activity;
	}

	@Override
	protected void onOk(ApiResponse front) throws JSONException {
		User.LOGIN_ID = ChooseNetAndStationActivity.getPhoneNumber(activity);
		User.LOGIN_PWD = ChooseNetAndStationActivity.getPassword(activity);
		// If fillUser throws, navigation does not happen, but the credentials above have already
		// been set.
		LoginCallback2.fillUser(front);
		activity.startActivity(new Intent(activity, MainActivity.class));
		activity.finish();
	}
}
