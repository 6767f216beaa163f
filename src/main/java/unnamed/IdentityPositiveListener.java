/*
 * Builds an AuthInfoDialogListener for the welcome screen with the flag true, and also keeps that
 * screen in its own field.
 */
package unnamed;

import com.renlarel.express.activity.WelcomeActivity;

/**
 * 身份认证未通过，“立即查看”：打开个人信息页重新上传，提交或返回后进入首页
 */
public class IdentityPositiveListener extends AuthInfoDialogListener {

	public IdentityPositiveListener(WelcomeActivity act) {
		super(act, true);
		activity = act;
	}

	final WelcomeActivity activity;
}
