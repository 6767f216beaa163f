/*
 * Answering yes dismisses the prompt and finishes the feedback screen, so the typed text is
 * dropped with it.
 */
package unnamed;

import android.content.DialogInterface;

import com.renlarel.express.activity.FeedbackActivity;

/**
 * “是否取消对反馈内容的保存？”选“是”：不保留所填内容，离开反馈页
 */
public class FeedbackSaveListener implements DialogInterface.OnClickListener {

	final FeedbackActivity activity;

	public FeedbackSaveListener(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
