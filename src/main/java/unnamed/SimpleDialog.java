/*
 * Builds a one-field input dialog on top of TwoButtonDialog: a title view, one EditText and the
 * parent's two buttons. Several methods are aliases in pairs: setTitle and setTitleText,
 * setMaxLength and setMaxInputLength, setListener and setOnDialogListener. getResultText supplies
 * the raw, untrimmed input as the dialog's result.
 */
package unnamed;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 标题、输入框（默认为数字密码）和取消/确定两个按钮的对话框。按任一按钮先关闭对话框，
 * 再回调 OnDialogListener（确定与否、输入的内容）。
 */
public class SimpleDialog extends TwoButtonDialog {

	private final TextView titleView;
	private final EditText inputEdit;

	public SimpleDialog(Context context) {
		super(context);
		// The title and input are added to root before addButtonsAndShowRoot, so the buttons come
		// after them.
		titleView = addTitleView();
		inputEdit = new EditText(context);
		inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		root.addView(inputEdit);
		addButtonsAndShowRoot();
	}

	public void setTitleText(CharSequence title) {
		titleView.setText(title);
	}

	@Override
	public void setTitle(CharSequence title) {
		setTitleText(title);
	}

	/** 显示输入框 */
	public void showInput() {
		inputEdit.setVisibility(View.VISIBLE);
	}

	/** 输入验证码：明文数字，并显示输入框 */
	public void useCodeInput() {
		inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		showInput();
	}

	/** 输入密码：数字密码，并显示输入框 */
	public void setPasswordInputType() {
		inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		showInput();
	}

	public void setMaxLength(int maxLength) {
		// Replaces every existing input filter with a single length limit.
		inputEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
	}

	/** 同 setMaxLength */
	public void setMaxInputLength(int maxLength) {
		setMaxLength(maxLength);
	}

	/** 输入框里的文字 */
	public String getInputText() {
		return inputEdit.getText().toString();
	}

	/** 同 setOnDialogListener */
	public void setListener(OnDialogListener listener) {
		setOnDialogListener(listener);
	}

	@Override
	protected String getResultText() {
		return inputEdit.getText().toString();
	}
}
