package unnamed;

import android.content.Context;

import com.renlarel.express.R;
import com.renlarel.express.activity.BindExpressCompanyActivity;
import com.renlarel.express.entity.User;

import org.json.JSONException;

/**
 * 认证信息（getAuditInfo）响应：记下认证单号与站点归属认证状态，再显示绑定信息
 */
public class AuditInfoCallback extends AsyncResponseHandler {

	final BindExpressCompanyActivity activity;

	public AuditInfoCallback(BindExpressCompanyActivity activity, Context context, boolean showProgress) {
		super(context, showProgress);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		try {
			ApiResponse front = new ApiResponse(content);
			if (front.getBoolean("success")) {
				ApiResponse data = new ApiResponse(front.getJSONObject("data"));
				String relationFlag = data.optString("relationFlag");
				User.RELATVAILDFLAG = relationFlag.length() == 0 ? -1 : Integer.parseInt(relationFlag);
				activity.onBindResult(context, data);
				BindExpressCompanyActivity.callInitCertifiedState(activity);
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
