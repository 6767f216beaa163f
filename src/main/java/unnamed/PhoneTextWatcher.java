/*
 * TextWatcher with two modes, picked by the constructor. Built with a RegisterActivity, it resets
 * availability and re-checks the number on every edit. Built with any other Activity, it strips
 * every non-digit character. Only afterTextChanged does any work.
 */
package unnamed;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;

import com.renlarel.express.activity.RegisterActivity;

/**
 * 手机号输入框：注册页改号后重新校验（输满 11 位手机号即查是否已注册）；其他页面只保留数字
 */
public class PhoneTextWatcher implements TextWatcher {

	public PhoneTextWatcher(RegisterActivity act) {
		registerActivity = act;
	}

	public PhoneTextWatcher(Activity act) {
		// The passed Activity is not kept; a null registerActivity is what selects digit-only
		// mode.
		registerActivity = null;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (registerActivity == null) {
			// Walks backwards so that deleting a character does not shift the indexes still to
			// visit. Each delete re-enters afterTextChanged, which can shorten the text, and the i
			// < s.length() guard covers that. For example, "1a2" keeps '2' at index 2, deletes 'a'
			// at index 1, leaving "12", then keeps '1'.
			for (int i = s.length() - 1; i >= 0; i--) {
				if (i < s.length() && !Character.isDigit(s.charAt(i))) {
					s.delete(i, i + 1);
				}
			}
			return;
		}
		// Availability is reset to true on every edit; only a complete mobile number starts a new
		// registration check.
		RegisterActivity.setPhoneAvailable(registerActivity, true);
		if (PhoneUtil.isMobileNumber(s.toString())) {
			registerActivity.phone = s.toString();
			RegisterActivity.validatePhoneFor(registerActivity);
		}
	}

	final RegisterActivity registerActivity;
}
