package unnamed;

import android.content.Context;

import com.renlarel.express.activity.fragment.GrabBillFragment;
import com.renlarel.express.entity.GrabBillInfo;

import org.json.JSONException;

/**
 * 抢单报价响应：成功后该订单显示为已出价
 */
public class RobExpressHandler extends AsyncResponseHandler {

	public RobExpressHandler(GrabBillFragment fragment, Context context, boolean showProgress,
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
				grabBill.setBroadcastStatus(GrabBillInfo.STATUS_PRICED);
				grabBill.setQuotation(price);
				if (GrabBillFragment.getAdapter(fragment) != null) {
					GrabBillFragment.getAdapter(fragment).notifyDataSetChanged();
				}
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

	final GrabBillFragment fragment;
	final GrabBillInfo grabBill;
	final String price;
}
