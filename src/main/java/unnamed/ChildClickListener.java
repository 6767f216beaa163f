/*
 * Opens the customer detail page for the tapped customer in the grouped list. The CustomerModel is
 * passed as a serializable extra together with the detail page's edit request code.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.renlarel.express.activity.customer.CustomerDetailActivity;
import com.renlarel.express.activity.fragment.BaseFragmentNew;
import com.renlarel.express.activity.fragment.CustomManageFragment;
import com.renlarel.express.ahibernate.model.CustomerModel;

/**
 * 点分组里的客户：打开客户详细资料
 */
public class ChildClickListener implements ExpandableListView.OnChildClickListener {

	final CustomManageFragment fragment;

	public ChildClickListener(CustomManageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// The adapter's children must be CustomerModel, because the cast is unchecked.
		CustomerModel model = (CustomerModel) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
		if (model == null) {
			// Returning false leaves the click unhandled, while returning true below marks it as
			// handled.
			return false;
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("customer", model);
		fragment.startActivityWithExtras(CustomerDetailActivity.class, BaseFragmentNew.NO_FLAGS, true,
				CustomerDetailActivity.editRequestCode, bundle);
		return true;
	}
}
