/*
 * Handles confirm on the weight dialog. Empty input toasts and keeps the dialog open. Otherwise
 * the weight is stored on the activity, saved as the default, shown, and the freight is requested
 * again before the dialog closes.
 */
package unnamed;

import android.text.TextUtils;

import com.renlarel.express.activity.AddParcelActivity;
import com.renlarel.express.entity.User;

/**
 * 包裹重量框“确定”：记下重量（也作为下次的默认重量），显示并重新询价
 */
public class WeightConfirmListener implements InputDialog.ConfirmListener {

	final AddParcelActivity activity;

	public WeightConfirmListener(AddParcelActivity act) {
		activity = act;
	}

	@Override
	public void onConfirm(InputDialog dialog) {
		String weight = AddParcelActivity.getWeightDialog(activity).getInputText();
		// Returning here keeps the dialog open so the weight can be entered.
		if (TextUtils.isEmpty(weight)) {
			ToastUtil.show(activity, "请输入包裹重量(kg)");
			return;
		}
		AddParcelActivity.setWeight(activity, weight);
		// The key is the login id plus a suffix, so each account keeps its own default weight.
		ActivityPresenter.getInstance(activity).putString(User.LOGIN_ID + "_parcel_weight", weight);
		AddParcelActivity.getWeightView(activity).setText(weight);
		AddParcelActivity.requestFreight(activity);
		dialog.dismiss();
	}
}
