/*
 * Negative-button handler of the delete dialog. It only collapses the open row of the adapter's
 * SwipeListView and leaves the data untouched.
 */
package unnamed;

import android.content.DialogInterface;

class CheckableCancelDeleteListener implements DialogInterface.OnClickListener {

	final CheckableDeleteClickListener parent;

	CheckableCancelDeleteListener(CheckableDeleteClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.outer.listView.closeItem(parent.outer.listView.openedItem);

	}

}
