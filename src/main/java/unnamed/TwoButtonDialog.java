/*
 * Base for dialogs with a cancel/confirm row under content that a subclass builds. The subclass
 * fills root, then calls addButtonsAndShowRoot, which appends two buttons, routes both clicks to
 * this dialog and sets root as the content view. A click dismisses the dialog first, then tells
 * the listener whether confirm was pressed and passes getResultText.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 底部取消/确定两个按钮的对话框。按任一按钮先关闭对话框，再回调 OnDialogListener（确定与否、getResultText）。
 */
public abstract class TwoButtonDialog extends PlainDialog {

	private Button cancelButton;
	private Button confirmButton;
	private OnDialogListener listener;

	protected TwoButtonDialog(Context context) {
		super(context, 0);
	}

	/** 加入按钮行并设为内容，子类在加完上面各部分后调用 */
	protected void addButtonsAndShowRoot() {
		LinearLayout buttons = new LinearLayout(viewContext);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		cancelButton = newButton("取消");
		confirmButton = newButton("确定");
		// Width 0 with weight 1 on both buttons splits the row evenly between them.
		buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		setContentView(root);
	}

	/** 回调时交出的内容 */
	protected abstract String getResultText();

	/**
	 * Valid only after addButtonsAndShowRoot has run, because the button fields stay null until
	 * then.
	 */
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

	public void setOnDialogListener(OnDialogListener listener) {
		this.listener = listener;
	}

	/** 同 setOnDialogListener */
	public void setOnDialogClickListener(OnDialogListener listener) {
		setOnDialogListener(listener);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (listener != null) {
			listener.onDialogCallBack(v == confirmButton, getResultText());
		}
	}
}
