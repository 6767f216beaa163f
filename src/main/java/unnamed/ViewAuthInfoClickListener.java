/*
 * Passes the login activity and a false flag to AuthInfoDialogListener, which holds all of the
 * click behaviour.
 */
package unnamed;

import com.renlarel.express.activity.NewLoginActivity;

/**
 * 身份认证未通过，“立即查看”：打开个人信息页重新上传；提交后由该页进入首页并关闭登录页
 */
public class ViewAuthInfoClickListener extends AuthInfoDialogListener {

	public ViewAuthInfoClickListener(NewLoginActivity act) {
		super(act, false);
		activity = act;
	}

	final NewLoginActivity activity;
}
