package unnamed;

import android.content.Context;

import com.renlarel.express.activity.grabbill.GrabBillTaskDetailActivity;

import org.json.JSONException;

/**
 * 包裹保存响应：保存成功后完成任务
 */
public class SaveParcelsCallback extends AsyncResponseHandler {

	public SaveParcelsCallback(GrabBillTaskDetailActivity activity, Context context, boolean showProgress) {
		super(context, showProgress);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		try {
			ApiResponse response = new ApiResponse(content);
			if (response.getBoolean("success")) {
				GrabBillTaskDetailActivity.callUpdateTaskNetwork(activity);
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

	final GrabBillTaskDetailActivity activity;
}
