package unnamed;

import android.content.Context;

import com.renlarel.express.R;
import com.renlarel.express.activity.AddCourierActivity;

import org.json.JSONException;

/**
 * 添加快递员（addMemberInfo）响应：成功则提示并返回列表
 */
public class AddCourierCallback extends AsyncResponseHandler {

	final AddCourierActivity activity;

	public AddCourierCallback(AddCourierActivity activity, Context context, boolean showProgress) {
		super(context, showProgress);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		try {
			ApiResponse front = new ApiResponse(content);
			if (front.getBoolean("success")) {
				ToastUtil.show(context, "添加成功");
				activity.finishWithResult(null);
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
