package unnamed;

import android.content.Context;

import com.renlarel.express.R;
import com.renlarel.express.activity.ChooseNetAndStationActivity;
import com.renlarel.express.entity.User;

import org.json.JSONException;

/**
 * 注册时提交站点归属（mobileRegistration）响应：成功则记下该用户，显示注册结果
 */
public class RegisterCallback2 extends AsyncResponseHandler {

	final ChooseNetAndStationActivity activity;

	public RegisterCallback2(ChooseNetAndStationActivity activity, Context context, boolean showProgress) {
		super(context, showProgress);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		try {
			ApiResponse front = new ApiResponse(content);
			if (front.getBoolean("success")) {
				LoginCallback2.fillUser(front);
				User.LOGIN_ID = ChooseNetAndStationActivity.getPhoneNumber(activity);
				User.LOGIN_PWD = ChooseNetAndStationActivity.getPassword(activity);
				ChooseNetAndStationActivity.callShowRegisterResult(activity, activity);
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
		ToastUtil.show(context, R.string.connect_to_server_fail);
	}
}
