package unnamed;

import android.app.Activity;
import android.content.Context;

import com.renlarel.express.activity.AddBuildTakeActivity;

import org.json.JSONException;

/**
 * 取件包裹上传响应：成功后返回 RESULT_OK
 */
public class UploadParcelsCallback extends AsyncResponseHandler {

	public UploadParcelsCallback(AddBuildTakeActivity activity, Context context, boolean showProgress) {
		super(context, showProgress);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		try {
			ApiResponse response = new ApiResponse(content);
			if (response.getBoolean("success")) {
				ToastUtil.show(context, "取件已提交");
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

	final AddBuildTakeActivity activity;
}
