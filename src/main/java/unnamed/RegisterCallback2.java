/*
 * Handles a successful station-registration reply during sign-up. It fills the global User, stores
 * the phone number and password typed on the page as login credentials, then shows the
 * registration result.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.ChooseNetAndStationActivity;
import com.renlarel.express.entity.User;

import org.json.JSONException;

/**
 * 注册时提交站点归属（mobileRegistration）响应：成功则记下该用户，显示注册结果
 */
public class RegisterCallback2 extends FrontResultCallback {

	final ChooseNetAndStationActivity activity;

	public RegisterCallback2(ChooseNetAndStationActivity activity, Context context, boolean showProgress) {
		super(context, showProgress);
		this.activity = activity;
	}

	@Override
	protected void onOk(ApiResponse front) throws JSONException {
		LoginCallback2.fillUser(front);
		// These are set after fillUser runs, and User fields are static, so the credentials stay
		// for the rest of the process.
		User.LOGIN_ID = ChooseNetAndStationActivity.getPhoneNumber(activity);
		User.LOGIN_PWD = ChooseNetAndStationActivity.getPassword(activity);
		ChooseNetAndStationActivity.callShowRegisterResult(activity, activity);
	}
}
