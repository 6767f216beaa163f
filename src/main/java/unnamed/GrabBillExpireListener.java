/*
 * Removes an expired grab-bill order from the adapter's data when its countdown clock finishes,
 * and shows a hint.
 */
package unnamed;

import com.renlarel.express.activity.fragment.GrabBillFragment;
import com.renlarel.express.activity.fragment.GrabBillFragment.GrabBillAdapter;
import com.renlarel.express.entity.GrabBillInfo;
import com.renlarel.express.view.CustomDigitalClock1;

/**
 * 订单倒计时结束：从列表移除该订单并提示一次
 */
public class GrabBillExpireListener implements CustomDigitalClock1.OnTimeDownListener {

	public GrabBillExpireListener(GrabBillAdapter adapter, GrabBillInfo grabBill) {
		this.adapter = adapter;
		this.grabBill = grabBill;
	}

	@Override
	public void onTimeDown() {
		// remove returns false when the bill is already gone, so a second timeout neither
		// refreshes nor hints again; null data is skipped.
		if (adapter.data != null && adapter.data.remove(grabBill)) {
			adapter.notifyDataSetChanged();
			GrabBillAdapter.callShowHint(adapter, "有订单已超过有效期");
		}
	}

	final GrabBillAdapter adapter;
	final GrabBillInfo grabBill;
}
