package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.renlarel.express.activity.SendTaskDetailsActivity;
import com.renlarel.express.activity.fragment.ReadySendFragment;
import com.renlarel.express.activity.fragment.SendFragment;

import org.json.JSONException;

/**
 * 取消提货响应：成功后带 RESULT_OK 关闭详情，并通知派件和提货列表刷新
 */
public class ConfirmPackingCallback extends AsyncResponseHandler {

	final SendTaskDetailsActivity activity;

	public ConfirmPackingCallback(SendTaskDetailsActivity act, Context context, boolean showProgress) {
		super(context, showProgress);
		activity = act;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		try {
			ApiResponse front = new ApiResponse(content);
			if (!front.getBoolean("success")) {
				ToastUtil.show(context, front.optString("message"));
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		ToastUtil.show(context, "已取消提货");
		context.sendBroadcast(new Intent(SendFragment.ACTION));
		context.sendBroadcast(new Intent(ReadySendFragment.REFRESH_ACTION));
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		ToastUtil.show(context, "网络连接失败，请稍后重试");
	}
}
