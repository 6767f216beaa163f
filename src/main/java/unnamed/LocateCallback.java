/*
 * Handles reverse geocoding for the add-customer screen. On success it records data.addressId and
 * addressName as the chosen town, shows the name in the area view and fills the address field with
 * detailAddress. A reply with success false toasts the server message, a JSONException while
 * reading toasts a locating failure, and a network error toasts the connect-failure text.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.R;
import com.renlarel.express.activity.customer.AddCustomerActivity;

import org.json.JSONException;

/**
 * 按当前经纬度解析地址的响应：以解析出的地址（addressId、addressName）作所在区域，并填入详细地址
 */
public class LocateCallback extends AsyncResponseHandler {

	public LocateCallback(AddCustomerActivity act, Context context, boolean showProgress) {
		super(context, showProgress);
		activity = act;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		try {
			ApiResponse response = new ApiResponse(content);
			if (response.getBoolean("success")) {
				ApiResponse data = new ApiResponse(response.getJSONObject("data"));
				// addressId and addressName are read with throwing getters, so when either is
				// missing the catch below is reached before anything is filled in.
				AddCustomerActivity.setTown(activity, data.getLong("addressId"), data.getString("addressName"));
				AddCustomerActivity.getAreaView(activity).setText(data.getString("addressName"));
				AddCustomerActivity.getAddressEdit(activity).setText(data.optString("detailAddress"));
			} else {
				ToastUtil.show(context, response.optString("message"));
			}
		} catch (JSONException e) {
			ToastUtil.show(context, "定位失败");
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		ToastUtil.show(context, R.string.connect_to_server_fail);
	}

	final AddCustomerActivity activity;
}
