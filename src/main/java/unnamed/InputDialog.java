/*
 * Builds its whole view tree in code: a title, two optional text lines, an input row, three hidden
 * fields, and a row of cancel, assign and confirm buttons. The optional parts start hidden, and
 * setters show them, some only for non-empty text. Each button role holds at most one listener,
 * and the many setter names are aliases that replace it. Confirm is handed to its listener, which
 * must dismiss the dialog itself. Cancel and the back key go through Dialog's cancel path to the
 * CancelListener.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 带标题、提示文字、可选输入框和按钮（取消 / 指派 / 确定）的对话框。
 * 监听按角色区分：ConfirmListener 接“确定”，CancelListener 接“取消”与返回键，AssignListener 接“指派”；
 * addListener / addButtonListener / setListener 按监听实现的接口放到对应按钮上。
 * 收款用的运费、货款输入框在 setFreight* / setGoods* 时显示。
 */
public class InputDialog extends Dialog {

	/** “确定” */
	public interface ConfirmListener {
		void onConfirm(InputDialog dialog);
	}

	/** “取消”或返回键 */
	public interface CancelListener {
		void onCancel(InputDialog dialog);
	}

	/** 第三个按钮（指派） */
	public interface AssignListener {
		void onAssign(InputDialog dialog);
	}

	private final TextView titleView;
	private final TextView messageView;
	private final TextView tipView;
	private final TextView inputLabel;
	private final EditText inputEdit;
	private final LinearLayout inputRow;
	private final EditText freightEdit;
	private final EditText goodsEdit;
	private final EditText memoEdit;
	private final Button cancelButton;
	private final Button assignButton;
	private final Button confirmButton;
	/**
	 * Setting a role again replaces its listener. Null turns the role off, and confirm then just
	 * dismisses.
	 */
	private ConfirmListener confirmListener;
	private CancelListener cancelListener;
	private AssignListener assignListener;

