/*
 * Checks the phone before sending a reset code: it must be non-empty, a valid mobile number, and
 * already registered, tested in that order.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.renlarel.express.activity.FindPasswordActivityNew;

/**
 * 找回密码“获取验证码”：手机号须已注册
 */
public class FindPasswordSubmitListener implements View.OnClickListener {

	public FindPasswordSubmitListener(FindPasswordActivityNew act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		// The number is the one the text watcher last stored.
		String phone = FindPasswordActivityNew.getPhoneNumber(activity);
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.show(activity, "请输入手机号");
		} else if (!PhoneUtil.isMobileNumber(phone)) {
			ToastUtil.show(activity, "手机号格式不正确");
		} else if (!FindPasswordActivityNew.isRegistered(activity)) {
			ToastUtil.show(activity, "该手机号尚未注册");
		} else {
			FindPasswordActivityNew.callSendSmsCode(activity);
		}
	}

	final FindPasswordActivityNew activity;
}
