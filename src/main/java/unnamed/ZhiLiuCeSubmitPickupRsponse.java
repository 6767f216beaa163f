package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.renlarel.express.activity.CaptureSendActivity;
import com.renlarel.express.activity.fragment.SendFragment;
import com.renlarel.express.ahibernate.model.Task;

import org.json.JSONException;

/**
 * 扫描派件“签收”的响应：成功后本地去掉包裹所在的派件任务，关闭表单，回到扫描继续下一单
 */
public class ZhiLiuCeSubmitPickupRsponse extends AsyncResponseHandler {

	final CaptureSendActivity activity;

	public ZhiLiuCeSubmitPickupRsponse(CaptureSendActivity act, Context context, boolean showProgress) {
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
		ToastUtil.show(context, "签收成功");
		if (activity.parcelModel != null && activity.parcelModel.getSendTaskId() != 0) {
			Task task = new Task();
			task.setTaskId(activity.parcelModel.getSendTaskId());
			new TaskDao(context).delete(task);
		}
		context.sendBroadcast(new Intent(SendFragment.ACTION));
		activity.finish();
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		ToastUtil.show(context, "网络连接失败，请稍后重试");
	}
}
