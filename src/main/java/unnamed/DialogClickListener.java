/*
 * Only dismisses the prompt; the held activity is not touched, so the user stays on the input
 * page.
 */
package unnamed;

import android.content.DialogInterface;

import com.renlarel.express.activity.CertificationActivity;

/**
 * 站长手机号有误提示框"知道了"：关闭提示，留在输入页重新填写
 */
public class DialogClickListener implements DialogInterface.OnClickListener {

	final CertificationActivity activity;

	public DialogClickListener(CertificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
