/*
 * One click listener serves two empty views. Built with the customer list, it opens add-customer.
 * Built with the ready-to-send fragment, it starts the scanner in send-task mode.
 */
package unnamed;

import android.view.View;

import com.renlarel.express.activity.customer.ListCustomerActivity;
import com.renlarel.express.activity.fragment.ReadySendFragment;
import com.renlarel.express.zbar.CaptureActivityNew;

/**
 * 空视图上的链接：客户列表里打开新建客户；待提包裹里打开扫描自行添加
 */
public class EmptyViewClickListener implements View.OnClickListener {

	public EmptyViewClickListener(ListCustomerActivity act) {
		customerActivity = act;
		fragment = null;
	}

	public EmptyViewClickListener(ReadySendFragment frag) {
		customerActivity = null;
		fragment = frag;
	}

	@Override
	public void onClick(View v) {
		// Exactly one of the two fields is non-null, set by whichever constructor ran, so this
		// test picks the mode.
		if (customerActivity != null) {
			ListCustomerActivity.callOpenAddCustomer(customerActivity);
		} else {
			// The scan is started from the fragment's activity, and its result comes back under
			// REQUEST_SCAN.
			CaptureActivityNew.start(fragment.getActivity(), true, ReadySendFragment.REQUEST_SCAN,
					CaptureActivityNew.TYPE_SEND_TASK);
		}
	}

	final ListCustomerActivity customerActivity;
	final ReadySendFragment fragment;
}
