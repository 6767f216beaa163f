/*
 * Handles the reply to the send form's submit. onReply closes the form's loading dialog for every
 * reply, success or failure. On success it shows the caller's text, empties the shared parcel
 * list, broadcasts two list refresh actions, closes CaptureActivityNew unless the form's action
 * index is 1, and returns RESULT_OK while finishing with the exit animation.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.renlarel.express.R;
import com.renlarel.express.activity.AddSendTaskActivity;
import com.renlarel.express.activity.fragment.ReadySendFragment;
import com.renlarel.express.activity.fragment.SendFragment;
import com.renlarel.express.entity.ParcelsData;
import com.renlarel.express.zbar.CaptureActivityNew;

/**
 * 派件表单提交响应：成功后提示 successText，清空已上传的包裹列表，关闭表单；“下一单”回到扫描，其余也关闭扫描界面
 */
public class AddSendTaskDoneCallback extends ApiResultHandler {

	final AddSendTaskActivity activity;
	private final String successText;

	public AddSendTaskDoneCallback(AddSendTaskActivity act, Context context, boolean showProgress, String successText) {
		super(context, showProgress);
		activity = act;
		this.successText = successText;
	}

	@Override
	protected void onReply() {
		// onReply runs before success is checked, so the dialog closes on rejections and network
		// failures as well.
		AddSendTaskActivity.getLoadingDialog(activity).dismiss();
	}

	@Override
	protected void onResult(ApiResponse response) {
		ToastUtil.show(context, successText);
		ParcelsData.getInstance().getParList().clear();
		// Both broadcasts go out so any registered receivers for the ready-to-send and sent lists
		// can reload.
		context.sendBroadcast(new Intent(ReadySendFragment.REFRESH_ACTION));
		context.sendBroadcast(new Intent(SendFragment.ACTION));
		// Index 1 keeps the scan screen open; any other value closes it through AppManager.
		if (AddSendTaskActivity.getActionIndex(activity) != 1) {
			AppManager.getInstance().finishActivity(CaptureActivityNew.class);
		}
		activity.setResult(AddSendTaskActivity.RESULT_OK);
		activity.finish();
		activity.overridePendingTransition(R.anim.out_to_up, R.anim.out_to_down);
	}
}
