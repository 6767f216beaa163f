/*
 * Row checkbox handler that copies the checkbox's new state onto the courier at the stored index
 * of the adapter's data. The index is fixed when the listener is created.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

import com.renlarel.express.activity.customer.ListCourierActivity;

/**
 * 快递员行的勾选框：把勾选状态记到该行的快递员上
 */
public class CourierCheckClickListener implements View.OnClickListener {

	public CourierCheckClickListener(ListCourierActivity.CourierAdapter adapter, int index) {
		this.adapter = adapter;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		// The clicked view must be a CheckBox, otherwise the cast throws.
		adapter.data.get(index).setIsChecked(((CheckBox) v).isChecked());
	}

	final ListCourierActivity.CourierAdapter adapter;
	final int index;
}
