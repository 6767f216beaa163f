/*
 * Replaces the customer's courier list held by the detail screen and shows the couriers' names in
 * one text view. Each item is parsed with head-image paths under the base URL.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.customer.CustomerDetailActivity;
import com.renlarel.express.ahibernate.model.CourierModel;
import com.renlarel.express.app.AppContext;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * 客户指定快递员的响应：解析 data 中的快递员，保存（编辑时带过去）并以姓名列出
 */
public class CustomerCourierCallback extends ToastingResultCallback {

	public CustomerCourierCallback(CustomerDetailActivity act, Context context, boolean showProgress, Long customerId) {
		super(context, showProgress);
		activity = act;
		this.customerId = customerId;
	}

	@Override
	protected void onOk(ApiResponse response) throws JSONException {
		JSONArray data = response.getJSONArray("data");
		ArrayList<CourierModel> couriers = CustomerDetailActivity.getCouriers(activity);
		// Cleared first so the list kept for editing holds only this reply's couriers.
		couriers.clear();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < data.length(); i++) {
			CourierModel courier = new CourierModel().parseJSON(data.getJSONObject(i).toString(),
					AppContext.baseUrl + "headImage/");
			couriers.add(courier);
			// Each name gets a trailing space: couriers A and B show as "A B ", and no couriers
			// show an empty string.
			sb.append(courier.getName() + " ");
		}
		CustomerDetailActivity.getCourierView(activity).setText(sb.toString());
	}

	final CustomerDetailActivity activity;
	final Long customerId;
}
