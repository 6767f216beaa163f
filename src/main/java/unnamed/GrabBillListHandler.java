package unnamed;

import android.content.Context;

import com.renlarel.express.activity.fragment.GrabBillFragment;
import com.renlarel.express.entity.GrabBillInfo;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 抢单列表响应：解析订单，重建列表
 */
public class GrabBillListHandler extends AsyncResponseHandler {

	public GrabBillListHandler(GrabBillFragment fragment, Context context, boolean showProgress) {
		super(context, showProgress);
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		try {
			ApiResponse response = new ApiResponse(content);
			if (response.getBoolean("success")) {
				List<GrabBillInfo> bills = new ArrayList<GrabBillInfo>();
				JSONArray array = response.getJSONArray("data");
				GrabBillInfo parser = new GrabBillInfo();
				for (int i = 0; i < array.length(); i++) {
					bills.add(parser.parseJSON(array.getJSONObject(i).toString()));
				}
				GrabBillFragment.setGrabBills(fragment, bills);
				GrabBillFragment.getListView(fragment).setAdapter(
						GrabBillFragment.setAdapter(fragment, fragment.new GrabBillAdapter(context, bills)));
			} else {
				ToastUtil.show(context, response.optString("message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		finishLoading();
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		ToastUtil.show(context, "网络连接失败，请稍后重试");
		finishLoading();
	}

	private void finishLoading() {
		GrabBillFragment.getListView(fragment).onRefreshComplete();
		GrabBillFragment.callShowEmptyView(fragment);
	}

	final GrabBillFragment fragment;
}
