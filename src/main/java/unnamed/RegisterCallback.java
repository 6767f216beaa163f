package unnamed;

import android.content.Context;
import android.content.Intent;

import com.renlarel.express.R;
import com.renlarel.express.activity.BindExpressCompanyActivity;
import com.renlarel.express.activity.CertificationActivity;
import com.renlarel.express.entity.User;

import org.json.JSONException;

/**
 * 绑定站点（mobileRegistration）响应：成功则记下新的站点与认证信息，打开绑定信息页并关闭认证页
 */
public class RegisterCallback extends AsyncResponseHandler {

	final CertificationActivity activity;

	public RegisterCallback(CertificationActivity activity, Context context, boolean showProgress) {
		super(context, showProgress);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		try {
			ApiResponse front = new ApiResponse(content);
			if (front.getBoolean("success")) {
				LoginCallback2.fillUser(front);
				// 站点已变，地区名由绑定信息页重新查询
				User.ADDR_NAME = null;
				ToastUtil.show(context, front.optString("message"));
				Intent intent = new Intent(activity, BindExpressCompanyActivity.class);
				intent.setFlags(CertificationActivity.FLAG_FROM_CERTIFICATION);
				activity.startActivity(intent);
				activity.finish();
			} else {
				ToastUtil.show(context, front.optString("message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		ToastUtil.show(context, R.string.connect_to_server_fail);
	}
}
