/*
 * Opens the price dialog for one grab-bill order when the user taps "报价". It opens only if no
 * price dialog is already showing and the fragment reports the courier verified.
 */
package unnamed;

import android.view.View;

import com.renlarel.express.activity.fragment.GrabBillFragment;
import com.renlarel.express.activity.fragment.GrabBillFragment.GrabBillAdapter;
import com.renlarel.express.entity.GrabBillInfo;

/**
 * 点击“报价”：身份认证通过后打开报价框
 */
public class GrabClickListener implements View.OnClickListener {

	public GrabClickListener(GrabBillAdapter adapter, GrabBillInfo grabBill) {
		this.adapter = adapter;
		this.grabBill = grabBill;
	}

	@Override
	public void onClick(View v) {
		GrabBillFragment fragment = GrabBillAdapter.getFragment(adapter);
		// Checking and setting the priceShowing flag keeps repeated taps from opening a second
		// dialog while it is true.
		if (!GrabBillFragment.isPriceShowing(fragment) && GrabBillFragment.callIsVerified(fragment)) {
			GrabBillFragment.setPriceShowing(fragment, true);
			GrabBillAdapter.callShowPriceDialog(adapter, grabBill);
		}
	}

	final GrabBillAdapter adapter;
	final GrabBillInfo grabBill;
}
