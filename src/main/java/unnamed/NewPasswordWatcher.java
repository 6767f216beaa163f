package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.renlarel.express.activity.ChangePasswordActivity;

/**
 * 修改密码输入框：去掉输入的空白字符
 */
public class NewPasswordWatcher implements TextWatcher {

	public NewPasswordWatcher(ChangePasswordActivity act) {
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
		for (int i = s.length() - 1; i >= 0; i--) {
			if (Character.isWhitespace(s.charAt(i))) {
				s.delete(i, i + 1);
			}
		}
	}

	final ChangePasswordActivity activity;
}
