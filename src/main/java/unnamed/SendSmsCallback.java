package unnamed;

import android.content.Context;

import com.renlarel.express.R;
import com.renlarel.express.activity.MassSendSmsActivity;
import com.renlarel.express.activity.SmsSendSingleActivity;
import com.renlarel.express.activity.VerifyCodeActivity;

import org.json.JSONException;

/**
 * 短信发送结果。单条通知发送成功后接着查该运单的包裹，建成派件任务；注册验证码只提示
 */
public class SendSmsCallback extends AsyncResponseHandler {

	public SendSmsCallback(SmsSendSingleActivity act, Context context, boolean showProgress) {
		super(context, showProgress);
		singleActivity = act;
	}

	public SendSmsCallback(MassSendSmsActivity act, Context context, boolean showProgress) {
		super(context, showProgress);
		singleActivity = null;
	}

	public SendSmsCallback(VerifyCodeActivity act, Context context, boolean showProgress) {
		super(context, showProgress);
		singleActivity = null;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		try {
			ApiResponse front = new ApiResponse(content);
			if (!front.getBoolean("success")) {
				ToastUtil.show(context, front.optString("message", "发送失败"));
				return;
			}
			ToastUtil.show(context, "发送成功");
			if (singleActivity != null) {
				SmsSendSingleActivity.doFindParcelByWaybill(singleActivity,
						SmsSendSingleActivity.getWaybillNumEdit(singleActivity).getText().toString());
			}
		} catch (JSONException e) {
			ToastUtil.show(context, "发送失败");
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		ToastUtil.show(context, R.string.connect_to_server_fail);
	}

	final SmsSendSingleActivity singleActivity;
}
