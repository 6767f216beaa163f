/*
 * Fetches the station manager's phone number and keeps it on the certification screen for a check
 * at submit time.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.CertificationActivity;

import org.json.JSONException;

/**
 * 站长手机号查询响应：记下 stationPhone 供提交时核对；站点无站长时为 "000"，不核对
 */
public class StationPhoneCallback extends FrontResultCallback {

	final CertificationActivity activity;

	public StationPhoneCallback(CertificationActivity activity, Context context, boolean showProgress) {
		super(context, showProgress);
		this.activity = activity;
	}

	@Override
	protected void onOk(ApiResponse front) throws JSONException {
		// Throws JSONException when data or stationPhone is absent, leaving the field unchanged.
		activity.stationPhone = front.getJSONObject("data").getString("stationPhone");
	}
}
