/*
 * Item click handler with two modes set by the constructor. In dispatch mode it takes the courier
 * at the clicked position from the activity's list and sets it on the form. It then writes the
 * courier's id, name and mobile to the courier cache, shows the name and closes the popup. In list
 * mode it flips the checked state of the clicked CourierModel and refreshes the adapter.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.renlarel.express.activity.AddSendTaskActivity;
import com.renlarel.express.activity.customer.ListCourierActivity;
import com.renlarel.express.ahibernate.model.CourierModel;

/**
 * 快递员列表点选：分派包裹界面记下所选快递员（并存入缓存）后关闭弹框；选择快递员界面切换勾选
 */
public class CourierItemClickListener implements AdapterView.OnItemClickListener {

	final AddSendTaskActivity activity;
	final TextView courierText;
	final ListCourierActivity listActivity;

	public CourierItemClickListener(AddSendTaskActivity act, TextView textView) {
		activity = act;
		courierText = textView;
		listActivity = null;
	}

	public CourierItemClickListener(ListCourierActivity act) {
		activity = null;
		courierText = null;
		listActivity = act;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity != null) {
			// position indexes the activity's courier list directly, so the popup must show that
			// same list in the same order.
			CourierModel courier = AddSendTaskActivity.getCouriers(activity).get(position);
			AddSendTaskActivity.setCourier(activity, courier.getMemberId(), courier.getName(), courier.getMobile());
			ActivityPresenter cache = AddSendTaskActivity.getCourierCache(activity);
			// The id is stored as text through String.valueOf, next to the name and mobile.
			cache.put("courierId", String.valueOf(courier.getMemberId()));
			cache.put("courierName", courier.getName());
			cache.put("courierMobile", courier.getMobile());
			courierText.setText(courier.getName());
			AddSendTaskActivity.getCourierPopup(activity).dismiss();
		} else {
			Object item = parent.getItemAtPosition(position);
			// Items that are not CourierModel instances are ignored.
			if (item instanceof CourierModel) {
				CourierModel courier = (CourierModel) item;
				// A null checked state counts as unchecked, so the first tap sets it to true.
				courier.setIsChecked(!Boolean.TRUE.equals(courier.IsChecked()));
				listActivity.courierAdapter.notifyDataSetChanged();
			}
		}
	}
}
