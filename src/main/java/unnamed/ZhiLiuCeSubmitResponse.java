package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.renlarel.express.activity.CaptureSendActivity;
import com.renlarel.express.activity.fragment.SendFragment;

import org.json.JSONException;

/**
 * 冲突确认后重新提交的响应：成功后“扫描结束”(1) 带 RESULT_OK 关闭（扫描界面随之关闭），“下一单”(2) 回到扫描
 */
public class ZhiLiuCeSubmitResponse extends AsyncResponseHandler {

	final CaptureSendActivity activity;

	public ZhiLiuCeSubmitResponse(CaptureSendActivity act, Context context, boolean showProgress) {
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
		ToastUtil.show(context, "派件任务已生成");
		context.sendBroadcast(new Intent(SendFragment.ACTION));
		if (CaptureSendActivity.getSendType(activity) == 1) {
			activity.setResult(Activity.RESULT_OK);
		}
		activity.finish();
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		ToastUtil.show(context, "网络连接失败，请稍后重试");
	}
}
