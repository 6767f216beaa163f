/*
 * Confirm handler for the list quote dialog. Empty input shows a toast and keeps the dialog open.
 * Otherwise it clears the fragment's price-showing flag, closes the dialog and submits the quote
 * for this grabBill.
 */
package unnamed;

import android.text.TextUtils;

import com.renlarel.express.activity.fragment.GrabBillFragment;
import com.renlarel.express.activity.fragment.GrabBillFragment.GrabBillAdapter;
import com.renlarel.express.entity.GrabBillInfo;

/**
 * 报价框“确定”：校验抢单条件，通过后以输入的价格报价
 */
public class PriceOkListener implements InputDialog.ConfirmListener {

	public PriceOkListener(GrabBillAdapter adapter, GrabBillInfo grabBill) {
		this.adapter = adapter;
		this.grabBill = grabBill;
	}

	@Override
	public void onConfirm(InputDialog dialog) {
		String price = dialog.getInputText();
		if (TextUtils.isEmpty(price)) {
			ToastUtil.show(GrabBillAdapter.getContext(adapter), "请输入报价金额");
			// Returning early leaves the dialog open so the user can enter a price.
			return;
		}
		GrabBillFragment fragment = GrabBillAdapter.getFragment(adapter);
		// The flag is cleared before submitting, as on cancel, so both exits leave it false.
		GrabBillFragment.setPriceShowing(fragment, false);
		dialog.dismiss();
		GrabBillFragment.callSubmitQuotation(fragment, grabBill, price);
	}

	final GrabBillAdapter adapter;
	final GrabBillInfo grabBill;
}
