/*
 * On a successful password change, saves the new password as the login password. It overwrites the
 * saved auto-login password only if one is already stored, then shows a toast and closes the page.
 * The constructor hands the failure text to FrontResultCallback.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.renlarel.express.activity.ChangePasswordActivity;
import com.renlarel.express.entity.User;

/**
 * 修改密码响应：成功则记下新密码（自动登录用的也换掉）并关闭页面
 */
public class ChangePwdCallback extends FrontResultCallback {

	public ChangePwdCallback(ChangePasswordActivity act, Context context, boolean showProgress) {
		super(context, showProgress, null, "修改失败，请检查网络");
		activity = act;
	}

	@Override
	protected void onOk(ApiResponse front) {
		User.LOGIN_PWD = ChangePasswordActivity.getNewPwd(activity);
		SharedPreferences prefs = activity.getSharedPreferences("AutoLoginInfo", Context.MODE_PRIVATE);
		// When no password entry exists, none is created; commit writes synchronously.
		if (prefs.contains("password")) {
			prefs.edit().putString("password", User.LOGIN_PWD).commit();
		}
		ToastUtil.show(context, "密码修改成功");
		activity.finish();
	}

	final ChangePasswordActivity activity;
}
