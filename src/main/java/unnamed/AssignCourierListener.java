/*
 * Handles the quote dialog's assign action by starting the same-station courier picker from the
 * fragment that owns the adapter; the result comes back to that fragment under REQUEST_COURIER.
 */
package unnamed;

import com.renlarel.express.activity.ListCourierSameStationActivity;
import com.renlarel.express.activity.fragment.GrabBillFragment;
import com.renlarel.express.activity.fragment.GrabBillFragment.GrabBillAdapter;

/**
 * 报价框“指派快递员”：选择同站点快递员（flags 20），结果回到抢单列表
 */
public class AssignCourierListener implements InputDialog.AssignListener {

	public AssignCourierListener(GrabBillAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onAssign(InputDialog dialog) {
		// The dialog argument is not used; the fragment is reached through the adapter given at
		// construction.
		GrabBillAdapter.getFragment(adapter).startActivityForCode(ListCourierSameStationActivity.class, 20, true,
				GrabBillFragment.REQUEST_COURIER);
	}

	final GrabBillAdapter adapter;
}
