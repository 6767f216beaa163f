/*
 * Builds a bottom sheet dialog in code: three item rows, each followed by a one-pixel divider for
 * the first two, and a cancel row 8 dp below. All item rows and dividers start hidden;
 * setSecondItem and setThirdItem reveal their row and the divider above it, and the two visibility
 * setters can hide those dividers again. The constructor already calls show(), so setters run
 * against a visible dialog and callers must not show it again.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部弹出的选项框：至多三项和"取消"。创建即显示；未设置的项不显示。
 * 第一、二个分隔线可用 setFirstViewVisibility / setSecondViewVisibility 隐藏。
 */
public class ActionSheetDialog extends Dialog {

	private final TextView firstItem;
	private final TextView secondItem;
	private final TextView thirdItem;
	private final View firstLine;
	private final View secondLine;

	public ActionSheetDialog(Context context) {
		super(context);
		// Must run before setContentView, because the window feature can only be requested before
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.parseColor("#FFF2F2F2"));
		firstItem = newItem(context, root);
		firstLine = newLine(context, root);
		secondItem = newItem(context, root);
		secondLine = newLine(context, root);
		thirdItem = newItem(context, root);
		TextView cancel = newItem(context, root);
		cancel.setText("取 消");
		cancel.setTextColor(Color.parseColor("#FF757575"));
		// The cancel row reuses newItem, which hides rows, so it is made visible explicitly.
		cancel.setVisibility(View.VISIBLE);
		((LinearLayout.LayoutParams) cancel.getLayoutParams()).topMargin = dp(context, 8);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(root);
		Window window = getWindow();
		if (window != null) {
			window.setGravity(Gravity.BOTTOM);
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			// Set after setContentView so the window spans the screen width and wraps its content
			// height at the bottom.
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		setCanceledOnTouchOutside(true);
		show();
	}

	public void setFirstItem(String text, View.OnClickListener listener) {
		setItem(firstItem, text, listener);
	}

	public void setSecondItem(String text, View.OnClickListener listener) {
		setItem(secondItem, text, listener);
		// The divider between the first and second rows appears only once a second item exists.
		firstLine.setVisibility(View.VISIBLE);
	}

	public void setThirdItem(String text, View.OnClickListener listener) {
		setItem(thirdItem, text, listener);
		secondLine.setVisibility(View.VISIBLE);
	}

	public void setFirstViewVisibility(int visibility) {
		firstLine.setVisibility(visibility);
	}

	public void setSecondViewVisibility(int visibility) {
		secondLine.setVisibility(visibility);
	}

	private void setItem(TextView item, String text, View.OnClickListener listener) {
		item.setText(text);
		// The listener is the caller's own; it does not dismiss the dialog unless the caller does.
		item.setOnClickListener(listener);
		item.setVisibility(View.VISIBLE);
	}

	private static TextView newItem(Context context, LinearLayout root) {
		TextView item = new TextView(context);
		item.setGravity(Gravity.CENTER);
		item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		item.setTextColor(Color.parseColor("#FF1E88E5"));
		item.setBackgroundColor(Color.WHITE);
		item.setVisibility(View.GONE);
		root.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 48)));
		return item;
	}

	private static View newLine(Context context, LinearLayout root) {
		View line = new View(context);
		line.setBackgroundColor(Color.parseColor("#FFDDDDDD"));
		line.setVisibility(View.GONE);
		root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
		return line;
	}

	private static int dp(Context context, int dp) {
		// Adding 0.5 rounds to the nearest pixel; at density 3.0, 48 dp becomes 144 px and 8 dp
		// becomes 24 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
