package unnamed;

import com.renlarel.express.activity.fragment.MyWalletFragment;

/**
 * 我的钱包“设置支付密码”对话框：确定时密码须为 6 位，取消时关闭对话框
 */
public class SetPayPasswordDialogListener implements OnDialogListener {

	public SetPayPasswordDialogListener(MyWalletFragment f, SimpleDialog dialog) {
		fragment = f;
		this.dialog = dialog;
	}

	@Override
	public void onDialogCallBack(boolean confirm, String content) {
		if (!confirm) {
			dialog.dismiss();
		} else if (content.trim().length() < 6) {
			ToastUtil.show(fragment.mainActivity, "请输入6位支付密码");
		}
	}

	final MyWalletFragment fragment;
	final SimpleDialog dialog;
}