	/**
	 * @param hasInput 是否显示输入框
	 */
	public InputDialog(Context context, int theme, String title, boolean hasInput) {
		super(context, theme);
		// The title bar is removed before setContentView, because the window feature must be
		// requested first; titleView draws the title instead.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Touches outside do not close the dialog, so only the buttons and the back key end it.
		setCanceledOnTouchOutside(false);
		int padding = dp(context, 16);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(padding, padding, padding, padding);
		root.setMinimumWidth(dp(context, 280));

		titleView = new TextView(context);
		titleView.setText(title);
		titleView.setTextSize(18);
		titleView.setGravity(Gravity.CENTER);
		root.addView(titleView);

		messageView = addText(root, context);
		tipView = addText(root, context);

		inputRow = new LinearLayout(context);
		inputRow.setOrientation(LinearLayout.HORIZONTAL);
		inputRow.setGravity(Gravity.CENTER_VERTICAL);
		inputLabel = new TextView(context);
		inputLabel.setVisibility(View.GONE);
		inputRow.addView(inputLabel);
		inputEdit = new EditText(context);
		// Weight 1 with zero width lets the edit fill whatever space the optional label leaves.
		inputRow.addView(inputEdit, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		// Without hasInput the row starts hidden, but setInputText still shows it later.
		inputRow.setVisibility(hasInput ? View.VISIBLE : View.GONE);
		root.addView(inputRow);

		freightEdit = addEdit(root, context);
		goodsEdit = addEdit(root, context);
		memoEdit = addEdit(root, context);

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		cancelButton = addButton(buttons, context, "取消");
		assignButton = addButton(buttons, context, "指派");
		// The assign button stays hidden until setAssignText gets non-empty text.
		assignButton.setVisibility(View.GONE);
		confirmButton = addButton(buttons, context, "确定");
		root.addView(buttons);

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// cancel() is used instead of dismiss(), so this button and the back key both
				// reach the CancelListener through the bridge set below.
				cancel();
			}
		});
		assignButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (assignListener != null) {
					assignListener.onAssign(InputDialog.this);
				}
			}
		});
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a listener the dialog stays open until the listener dismisses it, which
				// lets the listener reject bad input.
				if (confirmListener != null) {
					confirmListener.onConfirm(InputDialog.this);
				} else {
					dismiss();
				}
			}
		});
		// super is named because this class overloads setOnCancelListener for CancelListener. A
		// later call to the inherited method with a DialogInterface.OnCancelListener replaces this
		// bridge, and after that CancelListener is no longer called.
		super.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(android.content.DialogInterface dialog) {
				if (cancelListener != null) {
					cancelListener.onCancel(InputDialog.this);
				}
			}
		});
		setContentView(root);
	}

	private static TextView addText(LinearLayout root, Context context) {
		TextView view = new TextView(context);
		view.setPadding(0, dp(context, 8), 0, 0);
		view.setVisibility(View.GONE);
		root.addView(view);
		return view;
	}

	private static EditText addEdit(LinearLayout root, Context context) {
		EditText edit = new EditText(context);
		// These fields start as digits only, and setMemoText later switches the memo field to
		// plain text.
		edit.setInputType(InputType.TYPE_CLASS_NUMBER);
		edit.setVisibility(View.GONE);
		root.addView(edit);
		return edit;
	}

	private static Button addButton(LinearLayout row, Context context, String text) {
		Button button = new Button(context);
		button.setText(text);
		row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return button;
	}

	private static void showText(TextView view, CharSequence text) {
		view.setText(text);
		// Null or "" hides the view, which is how callers remove a line.
		view.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
	}

	private static int dp(Context context, int value) {
		// Rounds to the nearest pixel: at density 1.33125, 280dp is 372.75 px, and adding 0.5
		// before truncating gives 373.
		return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	// ---------------------------------------------------------------- 监听

	public void setConfirmListener(ConfirmListener listener) {
		confirmListener = listener;
	}

	public void setCancelListener(CancelListener listener) {
		cancelListener = listener;
	}

	public void setAssignListener(AssignListener listener) {
		assignListener = listener;
	}

	public void setOnConfirmListener(ConfirmListener listener) {
		setConfirmListener(listener);
	}

	public void setOnCancelListener(CancelListener listener) {
		setCancelListener(listener);
	}

	public void setOkClickListener(ConfirmListener listener) {
		setConfirmListener(listener);
	}

	public void setCancelClickListener(CancelListener listener) {
		setCancelListener(listener);
	}

	/**
	 * These overloads are chosen at compile time by the argument's static type. An object
	 * implementing several listener interfaces needs a cast to pick one, and each call replaces
	 * the single listener of that role.
	 */
	public void addListener(ConfirmListener listener) {
		setConfirmListener(listener);
	}

	public void addListener(CancelListener listener) {
		setCancelListener(listener);
	}

	public void addListener(AssignListener listener) {
		setAssignListener(listener);
	}

	public void addButtonListener(ConfirmListener listener) {
		setConfirmListener(listener);
	}

	public void addButtonListener(CancelListener listener) {
		setCancelListener(listener);
	}

	public void addButtonListener(AssignListener listener) {
		setAssignListener(listener);
	}

	public void setListener(ConfirmListener listener) {
		setConfirmListener(listener);
	}

	public void setListener(CancelListener listener) {
		setCancelListener(listener);
	}

	// ---------------------------------------------------------------- 文字

	public void setTitleText(CharSequence title) {
		titleView.setText(title);
	}

	public void setContent(CharSequence text) {
		showText(messageView, text);
	}

	public void setContentText(CharSequence text) {
		setContent(text);
	}

	public void setMessage(CharSequence text) {
		setContent(text);
	}

	public void setTipText(CharSequence text) {
		showText(tipView, text);
	}

	/** The quote dialogs' courier option: the assign button, shown once it has a text. */
	public void setExtraText(CharSequence text) {
		setAssignText(text);
	}

	public void setConfirmText(CharSequence text) {
		confirmButton.setText(text);
	}

	public void setOkText(CharSequence text) {
		setConfirmText(text);
	}

	public void setCancelText(CharSequence text) {
		cancelButton.setText(text);
	}

	public void setAssignText(CharSequence text) {
		// Through showText, the assign button appears only with non-empty text and hides again on
		// null or "".
		showText(assignButton, text);
	}

	// ---------------------------------------------------------------- 输入框

	public void setInputText(CharSequence text) {
		// Shows the input row even when the dialog was built without one.
		inputRow.setVisibility(View.VISIBLE);
		inputEdit.setText(text);
		// Puts the cursor at the end of the new text.
		inputEdit.setSelection(inputEdit.getText().length());
	}

	public void setInputValue(CharSequence text) {
		setInputText(text);
	}

	public void setPriceText(CharSequence text) {
		setInputText(text);
	}

	public void setHint(CharSequence hint) {
		inputEdit.setHint(hint);
	}

	public void setHintText(CharSequence hint) {
		setHint(hint);
	}

	public void setInputHint(CharSequence hint) {
		setHint(hint);
	}

	public void setInputLabel(CharSequence label) {
		inputLabel.setText(label);
		// Once shown, the label stays visible, because no method of this class hides it again.
		inputLabel.setVisibility(View.VISIBLE);
	}

	public void setPriceLabel(CharSequence label) {
		setInputLabel(label);
	}

	/** A line above the input, hidden when empty (the label beside the input stays). */
	public void setInputTitle(CharSequence title) {
		setTipText(title);
	}

	public void setInputType(int type) {
		inputEdit.setInputType(type);
	}

	public void setInputMode(int type) {
		setInputType(type);
	}

	public void setInputLines(int lines) {
		inputEdit.setLines(lines);
	}

	public void setMaxLength(int length) {
		// Replaces every existing filter on the field with a single length limit.
		inputEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
	}

	public void setMaxInputLength(int length) {
		setMaxLength(length);
	}

	public String getInputText() {
		// The text is trimmed, so input made only of spaces reads as empty.
		return inputEdit.getText().toString().trim();
	}

	public EditText getInputEdit() {
		return inputEdit;
	}

	public void setMemoText(CharSequence text) {
		memoEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		// The price dialog only clears it (""), and nothing reads a memo back: shown only with a text.
		memoEdit.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
		memoEdit.setText(text);
	}

	public String getMemoText() {
		return memoEdit.getText().toString().trim();
	}

	// ---------------------------------------------------------------- 收款

	public void setFreightInput(CharSequence text) {
		// Freight and goods fields are shown by any call, even with empty text, and this class
		// never hides them again.
		freightEdit.setVisibility(View.VISIBLE);
		freightEdit.setText(text);
	}

	public void setFreightHint(CharSequence hint) {
		freightEdit.setHint(hint);
	}

	public void setFreightMaxLength(int length) {
		// Like setMaxLength, this replaces all filters on the field.
		freightEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
	}

	public void setGoodsInput(CharSequence text) {
		goodsEdit.setVisibility(View.VISIBLE);
		goodsEdit.setText(text);
	}

	public void setGoodsHint(CharSequence hint) {
		goodsEdit.setHint(hint);
	}

	public void setGoodsMaxLength(int length) {
		goodsEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
	}

	public String getFreightText() {
		// Both amounts come back as trimmed strings. The number input type limits typing to
		// digits, but empty text is still possible and is not checked here.
		return freightEdit.getText().toString().trim();
	}

	public String getGoodsText() {
		return goodsEdit.getText().toString().trim();
	}
}
