/*
 * Builds a single-choice dialog in code: an optional centred title, then one tappable text row per
 * item, all in a vertical layout. Tapping a row dismisses the dialog first. It then passes the
 * dialog and the chosen Item to the listener, if one was given.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 单选列表对话框：点一项即回调 OnItemSelectListener 并关闭
 */
public class SelectDialog extends Dialog {

	/** 一个选项：显示文字和代码 */
	public static class Item {
		public final String label;
		public final String code;

		public Item(String label, String code) {
			this.label = label;
			this.code = code;
		}

		public String getLabel() {
			return label;
		}

		public String getCode() {
			return code;
		}
	}

	public interface OnItemSelectListener {
		void onItemSelected(SelectDialog dialog, Item item);
	}

	public SelectDialog(Context context, int theme, ArrayList<Item> items, String title,
			final OnItemSelectListener listener) {
		super(context, theme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Sixteen dp converted to pixels. It pads the title and every row, and sixteen times it
		// (256 dp) is the minimum width.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setMinimumWidth(padding * 16);
		// A null or empty title adds no title row.
		if (!TextUtils.isEmpty(title)) {
			TextView titleView = new TextView(context);
			titleView.setText(title);
			titleView.setTextSize(18);
			titleView.setGravity(Gravity.CENTER);
			titleView.setPadding(padding, padding, padding, padding);
			root.addView(titleView);
		}
		// Rows follow the order of items, so an empty list gives a dialog with only the title.
		for (final Item item : items) {
			TextView row = new TextView(context);
			row.setText(item.label);
			row.setTextSize(16);
			row.setGravity(Gravity.CENTER);
			row.setPadding(padding, padding, padding, padding);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					if (listener != null) {
						listener.onItemSelected(SelectDialog.this, item);
					}
				}
			});
			root.addView(row);
		}
		setContentView(root);
	}
}
