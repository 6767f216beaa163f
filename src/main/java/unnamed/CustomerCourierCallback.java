package unnamed;

import android.content.Context;

import com.renlarel.express.R;
import com.renlarel.express.activity.customer.CustomerDetailActivity;
import com.renlarel.express.ahibernate.model.CourierModel;
import com.renlarel.express.app.AppContext;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * 客户指定快递员的响应：解析 data 中的快递员，保存（编辑时带过去）并以姓名列出
 */
public class CustomerCourierCallback extends AsyncResponseHandler {

	public CustomerCourierCallback(CustomerDetailActivity act, Context context, boolean showProgress, Long customerId) {
		super(context, showProgress);
		activity = act;
		this.customerId = customerId;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		try {
			ApiResponse response = new ApiResponse(content);
			if (response.getBoolean("success")) {
				JSONArray data = response.getJSONArray("data");
				ArrayList<CourierModel> couriers = CustomerDetailActivity.getCouriers(activity);
				couriers.clear();
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < data.length(); i++) {
					CourierModel courier = new CourierModel().parseJSON(data.getJSONObject(i).toString(),
							AppContext.baseUrl + "headImage/");
					couriers.add(courier);
					sb.append(courier.getName() + " ");
				}
				CustomerDetailActivity.getCourierView(activity).setText(sb.toString());
			} else {
				ToastUtil.show(context, response.optString("message"));
			}
		} catch (JSONException e) {
			ToastUtil.show(context, R.string.connect_to_server_fail);
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		ToastUtil.show(context, R.string.connect_to_server_fail);
	}

	final CustomerDetailActivity activity;
	final Long customerId;
}
