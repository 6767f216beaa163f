package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示文字和取消/确定两个按钮的对话框。按任一按钮先关闭对话框，再回调 OnDialogListener（确定与否，内容为空串）。
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

	private final TextView messageView;
	private final Button cancelButton;
	private final Button confirmButton;
	private OnDialogListener listener;

	public ConfirmDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		root.setBackgroundColor(0xFFFFFFFF);
		messageView = new TextView(context);
		messageView.setGravity(Gravity.CENTER);
		messageView.setTextSize(16);
		messageView.setTextColor(0xFF333333);
		messageView.setPadding(0, pad / 2, 0, pad);
		root.addView(messageView);
		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		cancelButton = new Button(context);
		cancelButton.setText("取消");
		confirmButton = new Button(context);
		confirmButton.setText("确定");
		buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		setContentView(root);
	}

	public void setMessage(CharSequence message) {
		messageView.setText(message);
	}

	/** 带颜色等样式的提示文字 */
	public void setSpannedMessage(CharSequence message) {
		setMessage(message);
	}

	/** 同 setSpannedMessage */
	public void setContent(CharSequence message) {
		setMessage(message);
	}

	public void setCancelText(CharSequence text) {
		cancelButton.setText(text);
	}

	public void setConfirmText(CharSequence text) {
		confirmButton.setText(text);
	}

	/** 同 setConfirmText */
	public void setOkText(CharSequence text) {
		setConfirmText(text);
	}

	public void setOnDialogListener(OnDialogListener listener) {
		this.listener = listener;
	}

	/** 同 setOnDialogListener */
	public void setOnDialogClickListener(OnDialogListener listener) {
		setOnDialogListener(listener);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (listener != null) {
			listener.onDialogCallBack(v == confirmButton, "");
		}
	}
}
