/*
 * Single callback through which a dialog reports its button and input.
 */
package unnamed;

/**
 * 对话框按钮回调：confirm 为是否按了确定，content 为输入框内容（没有输入框时为空串）
 */
public interface OnDialogListener {
	void onDialogCallBack(boolean confirm, String content);
}
