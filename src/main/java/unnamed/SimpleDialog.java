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
 * 标题、输入框（默认为数字密码）和取消/确定两个按钮的对话框。按任一按钮先关闭对话框，
 * 再回调 OnDialogListener（确定与否、输入的内容）。
 */
public class SimpleDialog extends Dialog implements View.OnClickListener {

	private final TextView titleView;
	private final EditText inputEdit;
	private final Button cancelButton;
	private final Button confirmButton;
	private OnDialogListener listener;

	public SimpleDialog(Context context) {
		super(context);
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
		inputEdit = new EditText(context);
		inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		root.addView(inputEdit);
		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		cancelButton = new Button(context);
		cancelButton.setText("取消");
		confirmButton = new Button(context);
		confirmButton.setText("确定");
		buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		setContentView(root);
	}

	public void setTitleText(CharSequence title) {
		titleView.setText(title);
	}

	@Override
	public void setTitle(CharSequence title) {
		setTitleText(title);
	}

	public void setCancelText(CharSequence text) {
		cancelButton.setText(text);
	}

	public void setConfirmText(CharSequence text) {
		confirmButton.setText(text);
	}

	/** 同 setConfirmText */
	public void setOkText(CharSequence text) {
		setConfirmText(text);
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

	public void setOnDialogListener(OnDialogListener listener) {
		this.listener = listener;
	}

	/** 同 setOnDialogListener */
	public void setListener(OnDialogListener listener) {
		setOnDialogListener(listener);
	}

	/** 同 setOnDialogListener */
	public void setOnDialogClickListener(OnDialogListener listener) {
		setOnDialogListener(listener);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (listener != null) {
			listener.onDialogCallBack(v == confirmButton, inputEdit.getText().toString());
		}
	}
}
