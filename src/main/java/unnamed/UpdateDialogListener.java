/*
 * Callback that UpdateDialog fires when its update-now button is clicked.
 */
package unnamed;

/**
 * 更新提示框“立即更新”的回调
 */
public interface UpdateDialogListener {

	void onUpdateClick();
}
