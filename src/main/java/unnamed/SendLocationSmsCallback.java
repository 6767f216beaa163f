package unnamed;

import android.content.Context;

import com.renlarel.express.R;
import com.renlarel.express.activity.fragment.FreeSendSmsFragment;

import org.json.JSONException;

/**
 * 免费短信发送结果：成功后清空号码列表
 */
public class SendLocationSmsCallback extends AsyncResponseHandler {

	public SendLocationSmsCallback(FreeSendSmsFragment f, Context context, boolean showProgress) {
		super(context, showProgress);
		fragment = f;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		try {
			ApiResponse front = new ApiResponse(content);
			if (front.getBoolean("success")) {
				ToastUtil.show(context, "发送成功");
				FreeSendSmsFragment.resetAll(fragment);
			} else {
				ToastUtil.show(context, front.optString("message", "发送失败"));
			}
		} catch (JSONException e) {
			ToastUtil.show(context, "发送失败");
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		ToastUtil.show(context, R.string.connect_to_server_fail);
	}

	final FreeSendSmsFragment fragment;
}
