package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.renlarel.express.activity.fragment.FreeSendSmsFragment;

/**
 * 号码行的手机号输入框：写回该行的 MobileModel
 */
public class MobileWatcher implements TextWatcher {

	public MobileWatcher(FreeSendSmsFragment.MobileListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (position < adapter.data.size()) {
			adapter.data.get(position).setMobile(s.toString().trim());
		}
	}

	final FreeSendSmsFragment.MobileListAdapter adapter;
	final int position;
}
