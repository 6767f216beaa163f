/*
 * "No" on the save-sender prompt for the two task detail pages: it only dismisses the dialog. Both
 * constructors accept a page so each page can share this listener.
 */
package unnamed;

import com.renlarel.express.activity.TakeTaskDetailsActivity;
import com.renlarel.express.activity.grabbill.GrabBillTaskDetailActivity;

/**
 * “是否保存该发件人到客户管理”选“否”：只关闭提示
 */
public class SaveCustomerCancelListener implements InputDialog.CancelListener {

	public SaveCustomerCancelListener(TakeTaskDetailsActivity activity) {
	}

	public SaveCustomerCancelListener(GrabBillTaskDetailActivity activity) {
	}

	@Override
	public void onCancel(InputDialog dialog) {
		dialog.dismiss();
	}
}
