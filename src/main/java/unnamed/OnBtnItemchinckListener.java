/*
 * Callback for a notice dialog's button; NoticeDialog always passes true.
 */
package unnamed;

/**
 * 提示框按钮回调
 */
public interface OnBtnItemchinckListener {
	void onClickItemChinck(boolean isChinck);
}
