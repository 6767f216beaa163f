/*
 * One-button notice dialog built from PlainDialog's helpers: a title, a 15 sp message and a "确定"
 * button whose clicks the dialog handles itself.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * 标题（空则不显示）、提示文字和一个按钮的提示框；按按钮关闭提示框并回调 onClickItemChinck(true)
 */
public class NoticeDialog extends PlainDialog {

	private final TextView titleView;
	private final TextView messageView;
	private final Button button;
	private final OnBtnItemchinckListener listener;

	public NoticeDialog(Context context, int theme, OnBtnItemchinckListener listener) {
		super(context, theme);
		this.listener = listener;
		titleView = addTitleView();
		messageView = addMessageView(15);
		button = newButton("确定");
		// The dialog is its own click listener, so onClick below handles the button.
		button.setOnClickListener(this);
		root.addView(button);
		setContentView(root);
	}

	public void setTitleText(CharSequence title) {
		titleView.setText(title);
		// A null or empty title hides the title row instead of leaving a blank line.
		titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
	}

	public void setMessage(CharSequence message) {
		messageView.setText(message);
	}

	public void setButtonText(CharSequence text) {
		button.setText(text);
	}

	public void setButtonTextColor(int color) {
		button.setTextColor(color);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		// The listener may be null, and the dialog is closed either way.
		if (listener != null) {
			listener.onClickItemChinck(true);
		}
	}
}
