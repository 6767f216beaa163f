/*
 * Cuts rate input down to at most two decimal places after each edit. The stored activity is not
 * used.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.renlarel.express.activity.customer.AddCustomerActivity;

/**
 * 代收费率输入：小数点后最多保留两位
 */
public class RateTextWatcher implements TextWatcher {

	public RateTextWatcher(AddCustomerActivity act) {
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
		int dot = s.toString().indexOf('.');
		// Example: in "1.2345" the dot is at index 1, and 6 - 1 - 1 = 4 digits follow, which is
		// more than 2. Deleting from index 4 leaves "1.23", and the edit that this triggers then
		// finds nothing to cut.
		if (dot >= 0 && s.length() - dot - 1 > 2) {
			s.delete(dot + 3, s.length());
		}
	}

	final AddCustomerActivity activity;
}
