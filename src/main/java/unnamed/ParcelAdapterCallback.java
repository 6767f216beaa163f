/*
 * Deletes the parcel at the tapped position from the task detail's list, then refreshes the parcel
 * views.
 */
package unnamed;

import com.renlarel.express.activity.TakeTaskDetailsActivity;

/**
 * 包裹行右侧“删除”：移除该包裹并重算件数和金额
 */
public class ParcelAdapterCallback implements ParcelListAdapter.OnItemClickListener {

	public ParcelAdapterCallback(TakeTaskDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(int position) {
		// Removes by index, so position must be a current index of the list.
		TakeTaskDetailsActivity.getParcels(activity).remove(position);
		TakeTaskDetailsActivity.callRefreshParcelViews(activity);
	}

	final TakeTaskDetailsActivity activity;
}
