/*
 * Confirm handler for the detail-page quote dialog. Empty input shows a toast and leaves the
 * dialog open. Otherwise the dialog is dismissed and the text is submitted as the price.
 */
package unnamed;

import android.text.TextUtils;

import com.renlarel.express.activity.grabbill.GrabBillDetailActivity;

/**
 * 报价框“确定”：校验抢单条件，通过后以输入的价格报价
 */
public class QuoteConfirmListener implements InputDialog.ConfirmListener {

	public QuoteConfirmListener(GrabBillDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm(InputDialog dialog) {
		String price = dialog.getInputText();
		if (TextUtils.isEmpty(price)) {
			ToastUtil.show(activity, "请输入报价金额");
			return;
		}
		dialog.dismiss();
		// The price is passed as the raw input string; no number parsing happens here.
		GrabBillDetailActivity.callSubmitQuotation(activity, price);
	}

	final GrabBillDetailActivity activity;
}
