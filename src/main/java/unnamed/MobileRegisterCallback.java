/*
 * Handles the mobile registration response. Built with a CertificationActivity it behaves exactly
 * like RegisterCallback; built with the personal-info screen it passes null to the parent and
 * handles success itself.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.CertificationActivity;
import com.renlarel.express.activity.RegisterPersonInfoActivityNew2;

import org.json.JSONException;

/**
 * mobileRegistration 响应，处理同 RegisterCallback；从个人信息页（实名认证）提交时，成功则记下新信息并提示等待认证
 */
public class MobileRegisterCallback extends RegisterCallback {

	final RegisterPersonInfoActivityNew2 personInfoActivity;

	public MobileRegisterCallback(CertificationActivity activity, Context context, boolean showProgress) {
		super(activity, context, showProgress);
		personInfoActivity = null;
	}

	public MobileRegisterCallback(RegisterPersonInfoActivityNew2 activity, Context context, boolean showProgress) {
		super(null, context, showProgress);
		personInfoActivity = activity;
	}

	@Override
	public void onSuccess(String content) {
		// personInfoActivity is null only with the first constructor, which keeps the parent's
		// handling.
		if (personInfoActivity == null) {
			super.onSuccess(content);
			return;
		}
		// 加载框由 onFinish 关闭
		try {
			ApiResponse front = new ApiResponse(content);
			if (front.getBoolean("success")) {
				// The returned user data is stored through LoginCallback2.fillUser before the
				// success dialog opens.
				LoginCallback2.fillUser(front);
				RegisterPersonInfoActivityNew2.callShowSuccessDialog(personInfoActivity, context);
			} else {
				ToastUtil.show(context, front.optString("message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
