/*
 * Updates an SMS button's enabled state after each text change. The constructor picks the screen,
 * and the other activity field stays null. For AddSendTaskActivity it delegates to that activity's
 * update method. For CaptureSendActivity it enables the button only while the trimmed mobile field
 * is non-empty. The before-change and during-change callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.renlarel.express.activity.AddSendTaskActivity;
import com.renlarel.express.activity.CaptureSendActivity;

public class SmsButtonWatcher implements TextWatcher {

	final AddSendTaskActivity activity;

	final CaptureSendActivity sendActivity;

	public SmsButtonWatcher(AddSendTaskActivity nActivity) {
		this.activity = nActivity;
		this.sendActivity = null;
	}

	public SmsButtonWatcher(CaptureSendActivity nActivity) {
		this.activity = null;
		this.sendActivity = nActivity;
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
		// A non-null activity selects the AddSendTaskActivity path; otherwise sendActivity is
		// used.
		if (activity != null) {
			AddSendTaskActivity.updateSmsButtonOf(activity);
		} else {
			// Reads the mobile field, not the edited text, e.g. "  " trims to empty and disables
			// the button, and " 5" enables it.
			CaptureSendActivity.getSmsButton(sendActivity).setEnabled(
					CaptureSendActivity.getMobileEdit(sendActivity).getText().toString().trim().length() > 0);
		}
	}
}
