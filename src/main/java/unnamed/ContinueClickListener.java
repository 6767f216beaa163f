/*
 * Keeps the add-send-task screen but only dismisses the dialog, so the form and its parcels are
 * left as they were.
 */
package unnamed;

import android.content.DialogInterface;

import com.renlarel.express.activity.AddSendTaskActivity;

/**
 * “放弃当前添加的包裹?” 选“继续”：关闭提示，留在界面继续编辑
 */
public class ContinueClickListener implements DialogInterface.OnClickListener {

	final AddSendTaskActivity activity;

	public ContinueClickListener(AddSendTaskActivity act) {
		activity = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
