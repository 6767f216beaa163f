/*
 * A dialog built in code from a spinner, a message and a hidden bar with Cancel and OK buttons. By
 * default it is a loading box; setting a confirm listener, or using the three-argument
 * constructor, reveals the buttons so it works as a confirmation box. Cancel, from either the
 * button or the back key, goes through Dialog.cancel and the OnCancelListener, which forwards to
 * the cancel listener with BUTTON_NEGATIVE. OK forwards to the confirm listener with
 * BUTTON_POSITIVE and does not dismiss the dialog, so that listener must close it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载框；设置确认监听后带“确定”“取消”按钮，可作确认框
 */
public class LoadingDialog extends Dialog {

	/** 确认签收框 */
	public static final int TYPE_SIGN = 0;

	private final ProgressBar progressBar;
	private final TextView messageView;
	private final LinearLayout buttonBar;
	/**
	 * While this is null, OK does nothing at all.
	 */
	private DialogInterface.OnClickListener confirmListener;
	private DialogInterface.OnClickListener cancelListener;

	/** 加载框 */
	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		// requestWindowFeature has to run before setContentView, so it comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Outside touches do not cancel, but the back key still does, because the dialog stays
		// cancelable.
		setCanceledOnTouchOutside(false);

		int padding = dp(context, 16);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(padding, padding, padding, padding);

		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.HORIZONTAL);
		content.setGravity(Gravity.CENTER_VERTICAL);
		progressBar = new ProgressBar(context);
		content.addView(progressBar);
		messageView = new TextView(context);
		messageView.setPadding(padding, 0, 0, 0);
		messageView.setText(AsyncResponseHandler.DEFAULT_MESSAGE);
		content.addView(messageView);
		root.addView(content);

		buttonBar = new LinearLayout(context);
		buttonBar.setOrientation(LinearLayout.HORIZONTAL);
		buttonBar.setGravity(Gravity.END);
		buttonBar.setVisibility(View.GONE);
		Button cancelButton = new Button(context);
		cancelButton.setText("取消");
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// cancel() is used rather than dismiss() so that the OnCancelListener set below
				// also runs for this button.
				cancel();
			}
		});
		buttonBar.addView(cancelButton);
		Button confirmButton = new Button(context);
		confirmButton.setText("确定");
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (confirmListener != null) {
					confirmListener.onClick(LoadingDialog.this, DialogInterface.BUTTON_POSITIVE);
				}
			}
		});
		buttonBar.addView(confirmButton);
		root.addView(buttonBar);

		setContentView(root);
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (cancelListener != null) {
					// The dialog is already being cancelled here, so the listener does not need to
					// dismiss it.
					cancelListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
				}
			}
		});
	}

	/** 确认框；type 为 TYPE_SIGN 时提示确认签收 */
	public LoadingDialog(Context context, int theme, int type) {
		this(context, theme);
		progressBar.setVisibility(View.GONE);
		// Any other type value keeps the default loading message.
		if (type == TYPE_SIGN) {
			messageView.setText("确认签收？");
		}
		buttonBar.setVisibility(View.VISIBLE);
	}

	/** 设置提示文字 */
	public void setMessage(CharSequence message) {
		messageView.setText(message);
	}

	/** “确定”时以 BUTTON_POSITIVE 回调，并显示按钮 */
	public void setConfirmListener(DialogInterface.OnClickListener listener) {
		confirmListener = listener;
		buttonBar.setVisibility(View.VISIBLE);
	}

	/** 取消（返回键或“取消”）时以 BUTTON_NEGATIVE 回调 */
	public void setCancelListener(DialogInterface.OnClickListener listener) {
		cancelListener = listener;
	}

	/** 同 setCancelListener */
	public void setListener(DialogInterface.OnClickListener listener) {
		setCancelListener(listener);
	}

	/** 确定和取消都回调同一监听，以 which 区分 */
	public void addListener(DialogInterface.OnClickListener listener) {
		// Both paths reach the same listener, with which set to BUTTON_POSITIVE for OK and
		// BUTTON_NEGATIVE for cancel.
		setConfirmListener(listener);
		setCancelListener(listener);
	}

	private static int dp(Context context, int value) {
		// Adds 0.5 before truncating, so the result is rounded to the nearest pixel. For example,
		// 16 dp at density 1.33 gives 21.28 + 0.5, which becomes 21.
		return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
