/*
 * When a free SMS is sent successfully, shows a success toast and resets the fragment. The failure
 * text "发送失败" is handed to FailTextCallback.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.fragment.FreeSendSmsFragment;

/**
 * 免费短信发送结果：成功后清空号码列表
 */
public class SendLocationSmsCallback extends FailTextCallback {

	public SendLocationSmsCallback(FreeSendSmsFragment f, Context context, boolean showProgress) {
		super(context, showProgress, "发送失败");
		fragment = f;
	}

	@Override
	protected void onOk(ApiResponse front) {
		ToastUtil.show(context, "发送成功");
		FreeSendSmsFragment.resetAll(fragment);
	}

	final FreeSendSmsFragment fragment;
}
