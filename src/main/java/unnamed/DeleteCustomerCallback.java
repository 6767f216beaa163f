package unnamed;

import android.content.Context;
import android.content.Intent;

import com.renlarel.express.R;
import com.renlarel.express.activity.customer.AddCustomerActivity;
import com.renlarel.express.activity.fragment.CustomManageFragment;

import org.json.JSONException;

/**
 * 删除客户的响应：成功则通知客户列表刷新，以 REQUEST_CODE_EXTRA 返回（详情界面随之关闭）；失败提示
 */
public class DeleteCustomerCallback extends AsyncResponseHandler {

	public DeleteCustomerCallback(AddCustomerActivity act, Context context, boolean showProgress) {
		super(context, showProgress);
		activity = act;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		try {
			ApiResponse response = new ApiResponse(content);
			if (response.getBoolean("success")) {
				// 客户管理列表收到广播后重新加载
				context.sendBroadcast(new Intent(CustomManageFragment.freshDataAction));
				activity.setResult(AddCustomerActivity.REQUEST_CODE_EXTRA);
				activity.finish();
			} else {
				ToastUtil.show(context, response.optString("message"));
			}
		} catch (JSONException e) {
			ToastUtil.show(context, R.string.connect_to_server_fail);
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		ToastUtil.show(context, R.string.connect_to_server_fail);
	}

	final AddCustomerActivity activity;
}
