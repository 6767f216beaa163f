/*
 * Handles the confirm button of a delete dialog in two modes. In customer mode it hands off to the
 * activity's delete call. In template mode it deletes the template from the local database by its
 * local id, then removes it from the adapter's list, refreshes the list and closes the swiped row.
 */
package unnamed;

import android.content.DialogInterface;

import com.renlarel.express.activity.customer.AddCustomerActivity;
import com.renlarel.express.entity.SmsTemplate;

public class DeleteConfirmListener implements DialogInterface.OnClickListener {

	final DeleteClickListener deleteClick;
	final AddCustomerActivity customerActivity;

	DeleteConfirmListener(DeleteClickListener nDeleteClick) {
		this.deleteClick = nDeleteClick;
		this.customerActivity = null;
	}

	/** 删除客户对话框的“删除”：发出删除客户请求 */
	public DeleteConfirmListener(AddCustomerActivity act) {
		this.deleteClick = null;
		this.customerActivity = act;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// customerActivity is set only by the public constructor, and when set it takes the whole
		// click.
		if (customerActivity != null) {
			AddCustomerActivity.callDeleteCustomer(customerActivity);
			return;
		}

		// The database row goes first and the list entry second, both by the same captured
		// position.
		deleteFromDb(deleteClick.adapter.data.get(deleteClick.position));
		deleteClick.adapter.data.remove(deleteClick.position);
		// Refresh after removal so the list stops showing the deleted row.
		deleteClick.adapter.notifyDataSetChanged();
		deleteClick.adapter.swipeListView
				.hideRight(deleteClick.adapter.swipeListView.swipedView);
	}

	private void deleteFromDb(SmsTemplate s) {
		// A new DAO per delete, built on the adapter's host context.
		SmsTemplateDao smsTemplateDao = new SmsTemplateDao(deleteClick.adapter.hostContext);
		smsTemplateDao.delete(s.getLocalId());
	}

}
