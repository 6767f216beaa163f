/*
 * Handles choosing end when fewer parcels were added than expected, on either the take-task or the
 * grab-bill detail screen: with money owed it opens collection first, otherwise it submits the
 * parcels at once.
 */
package unnamed;

import com.renlarel.express.activity.TakeTaskDetailsActivity;
import com.renlarel.express.activity.grabbill.GrabBillTaskDetailActivity;

/**
 * 包裹数不足时选“结束”：按已添加的包裹提交，有应收金额时先收款
 */
public class EndAddListener implements InputDialog.CancelListener {

	public EndAddListener(TakeTaskDetailsActivity activity) {
		this.takeActivity = activity;
		this.grabActivity = null;
	}

	public EndAddListener(GrabBillTaskDetailActivity activity) {
		this.takeActivity = null;
		this.grabActivity = activity;
	}

	@Override
	public void onCancel(InputDialog dialog) {
		// Only one of the two activities is set, chosen by the constructor that ran.
		if (takeActivity != null) {
			// Example: a total of 0 submits with an empty string, while 5.0 opens the
			// collect-money dialog first.
			if (TakeTaskDetailsActivity.getTotalShouldMoney(takeActivity) <= 0) {
				TakeTaskDetailsActivity.callSubmitParcels(takeActivity, "");
			} else {
				TakeTaskDetailsActivity.callShowCollectMoneyDialog(takeActivity);
			}
		} else {
			// Same rule with the test turned around: above 0 collects first, and zero or less
			// saves right away.
			if (GrabBillTaskDetailActivity.getTotalShould(grabActivity) > 0) {
				GrabBillTaskDetailActivity.callShowReceiveDialog(grabActivity);
			} else {
				GrabBillTaskDetailActivity.callSaveParcels(grabActivity, "");
			}
		}
	}

	final TakeTaskDetailsActivity takeActivity;
	final GrabBillTaskDetailActivity grabActivity;
}
