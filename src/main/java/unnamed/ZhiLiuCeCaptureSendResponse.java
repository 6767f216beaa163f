package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.renlarel.express.activity.CaptureSendActivity;
import com.renlarel.express.activity.fragment.SendFragment;

import org.json.JSONException;

/**
 * 扫描派件提交的响应：成功后“扫描结束”(1) 带 RESULT_OK 关闭（扫描界面随之关闭），“下一单”(2) 回到扫描
 */
public class ZhiLiuCeCaptureSendResponse extends AsyncResponseHandler {

	final CaptureSendActivity activity;

	public ZhiLiuCeCaptureSendResponse(CaptureSendActivity act, Context context, boolean showProgress) {
		super(context, showProgress);
		activity = act;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		try {
			ApiResponse front = new ApiResponse(content);
			if (isConflict(front)) {
				CaptureSendActivity.callShowConflictDialog(activity);
				return;
			}
			if (!front.getBoolean("success")) {
				ToastUtil.show(context, front.optString("message"));
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		ToastUtil.show(context, "派件任务已生成");
		context.sendBroadcast(new Intent(SendFragment.ACTION));
		if (CaptureSendActivity.getSendType(activity) == 1) {
			activity.setResult(Activity.RESULT_OK);
		}
		activity.finish();
	}

	/** 单号已在别人的派件任务里 */
	private static boolean isConflict(ApiResponse front) {
		return front.optJSONObject("data") != null && front.optJSONObject("data").optBoolean("conflict");
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		ToastUtil.show(context, "网络连接失败，请稍后重试");
	}
}
