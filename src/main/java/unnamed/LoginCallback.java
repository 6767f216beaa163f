package unnamed;

import android.content.Context;
import android.content.Intent;

import com.renlarel.express.R;
import com.renlarel.express.activity.ChooseNetAndStationActivity;
import com.renlarel.express.activity.MainActivity;
import com.renlarel.express.entity.User;

import org.json.JSONException;

/**
 * 注册后登录（login_jdw）响应：成功则记下用户信息进首页，失败提示
 */
public class LoginCallback extends AsyncResponseHandler {

	final ChooseNetAndStationActivity activity;

	public LoginCallback(ChooseNetAndStationActivity activity, Context context, boolean showProgress) {
		super(context, showProgress);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		try {
			ApiResponse front = new ApiResponse(content);
			if (front.getBoolean("success")) {
				User.LOGIN_ID = ChooseNetAndStationActivity.getPhoneNumber(activity);
				User.LOGIN_PWD = ChooseNetAndStationActivity.getPassword(activity);
				LoginCallback2.fillUser(front);
				activity.startActivity(new Intent(activity, MainActivity.class));
				activity.finish();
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
