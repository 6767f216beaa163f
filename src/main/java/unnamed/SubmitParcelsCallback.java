package unnamed;

import android.content.Context;

import com.renlarel.express.activity.TakeTaskDetailsActivity;

import org.json.JSONException;

/**
 * 包裹提交响应：提交成功后完成取件任务
 */
public class SubmitParcelsCallback extends AsyncResponseHandler {

	public SubmitParcelsCallback(TakeTaskDetailsActivity activity, Context context, boolean showProgress) {
		super(context, showProgress);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		try {
			ApiResponse response = new ApiResponse(content);
			if (response.getBoolean("success")) {
				TakeTaskDetailsActivity.callCompleteTask(activity);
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

	final TakeTaskDetailsActivity activity;
}
