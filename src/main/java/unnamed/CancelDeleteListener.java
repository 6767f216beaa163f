/*
 * Cancel button of the delete-contact dialog. It only dismisses the dialog; nothing is sent and
 * nothing on the activity changes.
 */
package unnamed;

import android.content.DialogInterface;

import com.renlarel.express.activity.customer.AddContactActivity;

/**
 * 删除联系人对话框的“取消”：只关闭对话框
 */
public class CancelDeleteListener implements DialogInterface.OnClickListener {

	public CancelDeleteListener(AddContactActivity act) {
		activity = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	final AddContactActivity activity;
}
