package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.renlarel.express.activity.AddSendTaskActivity;

/**
 * Re-evaluates the activity's SMS button after each edit of a watched field. Only afterTextChanged
 * does anything.
 */
public class SmsButtonWatcher implements TextWatcher {

	final AddSendTaskActivity activity;

	public SmsButtonWatcher(AddSendTaskActivity nActivity) {
		this.activity = nActivity;
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs after the text has already changed, so the activity sees the new value.
		AddSendTaskActivity.updateSmsButtonOf(activity);
	}
}
