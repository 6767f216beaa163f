/*
 * Answering no only dismisses the prompt; the typed feedback stays in the field.
 */
package unnamed;

import android.content.DialogInterface;

import com.renlarel.express.activity.FeedbackActivity;

/**
 * “是否取消对反馈内容的保存？”选“否”：关闭提示，留在反馈页继续填写
 */
public class FeedbackDiscardListener implements DialogInterface.OnClickListener {

	final FeedbackActivity activity;

	public FeedbackDiscardListener(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
