/*
 * Handles "yes" on the save-sender prompt: it builds a customer from the sender's details and
 * opens the add-customer page in from-parcel mode. Where the details come from depends on the
 * constructor. The build page supplies sender fields directly, while the two detail pages supply
 * their current Task. Only the first constructor leaves task null, and onConfirm relies on that to
 * choose the branch.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.renlarel.express.activity.AddBuildTakeActivity;
import com.renlarel.express.activity.TakeTaskDetailsActivity;
import com.renlarel.express.activity.customer.AddCustomerActivity;
import com.renlarel.express.activity.grabbill.GrabBillTaskDetailActivity;
import com.renlarel.express.ahibernate.model.CustomerModel;
import com.renlarel.express.ahibernate.model.Task;

/**
 * “是否保存该发件人到客户管理”选“是”：以发件人信息打开添加客户（MODE_FROM_PARCEL）
 */
public class SaveCustomerConfirmListener implements InputDialog.ConfirmListener {

	public SaveCustomerConfirmListener(AddBuildTakeActivity activity) {
		this.activity = activity;
		// A null task marks the build-page source; onConfirm casts activity back on that basis.
		this.task = null;
	}

	public SaveCustomerConfirmListener(TakeTaskDetailsActivity activity) {
		this.activity = activity;
		// The task is captured at construction, so if the page later switches to a different Task
		// object, this listener does not see it.
		this.task = TakeTaskDetailsActivity.getTask(activity);
	}

	public SaveCustomerConfirmListener(GrabBillTaskDetailActivity activity) {
		this.activity = activity;
		this.task = GrabBillTaskDetailActivity.getTask(activity);
	}

	@Override
	public void onConfirm(InputDialog dialog) {
		dialog.dismiss();
		CustomerModel customer = new CustomerModel();
		if (task == null) {
			// The cast holds because only the AddBuildTakeActivity constructor leaves task null.
			AddBuildTakeActivity build = (AddBuildTakeActivity) activity;
			customer.setCustomerName(AddBuildTakeActivity.getSendName(build));
			customer.setCustomerTel(AddBuildTakeActivity.getSendMobile(build));
			customer.setCustomer_townId(AddBuildTakeActivity.getSendAddrId(build));
			customer.setCustomer_townName(AddBuildTakeActivity.getSendAddr(build));
			customer.setCustomer_detailedAddress(AddBuildTakeActivity.getSendDetailAddr(build));
		} else {
			customer.setCustomerName(task.getLinkman_name());
			customer.setCustomerTel(task.getLinkman_mobile());
			customer.setCustomer_townId(task.getAddrId());
			// The task's linkman address fills the town name, and its detail address fills the
			// detailed address.
			customer.setCustomer_townName(task.getLinkman_address());
			customer.setCustomer_detailedAddress(task.getDetailAddress());
		}
		Intent intent = new Intent(activity, AddCustomerActivity.class);
		// The mode is passed as the Intent's flags value rather than as an extra.
		intent.setFlags(AddCustomerActivity.MODE_FROM_PARCEL);
		intent.putExtra("customer", customer);
		activity.startActivity(intent);
	}

	final Activity activity;
	final Task task;
}
