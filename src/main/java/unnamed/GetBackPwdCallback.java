package unnamed;

import android.content.Context;
import android.content.Intent;

import com.renlarel.express.activity.NewLoginActivity;
import com.renlarel.express.activity.PasswordActivity;
import com.renlarel.express.activity.VerifyCodeActivity;

import org.json.JSONException;

/**
 * 重置密码响应：成功则关闭验证码页，回到登录页用新密码登录
 */
public class GetBackPwdCallback extends AsyncResponseHandler {

	public GetBackPwdCallback(PasswordActivity act, Context context, boolean showProgress) {
		super(context, showProgress);
		activity = act;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);

		try {
			ApiResponse front = new ApiResponse(content);
			if (front.getBoolean("success")) {
				ToastUtil.show(context, "密码重置成功，请重新登录");
				activity.sendBroadcast(new Intent(VerifyCodeActivity.FINISH_ACTION));
				Intent intent = new Intent(activity, NewLoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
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
		ToastUtil.show(context, "重置失败，请检查网络");
	}

	final PasswordActivity activity;
}
