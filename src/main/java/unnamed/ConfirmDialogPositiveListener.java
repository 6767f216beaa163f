/*
 * Positive-button handler that reuses ChooseRoleDialogListener with false as its second argument
 * and adds no behaviour of its own.
 */
package unnamed;

import com.renlarel.express.activity.NewLoginActivity;

/**
 * 登录页提示框“是”：去选择身份和站点
 */
public class ConfirmDialogPositiveListener extends ChooseRoleDialogListener {

	public ConfirmDialogPositiveListener(NewLoginActivity act) {
		super(act, false);
		activity = act;
	}

	final NewLoginActivity activity;
}
