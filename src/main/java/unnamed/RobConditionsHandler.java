package unnamed;

import android.content.Context;

import com.renlarel.express.activity.fragment.GrabBillFragment;
import com.renlarel.express.entity.GrabBillInfo;

import org.json.JSONException;

/**
 * 抢单校验响应：满足条件时发起抢单报价
 */
public class RobConditionsHandler extends AsyncResponseHandler {

	public RobConditionsHandler(GrabBillFragment fragment, Context context, boolean showProgress,
			GrabBillInfo grabBill, String price) {
		super(context, showProgress);
		this.fragment = fragment;
		this.grabBill = grabBill;
		this.price = price;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		try {
			ApiResponse response = new ApiResponse(content);
			if (response.getBoolean("success")) {
				GrabBillFragment.callGrabBill(fragment, grabBill, price);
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

	final GrabBillFragment fragment;
	final GrabBillInfo grabBill;
	final String price;
}
