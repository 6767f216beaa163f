package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.renlarel.express.activity.ChangePasswordActivity;
import com.renlarel.express.entity.User;

import org.json.JSONException;

/**
 * 修改密码响应：成功则记下新密码（自动登录用的也换掉）并关闭页面
 */
public class ChangePwdCallback extends AsyncResponseHandler {

	public ChangePwdCallback(ChangePasswordActivity act, Context context, boolean showProgress) {
		super(context, showProgress);
		activity = act;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);

		try {
			ApiResponse front = new ApiResponse(content);
			if (front.getBoolean("success")) {
				User.LOGIN_PWD = ChangePasswordActivity.getNewPwd(activity);
				SharedPreferences prefs = activity.getSharedPreferences("AutoLoginInfo", Context.MODE_PRIVATE);
				if (prefs.contains("password")) {
					prefs.edit().putString("password", User.LOGIN_PWD).commit();
				}
				ToastUtil.show(context, "密码修改成功");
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
		ToastUtil.show(context, "修改失败，请检查网络");
	}

	final ChangePasswordActivity activity;
}
