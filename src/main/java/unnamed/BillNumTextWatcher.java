/*
 * Removes every whitespace character from the bill number field after each edit, so a pasted "12
 * 34" becomes "1234".
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.renlarel.express.zbar.CaptureActivityNew;

/**
 * 手动输入运单号时去掉空白（粘贴或带空格输入的单号）
 */
public class BillNumTextWatcher implements TextWatcher {

	final CaptureActivityNew activity;

	public BillNumTextWatcher(CaptureActivityNew activity) {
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
		String text = s.toString();
		String clean = text.replaceAll("\\s", "");
		// The replace runs only when the text changed. Calling replace() fires afterTextChanged
		// again, and that second pass finds nothing to strip and stops.
		if (!clean.equals(text)) {
			s.replace(0, s.length(), clean);
		}
	}
}
