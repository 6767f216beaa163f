/*
 * Whitespace stripping for a change-password field; all of its behaviour comes from
 * StripWhitespaceWatcher.
 */
package unnamed;

import com.renlarel.express.activity.ChangePasswordActivity;

/**
 * 修改密码输入框：去掉输入的空白字符（见 StripWhitespaceWatcher）
 */
public class NewPasswordWatcher extends StripWhitespaceWatcher {

	public NewPasswordWatcher(ChangePasswordActivity act) {
		activity = act;
	}

	final ChangePasswordActivity activity;
}
