/*
 * Toggles one parcel's checked flag from its row checkbox. It then recounts the checked parcels
 * across the whole adapter, and uses that count to update the fragment's counter, its select-all
 * box and what the next select-all press will do.
 */
package unnamed;

import android.view.View;

import com.renlarel.express.activity.fragment.ReadySendFragment;
import com.renlarel.express.ahibernate.model.ParcelModel;

/**
 * 提货列表行的勾选框：切换该包裹的勾选，勾选数和全选框跟着变
 */
public class ItemCheckListener implements View.OnClickListener {

	final ReadySendFragment.ParcelAdapter adapter;
	final ReadySendFragment.ParcelAdapter.ViewHolder holder;
	final int position;

	public ItemCheckListener(ReadySendFragment.ParcelAdapter adapter,
			ReadySendFragment.ParcelAdapter.ViewHolder holder, int position) {
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		ParcelModel model = adapter.getItem(position);
		model.setChecked(!model.isChecked());
		holder.checkBox.setChecked(model.isChecked());
		// The count is rebuilt from every item rather than adjusted by one, so it always matches
		// the models. For example, with 3 items of which 2 are checked, checked becomes 2 and all
		// is false.
		int checked = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i).isChecked()) {
				checked++;
			}
		}
		ReadySendFragment fragment = adapter.getFragment();
		ReadySendFragment.setCheckedCount(fragment, checked);
		boolean all = checked == adapter.getCount();
		ReadySendFragment.getSelectAllBox(fragment).setChecked(all);
		// The next select-all press is set to the opposite of the current state: false once every
		// parcel is checked, true otherwise.
		ReadySendFragment.setSelectAllNext(fragment, !all);
	}
}
