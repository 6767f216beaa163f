package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.renlarel.express.activity.NewLoginActivity;
import com.renlarel.express.activity.RegisterPersonInfoActivityNew2;

/**
 * 身份认证未通过，“立即查看”：打开个人信息页重新上传；提交后由该页进入首页并关闭登录页
 */
public class ViewAuthInfoClickListener implements DialogInterface.OnClickListener {

	public ViewAuthInfoClickListener(NewLoginActivity act) {
		activity = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent(activity, RegisterPersonInfoActivityNew2.class);
		intent.setFlags(NewLoginActivity.REQUEST_CODE_A);
		activity.startActivity(intent);
	}

	final NewLoginActivity activity;
}
