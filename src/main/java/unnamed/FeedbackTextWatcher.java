/*
 * Caps the feedback field at 500 characters by trimming the text in afterTextChanged.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.renlarel.express.activity.FeedbackActivity;

/**
 * 反馈内容输入：超过 500 字时截去多出的部分并提示
 */
public class FeedbackTextWatcher implements TextWatcher {

	static final int MAX_LENGTH = 500;

	final FeedbackActivity activity;

	public FeedbackTextWatcher(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Example: pasting to 520 characters deletes positions 500 to 520, leaving 500.
		if (s.length() > MAX_LENGTH) {
			// Editing s here fires the watcher again; the second pass sees 500 and stops.
			s.delete(MAX_LENGTH, s.length());
			ToastUtil.show(activity, "反馈内容不能超过" + MAX_LENGTH + "字");
		}
	}
}
