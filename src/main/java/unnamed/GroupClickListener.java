/*
 * Records whether a customer group is open after a click in the fragment's expanded-state array.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.renlarel.express.activity.fragment.CustomManageFragment;

/**
 * 点分组：记下展开状态（onResume 据此恢复），展开收起仍由列表自己处理
 */
public class GroupClickListener implements ExpandableListView.OnGroupClickListener {

	final CustomManageFragment fragment;

	public GroupClickListener(CustomManageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		int[] expanded = CustomManageFragment.getGroupExpanded(fragment);
		// Positions beyond the array's length are not recorded.
		if (groupPosition < expanded.length) {
			// isGroupExpanded reads the state before the toggle, so a currently open group is
			// stored as 0 (closing) and a closed one as 1.
			expanded[groupPosition] = parent.isGroupExpanded(groupPosition) ? 0 : 1;
		}
		// Returning false leaves expanding and collapsing to the ExpandableListView itself.
		return false;
	}
}
