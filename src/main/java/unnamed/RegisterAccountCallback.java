/*
 * Handles a successful account-creation reply: it stores the returned memberId on the registration
 * page, then submits the station registration.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.ChooseNetAndStationActivity;

import org.json.JSONException;

/**
 * 创建账户（newRegister/register）响应：成功则记下新账户的 memberId，接着提交站点归属
 */
public class RegisterAccountCallback extends FrontResultCallback {

	final ChooseNetAndStationActivity activity;

	public RegisterAccountCallback(ChooseNetAndStationActivity activity, Context context, boolean showProgress) {
		super(context, showProgress);
		this.activity = activity;
	}

	@Override
	protected void onOk(ApiResponse front) throws JSONException {
		// A missing data object or memberId throws JSONException, so submission happens only after
		// the id was read.
		ChooseNetAndStationActivity.setMemberId(activity,
				front.getJSONObject("data").getString("memberId"));
		// The flag sent is 1 for a special branch and 0 otherwise.
		ChooseNetAndStationActivity.callSubmitRegistration(activity,
				ChooseNetAndStationActivity.getIsSpecialBranch(activity) ? 1 : 0);
	}
}
