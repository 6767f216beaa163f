/*
 * Strips every whitespace character from an editable field after each change, scanning from the
 * end so deletions never shift indexes still to visit.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 密码类输入框：去掉输入的空白字符
 */
public abstract class StripWhitespaceWatcher implements TextWatcher {

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Deleting fires the watchers again, and a nested pass may shorten the text; the min keeps
		// the next index inside it.
		for (int i = s.length() - 1; i >= 0; i = Math.min(i - 1, s.length() - 1)) {
			if (Character.isWhitespace(s.charAt(i))) {
				s.delete(i, i + 1);
			}
		}
	}
}
