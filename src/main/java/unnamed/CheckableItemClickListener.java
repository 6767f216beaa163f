/*
 * Row click handler that toggles the checked flag of the item at the captured position and keeps
 * selectedCount in step. A new check is allowed only while selectedCount is below 3. For example,
 * at a count of 3, clicking an unchecked row does nothing.
 */
package unnamed;

import android.view.View;

class CheckableItemClickListener implements View.OnClickListener {
	final CheckableCourierAdapter adapter;
	final int position;

	CheckableItemClickListener(CheckableCourierAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.data.get(position).IsChecked()) {
			adapter.data.get(position).setIsChecked(false);
			adapter.selectedCount--;
		} else if (adapter.selectedCount < 3) {
			adapter.data.get(position).setIsChecked(true);
			adapter.selectedCount++;
		}
	}

}
