/*
 * Two-button confirmation dialog. The constructor adds the message view, with size argument 16,
 * before the buttons so the text sits above them, then shows the root layout.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

/**
 * 提示文字和取消/确定两个按钮的对话框。按任一按钮先关闭对话框，再回调 OnDialogListener（确定与否，内容为空串）。
 */
public class ConfirmDialog extends TwoButtonDialog {

	private final TextView messageView;

	public ConfirmDialog(Context context) {
		super(context);
		messageView = addMessageView(16);
		addButtonsAndShowRoot();
	}

	public void setMessage(CharSequence message) {
		messageView.setText(message);
	}

	/** 带颜色等样式的提示文字 */
	public void setSpannedMessage(CharSequence message) {
		// Forwards to setMessage; TextView keeps the spans of any styled CharSequence it is given.
		setMessage(message);
	}

	/** 同 setSpannedMessage */
	public void setContent(CharSequence message) {
		// Kept as another entry point that also ends in setMessage.
		setMessage(message);
	}

	@Override
	protected String getResultText() {
		return "";
	}
}
