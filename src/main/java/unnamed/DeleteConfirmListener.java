package unnamed;

import android.content.DialogInterface;

import com.renlarel.express.entity.SmsTemplate;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

	final DeleteClickListener deleteClick;

	DeleteConfirmListener(DeleteClickListener nDeleteClick) {
		this.deleteClick = nDeleteClick;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {

		// Order matters: the database row is deleted using the item at position before that item
		// is removed from the list. position must still point to the same template as when the row
		// was bound.
		deleteFromDb(deleteClick.adapter.data.get(deleteClick.position));
		deleteClick.adapter.data.remove(deleteClick.position);
		deleteClick.adapter.notifyDataSetChanged();
		deleteClick.adapter.swipeListView
				.hideRight(deleteClick.adapter.swipeListView.swipedView);
	}

	/**
	 * Deletes by the template's local id.
	 */
	private void deleteFromDb(SmsTemplate s) {
		SmsTemplateDao smsTemplateDao = new SmsTemplateDao(deleteClick.adapter.hostContext);
		smsTemplateDao.delete(s.getLocalId());
	}

}
