/*
 * The welcome screen's "yes" choice; all click handling comes from ChooseRoleDialogListener, built
 * with the welcome activity and true.
 */
package unnamed;

import com.renlarel.express.activity.WelcomeActivity;

/**
 * 启动页提示框“是”：去选择身份和站点
 */
public class MessagePositiveListener extends ChooseRoleDialogListener {

	public MessagePositiveListener(WelcomeActivity act) {
		super(act, true);
		activity = act;
	}

	final WelcomeActivity activity;
}
