/*
 * Long-press handler for the customer list that does nothing; returning false leaves the
 * long-press event unconsumed for the list's own handling.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.renlarel.express.activity.fragment.CustomManageFragment;

/**
 * 客户列表的长按：不另作处理，交回列表（返回 false）
 */
public class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final CustomManageFragment fragment;

	public ItemLongClickListener(CustomManageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return false;
	}
}
