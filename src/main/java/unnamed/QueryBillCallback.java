package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.renlarel.express.activity.fragment.CaptureFragment;

import org.json.JSONException;

/**
 * 扫到单号后的校验响应：可用时带着 "bill_num" 打开录入界面，否则提示原因
 */
public class QueryBillCallback extends AsyncResponseHandler {

	final CaptureFragment owner;
	final Bundle extras;

	public QueryBillCallback(CaptureFragment owner, Context context, boolean showProgress, Bundle extras) {
		super(context, showProgress);
		this.owner = owner;
		this.extras = extras;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		try {
			ApiResponse front = new ApiResponse(content);
			if (front.getBoolean("success")) {
				CaptureFragment.callStartSendTaskLocal(owner, extras);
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
