/*
 * Deletes the parcel at the tapped row from the grab-bill task's list, then updates the task
 * summary.
 */
package unnamed;

import com.renlarel.express.activity.grabbill.GrabBillTaskDetailActivity;

/**
 * 包裹行右侧“删除”：移除该包裹并重算件数和金额
 */
public class ParcelItemActionListener implements GrabParcelAdapter.OnRightClickListener {

	public ParcelItemActionListener(GrabBillTaskDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRightClick(int position) {
		GrabBillTaskDetailActivity.getParcels(activity).remove(position);
		GrabBillTaskDetailActivity.callUpdateTaskSummary(activity);
	}

	final GrabBillTaskDetailActivity activity;
}
