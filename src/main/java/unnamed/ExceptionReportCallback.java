package unnamed;

import android.app.Activity;
import android.content.Context;

import com.renlarel.express.activity.TakeTaskDetailsActivity;

import org.json.JSONException;

/**
 * 异常上报响应：成功后返回 RESULT_OK
 */
public class ExceptionReportCallback extends AsyncResponseHandler {

	public ExceptionReportCallback(TakeTaskDetailsActivity activity, Context context, boolean showProgress) {
		super(context, showProgress);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		try {
			ApiResponse response = new ApiResponse(content);
			if (response.getBoolean("success")) {
				ToastUtil.show(context, "异常已上报");
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			} else {
				ToastUtil.show(context, response.optString("message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		ToastUtil.show(context, "网络连接失败，请稍后重试");
	}

	@Override
	public void onFinish() {
		super.onFinish();
		LoadingDialog loadingDialog = TakeTaskDetailsActivity.getLoadingDialog(activity);
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	final TakeTaskDetailsActivity activity;
}
