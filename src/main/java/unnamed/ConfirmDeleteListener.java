/*
 * Positive-button handler for the delete-contact dialog. It passes the stored add-contact screen
 * to that screen's static requestDelete helper and does not dismiss the dialog itself.
 */
package unnamed;

import android.content.DialogInterface;

import com.renlarel.express.activity.customer.AddContactActivity;

/**
 * 删除联系人对话框的“删除”：发出删除请求
 */
public class ConfirmDeleteListener implements DialogInterface.OnClickListener {

	public ConfirmDeleteListener(AddContactActivity act) {
		activity = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AddContactActivity.requestDelete(activity);
	}

	final AddContactActivity activity;
}
