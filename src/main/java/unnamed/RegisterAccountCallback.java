package unnamed;

import android.content.Context;

import com.renlarel.express.R;
import com.renlarel.express.activity.ChooseNetAndStationActivity;

import org.json.JSONException;

/**
 * 创建账户（newRegister/register）响应：成功则记下新账户的 memberId，接着提交站点归属
 */
public class RegisterAccountCallback extends AsyncResponseHandler {

	final ChooseNetAndStationActivity activity;

	public RegisterAccountCallback(ChooseNetAndStationActivity activity, Context context, boolean showProgress) {
		super(context, showProgress);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		try {
			ApiResponse front = new ApiResponse(content);
			if (front.getBoolean("success")) {
				ChooseNetAndStationActivity.setMemberId(activity,
						front.getJSONObject("data").getString("memberId"));
				ChooseNetAndStationActivity.callSubmitRegistration(activity,
						ChooseNetAndStationActivity.getIsSpecialBranch(activity) ? 1 : 0);
			} else {
				ToastUtil.show(context, front.optString("message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		ToastUtil.show(context, R.string.connect_to_server_fail);
	}
}
