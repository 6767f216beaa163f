/*
 * Closes the add-group dialog without changing anything.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.renlarel.express.activity.ChooseCustomerGroupActivity;

/**
 * 添加分组对话框的“取消”：关闭对话框
 */
public class GroupCancelClickListener implements View.OnClickListener {

	public GroupCancelClickListener(ChooseCustomerGroupActivity act, Dialog dialog) {
		activity = act;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

	final ChooseCustomerGroupActivity activity;
	final Dialog dialog;
}
