/*
 * On a successful station-binding reply, fills the global User from the reply and clears the
 * cached area name. It then shows the server message, opens the binding info page and closes the
 * certification page.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.renlarel.express.activity.BindExpressCompanyActivity;
import com.renlarel.express.activity.CertificationActivity;
import com.renlarel.express.entity.User;

import org.json.JSONException;

/**
 * 绑定站点（mobileRegistration）响应：成功则记下新的站点与认证信息，打开绑定信息页并关闭认证页
 */
public class RegisterCallback extends FrontResultCallback {

	final CertificationActivity activity;

	public RegisterCallback(CertificationActivity activity, Context context, boolean showProgress) {
		super(context, showProgress);
		this.activity = activity;
	}

	@Override
	protected void onOk(ApiResponse front) throws JSONException {
		LoginCallback2.fillUser(front);
		// 站点已变，地区名由绑定信息页重新查询
		User.ADDR_NAME = null;
		ToastUtil.show(context, front.optString("message"));
		Intent intent = new Intent(activity, BindExpressCompanyActivity.class);
		// The page-defined marker is stored as the Intent's flags value, not as an extra.
		intent.setFlags(CertificationActivity.FLAG_FROM_CERTIFICATION);
		activity.startActivity(intent);
		// Finishing after startActivity takes the certification page off the back stack.
		activity.finish();
	}
}
