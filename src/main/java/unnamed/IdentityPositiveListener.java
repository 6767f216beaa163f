package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.renlarel.express.activity.NewLoginActivity;
import com.renlarel.express.activity.RegisterPersonInfoActivityNew2;
import com.renlarel.express.activity.WelcomeActivity;

/**
 * 身份认证未通过，“立即查看”：打开个人信息页重新上传，提交或返回后进入首页
 */
public class IdentityPositiveListener implements DialogInterface.OnClickListener {

	public IdentityPositiveListener(WelcomeActivity act) {
		activity = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent(activity, RegisterPersonInfoActivityNew2.class);
		intent.setFlags(NewLoginActivity.REQUEST_CODE_A);
		activity.startActivity(intent);
		activity.finish();
	}

	final WelcomeActivity activity;
}
