/*
 * Fills the dispatch screen's receiver address from a reverse-geocode response, using the
 * response's "data" object.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.CaptureSendActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当前位置反查地址：省市区和详细地址作为扫描派件的默认收件地址
 */
public class GeocodeCallback extends SilentResultHandler {

	final CaptureSendActivity activity;

	public GeocodeCallback(CaptureSendActivity act, Context context, boolean showProgress) {
		super(context, showProgress);
		activity = act;
	}

	@Override
	protected void onResult(ApiResponse front) throws JSONException {
		JSONObject data = front.getJSONObject("data");
		// optString returns an empty string for a missing key, so absent fields clear the view
		// instead of throwing.
		CaptureSendActivity.getAddressView(activity).setText(data.optString("addressName"));
		CaptureSendActivity.getDetailAddressEdit(activity).setText(data.optString("detailAddress"));
		// A missing addressId becomes 0 through optLong.
		CaptureSendActivity.setRecAddrId(activity, data.optLong("addressId"));
	}
}
