/*
 * Deletes the parcel at the tapped row from the take-order list, then updates the parcel summary.
 */
package unnamed;

import com.renlarel.express.activity.AddBuildTakeActivity;

/**
 * 包裹行右侧“删除”：移除该包裹并重算件数和金额
 */
public class ParcelItemCheckListener implements ParcelListAdapter.OnItemClickListener {

	public ParcelItemCheckListener(AddBuildTakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(int position) {
		AddBuildTakeActivity.getParcelList(activity).remove(position);
		// The total money is set to 0 before the summary update runs.
		AddBuildTakeActivity.setTotalMoney(activity, 0);
		AddBuildTakeActivity.callUpdateParcelSummary(activity);
	}

	final AddBuildTakeActivity activity;
}
