package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标题（空则不显示）、提示文字和一个按钮的提示框；按按钮关闭提示框并回调 onClickItemChinck(true)
 */
public class NoticeDialog extends Dialog implements View.OnClickListener {

	private final TextView titleView;
	private final TextView messageView;
	private final Button button;
	private final OnBtnItemchinckListener listener;

	public NoticeDialog(Context context, int theme, OnBtnItemchinckListener listener) {
		super(context, theme);
		this.listener = listener;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		root.setBackgroundColor(0xFFFFFFFF);
		titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextSize(17);
		titleView.setTextColor(0xFF333333);
		root.addView(titleView);
		messageView = new TextView(context);
		messageView.setGravity(Gravity.CENTER);
		messageView.setTextSize(15);
		messageView.setTextColor(0xFF333333);
		messageView.setPadding(0, pad / 2, 0, pad);
		root.addView(messageView);
		button = new Button(context);
		button.setText("确定");
		button.setOnClickListener(this);
		root.addView(button);
		setContentView(root);
	}

	public void setTitleText(CharSequence title) {
		titleView.setText(title);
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
		if (listener != null) {
			listener.onClickItemChinck(true);
		}
	}
}
