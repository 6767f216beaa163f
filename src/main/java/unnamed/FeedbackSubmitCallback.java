package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.renlarel.express.R;
import com.renlarel.express.activity.FeedbackActivity;

import org.json.JSONException;

/**
 * 提交意见反馈（expGateway/adviceInfo）的回调：成功后提示并关闭反馈页
 */
public class FeedbackSubmitCallback extends AsyncResponseHandler {

	final FeedbackActivity activity;

	public FeedbackSubmitCallback(FeedbackActivity activity, Context context, boolean showProgress) {
		super(context, showProgress);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		if (TextUtils.isEmpty(content)) {
			ToastUtil.show(context, R.string.connect_to_server_fail);
			return;
		}
		try {
			ApiResponse response = new ApiResponse(content);
			if (response.optBoolean("success")) {
				ToastUtil.show(context, "提交成功，感谢您的宝贵意见！");
				activity.finish();
			} else {
				ToastUtil.show(context, response.optString("message", context.getString(R.string.connect_to_server_fail)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtil.show(context, R.string.connect_to_server_fail);
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		ToastUtil.show(context, R.string.connect_to_server_fail);
	}
}
