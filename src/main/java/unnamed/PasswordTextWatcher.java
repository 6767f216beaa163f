/*
 * Whitespace stripping for a password field, inherited from StripWhitespaceWatcher.
 */
package unnamed;

import android.widget.EditText;

/**
 * 密码输入框：去掉输入的空白字符（见 StripWhitespaceWatcher）
 */
public class PasswordTextWatcher extends StripWhitespaceWatcher {

	public PasswordTextWatcher(EditText editText) {
		this.editText = editText;
	}

	final EditText editText;
}
