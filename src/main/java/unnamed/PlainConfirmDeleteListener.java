/*
 * Positive-button handler of the courier delete dialog. After closing the open row, it calls
 * requestDelete with the captured position, member id, company id as a string, name and mobile.
 */
package unnamed;

import android.content.DialogInterface;

import com.renlarel.express.entity.User;

class PlainConfirmDeleteListener implements DialogInterface.OnClickListener {

	final PlainDeleteClickListener parent;

	PlainConfirmDeleteListener(PlainDeleteClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		parent.outer.listView.closeItem(parent.outer.listView.openedItem); // 展开行关闭已展开的行

		parent.outer.requestDelete(parent.position, parent.model.getMemberId(), String.valueOf(User.COMP_ID),
				parent.model.getName(), parent.model.getMobile());
	}

}
