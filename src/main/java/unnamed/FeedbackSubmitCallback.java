/*
 * Feedback submit reply: on success it shows thanks and closes the feedback screen, and leaves
 * every other outcome to ResultMessageCallback.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.FeedbackActivity;

/**
 * 提交意见反馈（expGateway/adviceInfo）的回调：成功后提示并关闭反馈页
 */
public class FeedbackSubmitCallback extends ResultMessageCallback {

	final FeedbackActivity activity;

	public FeedbackSubmitCallback(FeedbackActivity activity, Context context, boolean showProgress) {
		super(context, showProgress);
		this.activity = activity;
	}

	@Override
	protected void onResultSuccess(ApiResponse response) {
		ToastUtil.show(context, "提交成功，感谢您的宝贵意见！");
		activity.finish();
	}
}
