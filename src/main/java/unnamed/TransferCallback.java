package unnamed;

import android.content.Context;
import android.content.Intent;

import com.renlarel.express.activity.fragment.ReadySendFragment;
import com.renlarel.express.activity.fragment.SendFragment;

import org.json.JSONException;

/**
 * 取消提货响应：成功后两个标签页都重新请求，派件任务列表也刷新
 */
public class TransferCallback extends AsyncResponseHandler {

	final ReadySendFragment fragment;

	public TransferCallback(ReadySendFragment fragment, Context context, boolean showProgress) {
		super(context, showProgress);
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		try {
			ApiResponse front = new ApiResponse(content);
			if (front.getBoolean("success")) {
				ToastUtil.show(context, "已取消提货");
				ReadySendFragment.getWaitList(fragment).clear();
				ReadySendFragment.getHadList(fragment).clear();
				if (ReadySendFragment.getTabIndex(fragment) == ReadySendFragment.TAB_WAIT) {
					ReadySendFragment.callLoadWaitTasks(fragment);
				} else {
					ReadySendFragment.callLoadHadTasks(fragment);
				}
				context.sendBroadcast(new Intent(SendFragment.ACTION));
			} else {
				ToastUtil.show(context, front.optString("message"));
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
}
