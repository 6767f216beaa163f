/*
 * Dialog button handler that dismisses the dialog and opens the personal-info registration page
 * from the host Activity. When finishHost is set it then finishes the host. The class is abstract,
 * so a subclass supplies host and finishHost through the protected constructor.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.renlarel.express.activity.NewLoginActivity;
import com.renlarel.express.activity.RegisterPersonInfoActivityNew2;

/**
 * 身份认证未通过，“立即查看”：打开个人信息页重新上传，finishHost 时关闭本页
 */
public abstract class AuthInfoDialogListener implements DialogInterface.OnClickListener {

	private final Activity host;
	private final boolean finishHost;

	protected AuthInfoDialogListener(Activity host, boolean finishHost) {
		this.host = host;
		this.finishHost = finishHost;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent(host, RegisterPersonInfoActivityNew2.class);
		intent.setFlags(NewLoginActivity.REQUEST_CODE_A);
		// The new page starts before the host finishes, while the host is still a live context for
		// startActivity.
		host.startActivity(intent);
		if (finishHost) {
			host.finish();
		}
	}
}
