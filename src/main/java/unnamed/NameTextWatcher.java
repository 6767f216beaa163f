/*
 * When built with an EditText, removes every whitespace character from the field after each
 * change; when built with an Activity it leaves the text alone.
 */
package unnamed;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 姓名输入框：实名认证的姓名去掉输入的空白字符；其他页面（客户名称）不改动
 */
public class NameTextWatcher implements TextWatcher {

	public NameTextWatcher(EditText editText) {
		stripBlanks = true;
	}

	public NameTextWatcher(Activity activity) {
		stripBlanks = false;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Walks from the end so a deletion does not shift characters not yet visited, and min
		// clamps i after the text shrinks. For "a b", i=2 keeps b, i=1 deletes the space, and
		// i=min(0,1)=0 keeps a.
		for (int i = s.length() - 1; stripBlanks && i >= 0; i = Math.min(i - 1, s.length() - 1)) {
			if (Character.isWhitespace(s.charAt(i))) {
				s.delete(i, i + 1);
			}
		}
	}

	final boolean stripBlanks;
}
