/*
 * When the phone field loses focus, copies its text into the activity's phone field. If that text
 * is an 11-digit mobile number, it asks the activity to check whether it is registered.
 */
package unnamed;

import android.view.View;

import com.renlarel.express.activity.RegisterActivity;

/**
 * 注册页手机号失去焦点时校验是否已注册
 */
public class PhoneFocusChangeListener implements View.OnFocusChangeListener {

	public PhoneFocusChangeListener(RegisterActivity act) {
		activity = act;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Gaining focus does nothing; only losing it triggers the copy and the check.
		if (hasFocus) {
			return;
		}
		// The text is stored even when it is not a valid number; only the check below depends on
		// validity.
		activity.phone = RegisterActivity.getPhoneEditText(activity).getText().toString();
		if (PhoneUtil.isMobileNumber(activity.phone)) {
			RegisterActivity.validatePhoneFor(activity);
		}
	}

	final RegisterActivity activity;
}
