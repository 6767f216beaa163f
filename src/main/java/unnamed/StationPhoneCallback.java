package unnamed;

import android.content.Context;

import com.renlarel.express.R;
import com.renlarel.express.activity.CertificationActivity;

import org.json.JSONException;

/**
 * 站长手机号查询响应：记下 stationPhone 供提交时核对；站点无站长时为 "000"，不核对
 */
public class StationPhoneCallback extends AsyncResponseHandler {

	final CertificationActivity activity;

	public StationPhoneCallback(CertificationActivity activity, Context context, boolean showProgress) {
		super(context, showProgress);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		try {
			ApiResponse front = new ApiResponse(content);
			if (front.getBoolean("success")) {
				activity.stationPhone = front.getJSONObject("data").getString("stationPhone");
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
