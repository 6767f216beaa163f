package unnamed;

import android.content.Context;

import com.renlarel.express.R;
import com.renlarel.express.activity.ChooseNetAndStationActivity;
import com.renlarel.express.ahibernate.model.CompModel;

import org.json.JSONException;

/**
 * 保存加盟公司（saveCompInfo）响应：成功则把返回的 compId 记入 CompModel 单例并作为所选分点
 */
public class SaveCompCallback extends AsyncResponseHandler {

	final ChooseNetAndStationActivity activity;

	public SaveCompCallback(ChooseNetAndStationActivity activity, Context context, boolean showProgress) {
		super(context, showProgress);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		try {
			ApiResponse front = new ApiResponse(content);
			if (front.getBoolean("success")) {
				long compId = front.getJSONObject("data").getLong("compId");
				CompModel.getInstance().setCompId(compId);
				ChooseNetAndStationActivity.setBranchId(activity, compId);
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
