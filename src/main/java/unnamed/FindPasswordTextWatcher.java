/*
 * Stores the trimmed phone input on every change and starts the registration check once it reaches
 * 11 characters.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.renlarel.express.activity.FindPasswordActivityNew;

/**
 * 找回密码手机号：记下输入，输满 11 位即查是否已注册
 */
public class FindPasswordTextWatcher implements TextWatcher {

	public FindPasswordTextWatcher(FindPasswordActivityNew act) {
		activity = act;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The trimmed text is stored first, so a later submit reads the latest input.
		String phone = FindPasswordActivityNew.setPhoneNumber(activity, s.toString().trim());
		// Exactly 11 triggers the check, so each edit that lands on 11 runs it again; 10 or 12 do
		// not.
		if (phone.length() == 11) {
			activity.checkPhoneRegistered();
		}
	}

	final FindPasswordActivityNew activity;
}
