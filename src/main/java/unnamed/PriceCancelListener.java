/*
 * Cancel handler for the quote dialog in the grab-bill list; it reaches the fragment through the
 * adapter and clears its price-showing flag.
 */
package unnamed;

import com.renlarel.express.activity.fragment.GrabBillFragment;
import com.renlarel.express.activity.fragment.GrabBillFragment.GrabBillAdapter;

/**
 * 报价框“取消”
 */
public class PriceCancelListener implements InputDialog.CancelListener {

	public PriceCancelListener(GrabBillAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onCancel(InputDialog dialog) {
		// The dialog is not dismissed here; only the flag is reset.
		GrabBillFragment.setPriceShowing(GrabBillAdapter.getFragment(adapter), false);
	}

	final GrabBillAdapter adapter;
}
