/*
 * Builds a no-title dialog in code: a white vertical layout with a title, a message whose web URLs
 * become links, and a button that stays hidden until setButton or setPositiveButton supplies text
 * and a listener. The constructor already shows the dialog, so the setters change views that are
 * on screen.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示框：标题、正文（网址可点）和一个按钮。创建即显示，不可点外部关闭。
 */
public class MessageDialog extends Dialog {

	private final TextView titleView;
	private final TextView messageView;
	private final Button button;

	public MessageDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 16 dp in pixels; at density 2.0 this is 32 px, used for the outer padding and for the
		// gap above and below the message.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(padding, padding, padding, padding);
		root.setBackgroundColor(Color.WHITE);
		titleView = new TextView(context);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleView.setTextColor(Color.parseColor("#FF333333"));
		root.addView(titleView);
		messageView = new TextView(context);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		messageView.setTextColor(Color.parseColor("#FF555555"));
		messageView.setAutoLinkMask(Linkify.WEB_URLS);
		messageView.setPadding(0, padding, 0, padding);
		root.addView(messageView);
		button = new Button(context);
		button.setText("知道了");
		// The preset text is only seen if setButton later makes the button visible, and until then
		// it has no click listener.
		button.setVisibility(View.GONE);
		root.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		root.setGravity(Gravity.CENTER_HORIZONTAL);
		setContentView(root);
		setCanceledOnTouchOutside(false);
		show();
	}

	public void setTitleText(String title) {
		titleView.setText(title);
	}

	public void setMessageText(String message) {
		messageView.setText(message);
	}

	public void setButton(String text, View.OnClickListener listener) {
		button.setText(text);
		// The listener is the only click handling; pressing the button does not dismiss the dialog
		// by itself.
		button.setOnClickListener(listener);
		button.setVisibility(View.VISIBLE);
	}

	public void setPositiveButton(String text, View.OnClickListener listener) {
		// Same as setButton, since the dialog has only one button.
		setButton(text, listener);
	}
}
