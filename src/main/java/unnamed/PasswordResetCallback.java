package unnamed;

import android.content.Context;
import android.content.Intent;

import com.renlarel.express.activity.FindPasswordActivityNew;
import com.renlarel.express.activity.VerifyCodeActivity;

import org.json.JSONException;

/**
 * 找回密码验证码已发送：打开验证码页
 */
public class PasswordResetCallback extends AsyncResponseHandler {

	public PasswordResetCallback(FindPasswordActivityNew act, Context context, boolean showProgress) {
		super(context, showProgress);
		activity = act;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);

		try {
			ApiResponse front = new ApiResponse(content);
			if (front.getBoolean("success")) {
				Intent intent = new Intent(activity, VerifyCodeActivity.class);
				intent.setFlags(FindPasswordActivityNew.requestCode);
				intent.putExtra("passwordphonenumber", FindPasswordActivityNew.getPhoneNumber(activity));
				activity.startActivity(intent);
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
		ToastUtil.show(context, "验证码发送失败，请稍后再试");
	}

	final FindPasswordActivityNew activity;
}
