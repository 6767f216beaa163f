/*
 * Builds a bottom popup in code from three full-width buttons stacked in a vertical layout. The
 * first and second buttons share the caller's listener, which tells them apart by view id; the
 * third button only dismisses. The second button starts hidden and is shown by setSecondItemText,
 * and the remaining setters recolor or relabel single buttons, with several names kept as aliases
 * of one another.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.renlarel.express.R;

/**
 * 底部操作弹窗：第一项（默认“退出登录”）、第二项（设了文字才显示）、第三项“取消”。
 * 前两项的点击交给 listener（以 R.id.popup_first_item / popup_second_item 区分），“取消”关闭弹窗。
 */
public class ActionPopupWindow extends PopupWindow {

	private final Button firstItem;
	private final Button secondItem;
	private final Button thirdItem;

	public ActionPopupWindow(Activity activity, View.OnClickListener listener) {
		super(activity);
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.parseColor("#FFF2F2F2"));
		firstItem = addItem(root, activity, R.id.popup_first_item, "退出登录");
		secondItem = addItem(root, activity, R.id.popup_second_item, null);
		// Hidden by default so screens that need only one action show two rows.
		secondItem.setVisibility(View.GONE);
		thirdItem = addItem(root, activity, R.id.popup_third_item, "取消");
		firstItem.setOnClickListener(listener);
		secondItem.setOnClickListener(listener);
		// The third button gets its own listener, so the caller's listener never sees it.
		thirdItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(root);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable lets the popup take key input such as the back key.
		setFocusable(true);
		// A transparent background keeps only the grey layout color visible behind the buttons.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	/**
	 * Gives each button a fixed id so shared listeners can branch on getId().
	 */
	private static Button addItem(LinearLayout root, Activity activity, int id, String text) {
		Button item = new Button(activity);
		item.setId(id);
		item.setText(text);
		root.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return item;
	}

	public void setFirstItemText(String text) {
		firstItem.setText(text);
	}

	public void setFirstButtonText(String text) {
		setFirstItemText(text);
	}

	public void setSecondItemText(String text) {
		secondItem.setText(text);
		// Setting the text is the only thing that reveals the second button; a later call with
		// null text still leaves it visible.
		secondItem.setVisibility(View.VISIBLE);
	}

	public void setSecondButtonText(String text) {
		setSecondItemText(text);
	}

	public void setFirstItemColor(int color) {
		firstItem.setTextColor(color);
	}

	/** 第一项的文字颜色 */
	public void setTextColor(int color) {
		setFirstItemColor(color);
	}

	public void setSecondItemColor(int color) {
		secondItem.setTextColor(color);
	}

	public void setThirdItemColor(int color) {
		thirdItem.setTextColor(color);
	}
}
