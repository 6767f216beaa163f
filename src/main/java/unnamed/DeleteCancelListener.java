/*
 * Handles the cancel button of a delete dialog. Built from a template delete click, it slides the
 * swiped row shut; built for the customer screen, deleteClick stays null and it only dismisses the
 * dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.renlarel.express.activity.customer.AddCustomerActivity;

public class DeleteCancelListener implements DialogInterface.OnClickListener {

	final DeleteClickListener deleteClick;

	DeleteCancelListener(DeleteClickListener nDeleteClick) {
		this.deleteClick = nDeleteClick;
	}

	/** 删除客户对话框的“取消”：只关闭对话框 */
	public DeleteCancelListener(AddCustomerActivity act) {
		this.deleteClick = null;
	}

	@Override
	public void onClick(DialogInterface dialog,
			int which) {
		if (deleteClick == null) {
			dialog.dismiss();
			return;
		}
		// Closes the right panel of the row currently swiped open in the adapter's SwipeListView.
		deleteClick.adapter.swipeListView
				.hideRight(deleteClick.adapter.swipeListView.swipedView);

	}

}
