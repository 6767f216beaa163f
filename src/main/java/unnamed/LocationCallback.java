/*
 * Fills the pickup order's sender address from a reverse-geocoding reply. It stores addressId and
 * records the current AppConstants latitude and longitude as that address's position. It then
 * shows addressName and detailAddress in their fields. On failure it supplies its own message,
 * which asks the user to choose the address by hand.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.AddBuildTakeActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 经纬度解析地址响应：data.addressId / addressName 填为发件地址（经纬度即所解析的），data.detailAddress 填为详细地址
 */
public class LocationCallback extends ApiResultHandler {

	public LocationCallback(AddBuildTakeActivity activity, Context context, boolean showProgress) {
		super(context, showProgress);
		this.activity = activity;
	}

	@Override
	protected void onResult(ApiResponse response) throws JSONException {
		JSONObject data = response.getJSONObject("data");
		// data is an org.json JSONObject, so a missing addressId gives 0 and a missing name or
		// detail gives an empty string instead of an exception.
		AddBuildTakeActivity.setSendAddrId(activity, data.optLong("addressId"));
		// The coordinates are read when the reply arrives, not taken from the request.
		AddBuildTakeActivity.setSendAddrLatLng(activity, AppConstants.latitude, AppConstants.longitude);
		AddBuildTakeActivity.getAddressText(activity).setText(
				AddBuildTakeActivity.setSendAddr(activity, data.optString("addressName")));
		AddBuildTakeActivity.getDetailAddressEdit(activity).setText(
				AddBuildTakeActivity.setSendDetailAddr(activity, data.optString("detailAddress")));
	}

	@Override
	protected String failureMessage() {
		return "定位失败，请手动选择地址";
	}

	final AddBuildTakeActivity activity;
}
