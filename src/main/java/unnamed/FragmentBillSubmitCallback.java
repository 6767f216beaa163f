/*
 * Handles the pickup check for a scanned waybill. A rejected reply clears the bill number and
 * shows the message. A reply whose data says the parcel was already picked up sends the user to
 * manual entry. Any other reply moves on to adding the task, with the same extras.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.renlarel.express.R;
import com.renlarel.express.zbar.CaptureFragmentNew;

import org.json.JSONException;

/**
 * 单号校验（expGateway/ifHasPickUp）的回调：data.hasPickUp 为 true 表示该包裹已被提走（号码冲突），
 * 请用户手动输入运单号；否则带着单号进入提货或分派
 */
public class FragmentBillSubmitCallback extends AsyncResponseHandler {

	final CaptureFragmentNew fragment;
	final Bundle extras;

	public FragmentBillSubmitCallback(CaptureFragmentNew fragment, Context context, boolean showProgress,
			Bundle extras) {
		super(context, showProgress);
		this.fragment = fragment;
		this.extras = extras;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		// A detached fragment has no activity, so the reply is dropped rather than touching its
		// views.
		if (fragment.getActivity() == null) {
			return;
		}
		try {
			// Empty content is parsed as {}, so success reads false and the first branch runs.
			ApiResponse response = new ApiResponse(TextUtils.isEmpty(content) ? "{}" : content);
			// optBoolean gives false for a missing success field, which also takes the failure
			// branch.
			if (!response.optBoolean("success")) {
				// The bill number is cleared so a rejected number is not carried forward.
				CaptureFragmentNew.setBillNum(fragment, "");
				ToastUtil.show(context, response.optString("message", context.getString(R.string.connect_to_server_fail)));
			} else if (response.optJSONObject("data") != null
					&& response.optJSONObject("data").optBoolean("hasPickUp")) {
				ToastUtil.show(context, "包裹号码冲突，请核对后输入运单号");
				// extras carry the scan context into the manual input dialog.
				CaptureFragmentNew.callShowInputDialog(fragment, extras);
			} else {
				// The same extras reach the add-task step unchanged.
				CaptureFragmentNew.callNavigateToAddTask(fragment, extras);
			}
		} catch (JSONException e) {
			// Reached when content is not valid JSON; the bill number is kept in this case.
			e.printStackTrace();
			ToastUtil.show(context, R.string.connect_to_server_fail);
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		// The bill number is cleared on network failure as well, just as on a rejected reply.
		CaptureFragmentNew.setBillNum(fragment, "");
		ToastUtil.show(context, R.string.connect_to_server_fail);
	}
}
