package unnamed;

import android.content.Context;

import com.renlarel.express.activity.AddBuildTakeActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 经纬度解析地址响应：data.addressId / addressName 填为发件地址，data.detailAddress 填为详细地址
 */
public class LocationCallback extends AsyncResponseHandler {

	public LocationCallback(AddBuildTakeActivity activity, Context context, boolean showProgress) {
		super(context, showProgress);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		try {
			ApiResponse response = new ApiResponse(content);
			if (response.getBoolean("success")) {
				JSONObject data = response.getJSONObject("data");
				AddBuildTakeActivity.setSendAddrId(activity, data.optLong("addressId"));
				AddBuildTakeActivity.getAddressText(activity).setText(
						AddBuildTakeActivity.setSendAddr(activity, data.optString("addressName")));
				AddBuildTakeActivity.getDetailAddressEdit(activity).setText(
						AddBuildTakeActivity.setSendDetailAddr(activity, data.optString("detailAddress")));
			} else {
				ToastUtil.show(context, response.optString("message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		ToastUtil.show(context, "定位失败，请手动选择地址");
	}

	final AddBuildTakeActivity activity;
}
