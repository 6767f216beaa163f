/*
 * Handles the reply to leaving a station: when isFinish is "0" it clears the station fields kept
 * statically on User and closes the bind screen; otherwise it asks the user to finish all tasks
 * first.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.BindExpressCompanyActivity;
import com.renlarel.express.entity.User;

import org.json.JSONException;

/**
 * 解除站点归属（deleteMemberInfo）响应：isFinish 为 "0" 时清除本机的站点信息并关闭绑定信息页，
 * 否则提示先结束任务
 */
public class DeleteMemberCallback extends FrontResultCallback {

	final BindExpressCompanyActivity activity;

	public DeleteMemberCallback(BindExpressCompanyActivity activity, Context context, boolean showProgress) {
		super(context, showProgress);
		this.activity = activity;
	}

	@Override
	protected void onOk(ApiResponse front) throws JSONException {
		// getJSONObject and getString throw JSONException when data or isFinish is missing, and
		// onOk passes that on to its caller.
		if ("0".equals(front.getJSONObject("data").getString("isFinish"))) {
			// Only these fields are reset; any other station state on User keeps its value.
			User.COMP_ID = 0;
			User.COMP_NAME = "";
			User.NET_ID = 0;
			User.NET_NAME = "";
			User.ADDR_NAME = "";
			User.expWaybillNum = "";
			User.RELATVAILDFLAG = -1;
			ToastUtil.show(context, "已解除站点归属");
			activity.finish();
		} else {
			ToastUtil.show(context, "请先结束所有任务");
		}
	}
}
