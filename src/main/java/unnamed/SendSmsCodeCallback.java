package unnamed;

import android.content.Context;
import android.content.Intent;

import com.renlarel.express.activity.RegisterActivity;
import com.renlarel.express.activity.VerifyCodeActivity;

import org.json.JSONException;

/**
 * 注册验证码已发送：打开验证码页，注册完成时关闭注册页
 */
public class SendSmsCodeCallback extends AsyncResponseHandler {

	public SendSmsCodeCallback(RegisterActivity act, Context context, boolean showProgress) {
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
				intent.setFlags(RegisterActivity.requestCode);
				intent.putExtra("registerphonenumber", activity.phone);
				activity.startActivity(intent);
				RegisterActivity.registerFinishReceiverFor(activity);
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

	final RegisterActivity activity;
}
