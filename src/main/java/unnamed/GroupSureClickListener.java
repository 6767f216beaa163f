/*
 * Takes the trimmed name from the add-group dialog, adds it to the group list, and closes the
 * dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.renlarel.express.activity.ChooseCustomerGroupActivity;

/**
 * 添加分组对话框的“确定”：把输入的分组名加到列表并关闭对话框
 */
public class GroupSureClickListener implements View.OnClickListener {

	public GroupSureClickListener(ChooseCustomerGroupActivity act, Dialog dialog) {
		activity = act;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The name is stored in groupName first; callAddGroupToList takes no argument, so this
		// field carries the name to it.
		activity.groupName = ChooseCustomerGroupActivity.getGroupNameEdit(activity).getText().toString().trim();
		ChooseCustomerGroupActivity.callAddGroupToList(activity);
		dialog.dismiss();
	}

	final ChooseCustomerGroupActivity activity;
	final Dialog dialog;
}
