package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.renlarel.express.R;
import com.renlarel.express.activity.customer.AddCustomerActivity;
import com.renlarel.express.activity.fragment.CustomManageFragment;

import org.json.JSONException;

/**
 * 新增客户的响应：成功则通知客户列表刷新，返回 RESULT_OK 并关闭界面；失败提示
 */
public class ParcelCustomerCallback extends AsyncResponseHandler {

	public ParcelCustomerCallback(AddCustomerActivity act, Context context, boolean showProgress) {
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
				activity.setResult(Activity.RESULT_OK);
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
