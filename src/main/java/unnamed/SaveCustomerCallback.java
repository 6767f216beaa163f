package unnamed;

import android.content.Context;

import com.renlarel.express.R;
import com.renlarel.express.activity.customer.AddCustomerActivity;

import org.json.JSONException;

/**
 * 客户名称校验的响应：名称未被使用则提交新增客户，否则提示
 */
public class SaveCustomerCallback extends AsyncResponseHandler {

	public SaveCustomerCallback(AddCustomerActivity act, Context context, boolean showProgress) {
		super(context, showProgress);
		activity = act;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		try {
			ApiResponse response = new ApiResponse(content);
			if (response.getBoolean("success")) {
				AddCustomerActivity.callSubmitCustomer(activity);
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
