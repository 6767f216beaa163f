/*
 * Reports a successful SMS send. Only the constructor taking SmsSendSingleActivity keeps its
 * activity. So only that screen goes on to look up the parcels for the waybill number in its edit
 * box, and the other two constructors just show the toast.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.MassSendSmsActivity;
import com.renlarel.express.activity.SmsSendSingleActivity;
import com.renlarel.express.activity.VerifyCodeActivity;

/**
 * 短信发送结果。单条通知发送成功后接着查该运单的包裹，建成派件任务；注册验证码只提示
 */
public class SendSmsCallback extends FailTextCallback {

	public SendSmsCallback(SmsSendSingleActivity act, Context context, boolean showProgress) {
		super(context, showProgress, "发送失败");
		singleActivity = act;
	}

	public SendSmsCallback(MassSendSmsActivity act, Context context, boolean showProgress) {
		super(context, showProgress, "发送失败");
		singleActivity = null;
	}

	public SendSmsCallback(VerifyCodeActivity act, Context context, boolean showProgress) {
		super(context, showProgress, "发送失败");
		singleActivity = null;
	}

	@Override
	protected void onOk(ApiResponse front) {
		ToastUtil.show(context, "发送成功");
		if (singleActivity != null) {
			// The waybill field is read when the response arrives, so the lookup uses whatever the
			// box holds at that moment.
			SmsSendSingleActivity.doFindParcelByWaybill(singleActivity,
					SmsSendSingleActivity.getWaybillNumEdit(singleActivity).getText().toString());
		}
	}

	final SmsSendSingleActivity singleActivity;
}
