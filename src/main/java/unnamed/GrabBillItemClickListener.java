/*
 * Opens the detail screen for a tapped grab-bill order, passing the order and a copy of its parcel
 * list. It requests a result under REQUEST_REFRESH.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.renlarel.express.activity.fragment.BaseFragmentNew;
import com.renlarel.express.activity.fragment.GrabBillFragment;
import com.renlarel.express.activity.grabbill.GrabBillDetailActivity;
import com.renlarel.express.entity.GrabBillInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 点击订单：打开抢单详情（extras "grabinfo"、"parList"），返回 OK 时刷新列表
 */
public class GrabBillItemClickListener implements AdapterView.OnItemClickListener {

	public GrabBillItemClickListener(GrabBillFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		List bills = GrabBillFragment.getGrabBills(fragment);
		// position 0 is the list header
		if (position < 1 || position > bills.size()) {
			return;
		}
		GrabBillInfo bill = (GrabBillInfo) bills.get(position - 1);
		Bundle bundle = new Bundle();
		bundle.putSerializable("grabinfo", bill);
		// The parcel list is copied into an ArrayList, which putSerializable can store whatever
		// list type getParList returns.
		bundle.putSerializable("parList", new ArrayList(bill.getParList()));
		fragment.startActivityWithExtras(GrabBillDetailActivity.class, BaseFragmentNew.NO_FLAGS, true,
				GrabBillFragment.REQUEST_REFRESH, bundle);
	}

	final GrabBillFragment fragment;
}
