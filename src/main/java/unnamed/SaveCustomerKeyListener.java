/*
 * Key listener for the save-sender dialog that consumes the back key, so back cannot close the
 * dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.renlarel.express.activity.grabbill.GrabBillTaskDetailActivity;

/**
 * “是否保存该发件人”框吞掉返回键，须选“是”或“否”
 */
public class SaveCustomerKeyListener implements DialogInterface.OnKeyListener {

	public SaveCustomerKeyListener(GrabBillTaskDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Returning true marks the back key as handled; every other key returns false and is
		// processed normally.
		return keyCode == KeyEvent.KEYCODE_BACK;
	}

	final GrabBillTaskDetailActivity activity;
}
