/*
 * Keeps the scan page's OK button enabled only while the bill number field holds non-blank text,
 * and checks again after every edit.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.renlarel.express.zbar.CaptureFragmentNew;

/**
 * 扫描页的运单号输入框：有内容时才能按“确定”
 */
public class BillNumFragmentTextWatcher implements TextWatcher {

	final CaptureFragmentNew fragment;

	public BillNumFragmentTextWatcher(CaptureFragmentNew fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The text is trimmed first, so a field holding only spaces, such as "  ", gives length 0
		// and disables the button.
		CaptureFragmentNew.getOkButton(fragment).setEnabled(s.toString().trim().length() > 0);
	}
}
