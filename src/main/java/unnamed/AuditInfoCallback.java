/*
 * Handles a successful audit-info response for the bind-company page. It reads the data object,
 * stores the parsed relationFlag in User.RELATVAILDFLAG, then hands the data to the page and
 * refreshes its certified state.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.BindExpressCompanyActivity;
import com.renlarel.express.entity.User;

import org.json.JSONException;

/**
 * 认证信息（getAuditInfo）响应：记下认证单号与站点归属认证状态，再显示绑定信息
 */
public class AuditInfoCallback extends FrontResultCallback {

	final BindExpressCompanyActivity activity;

	public AuditInfoCallback(BindExpressCompanyActivity activity, Context context, boolean showProgress) {
		super(context, showProgress);
		this.activity = activity;
	}

	@Override
	protected void onOk(ApiResponse front) throws JSONException {
		// A missing data object makes getJSONObject throw JSONException before anything is stored.
		ApiResponse data = new ApiResponse(front.getJSONObject("data"));
		String relationFlag = data.optString("relationFlag");
		// An empty relationFlag becomes -1; any other value must be integer text, e.g. "2" gives
		// 2.
		User.RELATVAILDFLAG = relationFlag.length() == 0 ? -1 : Integer.parseInt(relationFlag);
		activity.onBindResult(context, data);
		// Runs last, after the flag and the bind result are in place.
		BindExpressCompanyActivity.callInitCertifiedState(activity);
	}
}
