/*
 * Quote response handler for GrabBillDetailActivity that keeps the price it was created with. On a
 * result, it marks the quote as submitted with that price and shows a toast.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.grabbill.GrabBillDetailActivity;

/**
 * 报价响应：成功后订单记为已报价
 */
public class QuoteBroadcastCallback extends ApiResultHandler {

	public QuoteBroadcastCallback(GrabBillDetailActivity activity, Context context, boolean showProgress,
			String price) {
		super(context, showProgress);
		this.activity = activity;
		// The price comes from request time, since onResult does not read it from the response.
		this.price = price;
	}

	@Override
	protected void onResult(ApiResponse response) {
		GrabBillDetailActivity.setQuoteSubmitted(activity, price);
		ToastUtil.show(context, "报价成功");
	}

	final GrabBillDetailActivity activity;
	final String price;
}
