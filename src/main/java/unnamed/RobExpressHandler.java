/*
 * After a successful bid reply, marks the order as priced, stores the offered price on it, and
 * refreshes the list so the row shows the quote.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.fragment.GrabBillFragment;
import com.renlarel.express.entity.GrabBillInfo;

/**
 * 抢单报价响应：成功后该订单显示为已出价
 */
public class RobExpressHandler extends ApiResultHandler {

	public RobExpressHandler(GrabBillFragment fragment, Context context, boolean showProgress,
			GrabBillInfo grabBill, String price) {
		super(context, showProgress);
		this.fragment = fragment;
		this.grabBill = grabBill;
		this.price = price;
	}

	@Override
	protected void onResult(ApiResponse response) {
		grabBill.setBroadcastStatus(GrabBillInfo.STATUS_PRICED);
		grabBill.setQuotation(price);
		// The adapter may not exist yet. In that case only the order object is updated, and the
		// toast still shows.
		if (GrabBillFragment.getAdapter(fragment) != null) {
			GrabBillFragment.getAdapter(fragment).notifyDataSetChanged();
		}
		ToastUtil.show(context, "报价成功");
	}

	final GrabBillFragment fragment;
	final GrabBillInfo grabBill;
	final String price;
}
