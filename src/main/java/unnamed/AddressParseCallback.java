/*
 * Fills the send form from the reverse lookup reply: the address text gets addressName and the
 * stored receiver address id gets addressId.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.AddSendTaskActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 经纬度反查地址：把省市区地址和地址 id 填进表单
 */
public class AddressParseCallback extends SilentResultHandler {

	final AddSendTaskActivity activity;

	public AddressParseCallback(AddSendTaskActivity act, Context context, boolean showProgress) {
		super(context, showProgress);
		activity = act;
	}

	@Override
	protected void onResult(ApiResponse front) throws JSONException {
		// Throws JSONException when data is missing or not an object, before the form is touched;
		// a missing addressId inside data is stored as 0.
		JSONObject data = front.getJSONObject("data");
		AddSendTaskActivity.getAddressText(activity).setText(data.optString("addressName"));
		AddSendTaskActivity.setRecAddrId(activity, data.optLong("addressId"));
	}
}
