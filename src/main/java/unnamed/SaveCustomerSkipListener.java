/*
 * "No" on the build page's save-sender prompt: it sets the page's skip flag and does not dismiss
 * the dialog itself.
 */
package unnamed;

import com.renlarel.express.activity.AddBuildTakeActivity;

/**
 * “是否保存该发件人到客户管理”选“否”：本次不再询问
 */
public class SaveCustomerSkipListener implements InputDialog.CancelListener {

	public SaveCustomerSkipListener(AddBuildTakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(InputDialog dialog) {
		AddBuildTakeActivity.setSkipSaveCustomer(activity, true);
	}

	final AddBuildTakeActivity activity;
}
