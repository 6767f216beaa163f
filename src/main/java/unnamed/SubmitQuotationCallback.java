/*
 * After the grab-order check passes, broadcasts a quote for the order.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.grabbill.GrabBillDetailActivity;

/**
 * 抢单校验响应：满足条件时报价
 */
public class SubmitQuotationCallback extends ApiResultHandler {

	public SubmitQuotationCallback(GrabBillDetailActivity activity, Context context, boolean showProgress,
			String price) {
		super(context, showProgress);
		this.activity = activity;
		this.price = price;
	}

	@Override
	protected void onResult(ApiResponse response) {
		GrabBillDetailActivity.callQuoteBroadcast(activity, price);
	}

	final GrabBillDetailActivity activity;
	/**
	 * Price text captured at construction and passed unchanged to the quote call.
	 */
	final String price;
}
