package unnamed;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {

	final DeleteClickListener deleteClick;

	DeleteCancelListener(DeleteClickListener nDeleteClick) {
		this.deleteClick = nDeleteClick;
	}

	@Override
	public void onClick(DialogInterface dialog,
			int which) {
		// Cancel only closes the swiped row's right panel. The template is left untouched.
		deleteClick.adapter.swipeListView
				.hideRight(deleteClick.adapter.swipeListView.swipedView);

	}

}
