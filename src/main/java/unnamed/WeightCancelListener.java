/*
 * Cancel on the weight dialog dismisses the activity's own weight dialog, not the argument, and
 * leaves the weight unchanged.
 */
package unnamed;

import com.renlarel.express.activity.AddParcelActivity;

/**
 * 包裹重量框“取消”：不改重量
 */
public class WeightCancelListener implements InputDialog.CancelListener {

	final AddParcelActivity activity;

	public WeightCancelListener(AddParcelActivity act) {
		activity = act;
	}

	@Override
	public void onCancel(InputDialog dialog) {
		AddParcelActivity.getWeightDialog(activity).dismiss();
	}
}
