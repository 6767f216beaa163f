package unnamed;

import android.content.Context;

import com.renlarel.express.activity.grabbill.GrabBillDetailActivity;

import org.json.JSONException;

/**
 * 抢单校验响应：满足条件时报价
 */
public class SubmitQuotationCallback extends AsyncResponseHandler {

	public SubmitQuotationCallback(GrabBillDetailActivity activity, Context context, boolean showProgress,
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
				GrabBillDetailActivity.callQuoteBroadcast(activity, price);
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
