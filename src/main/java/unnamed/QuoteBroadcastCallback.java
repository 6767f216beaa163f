package unnamed;

import android.content.Context;

import com.renlarel.express.activity.grabbill.GrabBillDetailActivity;

import org.json.JSONException;

/**
 * 报价响应：成功后订单记为已报价
 */
public class QuoteBroadcastCallback extends AsyncResponseHandler {

	public QuoteBroadcastCallback(GrabBillDetailActivity activity, Context context, boolean showProgress,
			String price) {
		super(context, showProgress);
		this.activity = activity;
		this.price = price;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		try {
			ApiResponse response = new ApiResponse(content);
			if (response.getBoolean("success")) {
				GrabBillDetailActivity.setQuoteSubmitted(activity, price);
				ToastUtil.show(context, "报价成功");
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
		ToastUtil.show(context, "网络连接失败，请稍后重试");
	}

	final GrabBillDetailActivity activity;
	final String price;
}
