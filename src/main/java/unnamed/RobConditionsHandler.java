/*
 * Second step of placing a bid: when the eligibility check succeeds, asks the grab fragment to
 * place the bid for the same order and price carried in from the check.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.fragment.GrabBillFragment;
import com.renlarel.express.entity.GrabBillInfo;

/**
 * 抢单校验响应：满足条件时发起抢单报价
 */
public class RobConditionsHandler extends ApiResultHandler {

	public RobConditionsHandler(GrabBillFragment fragment, Context context, boolean showProgress,
			GrabBillInfo grabBill, String price) {
		super(context, showProgress);
		this.fragment = fragment;
		this.grabBill = grabBill;
		this.price = price;
	}

	@Override
	protected void onResult(ApiResponse response) {
		// The reply content is not read; reaching onResult is enough to start the bid.
		GrabBillFragment.callGrabBill(fragment, grabBill, price);
	}

	final GrabBillFragment fragment;
	final GrabBillInfo grabBill;
	final String price;
}
