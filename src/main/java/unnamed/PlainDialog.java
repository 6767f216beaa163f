/*
 * Base for dialogs built in code. The constructor removes the window title and prepares a white,
 * vertically stacked root with 16dp padding. Subclasses add views through the helpers in display
 * order, set root as the content view, and handle button clicks in their onClick.
 */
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
 * 代码搭界面的无标题栏对话框：白底竖排的根布局，以及标题、提示文字的样式
 */
public abstract class PlainDialog extends Dialog implements View.OnClickListener {

	/** 内边距（16dp） */
	protected final int pad;
	/** 根布局，子类依次加入各部分后调用 setContentView(root) */
	protected final LinearLayout root;
	/** 建各个 View 用的 Context（构造时传入的那个） */
	protected final Context viewContext;

	protected PlainDialog(Context context, int theme) {
		super(context, theme);
		viewContext = context;
		// requestWindowFeature must be called before any content is set, which is why it runs in
		// the constructor.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Converts dp to pixels. At density 2.0, 16 * 2.0 gives 32 px, and at 1.5 it gives 24. The
		// cast drops any fraction.
		pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		root.setBackgroundColor(0xFFFFFFFF);
	}

	/** 加入标题 */
	protected TextView addTitleView() {
		TextView titleView = new TextView(viewContext);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextSize(17);
		titleView.setTextColor(0xFF333333);
		root.addView(titleView);
		return titleView;
	}

	/** 加入提示文字 */
	protected TextView addMessageView(float textSize) {
		TextView messageView = new TextView(viewContext);
		messageView.setGravity(Gravity.CENTER);
		messageView.setTextSize(textSize);
		messageView.setTextColor(0xFF333333);
		// The message gets half the padding above and the full padding below, e.g. 16 px and 32 px
		// at density 2.0.
		messageView.setPadding(0, pad / 2, 0, pad);
		root.addView(messageView);
		return messageView;
	}

	/** 新建按钮，点击回到 onClick */
	protected Button newButton(CharSequence text) {
		// The button is only created and labelled. Adding it to a layout and setting its click
		// listener are left to the caller.
		Button button = new Button(viewContext);
		button.setText(text);
		return button;
	}
}
