package unnamed;

import android.content.Context;

import com.renlarel.express.R;
import com.renlarel.express.activity.ChooseCustomerGroupActivity;

import org.json.JSONException;

/**
 * 修改分组名称的响应：失败时提示
 */
public class UpdateGroupNameCallback extends AsyncResponseHandler {

	public UpdateGroupNameCallback(ChooseCustomerGroupActivity act, Context context, boolean showProgress) {
		super(context, showProgress);
		activity = act;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		try {
			ApiResponse response = new ApiResponse(content);
			if (!response.getBoolean("success")) {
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

	final ChooseCustomerGroupActivity activity;
}
