/*
 * After each edit, searches the contacts with the trimmed input, and once it is an 11-character
 * mobile number, adds it as an entry.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.renlarel.express.activity.fragment.FreeSendSmsFragment;

/**
 * 手机号输入框：边输边在通讯录里找，输满 11 位正确手机号即加入发送列表
 */
public class MobileInputWatcher implements TextWatcher {

	public MobileInputWatcher(FreeSendSmsFragment f) {
		fragment = f;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Only leading and trailing blanks are trimmed, so inner spaces count toward the 11
		// characters.
		String key = s.toString().trim();
		FreeSendSmsFragment.searchMobiles(fragment, key);
		// The length test runs first, so PhoneUtil.isMobile is reached only for 11-character keys.
		if (key.length() == 11 && PhoneUtil.isMobile(key)) {
			FreeSendSmsFragment.addMobileEntry(fragment, true);
		}
	}

	final FreeSendSmsFragment fragment;
}
