/*
 * Response handler for a price query started from AddParcelActivity. When success is true, it
 * parses data.price into a number with StringUtils.parseNumber and stores it on the activity. The
 * freight view then shows "0" when the activity's pay method is "1", and the stored value
 * otherwise. A false success leaves the view unchanged.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.AddParcelActivity;

import org.json.JSONException;

/**
 * 价格查询响应
 */
public class FreightQueryHandler extends AsyncResponseHandler {

	public FreightQueryHandler(AddParcelActivity act, Context context, boolean showProgress) {
		super(context, showProgress);
		activity = act;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);

		try {

			ApiResponse front = new ApiResponse(content);

			if (front.getBoolean("success")) {
				String moneys = front.getJSONObject("data").getString("price");
				AddParcelActivity.setShouldFreight(activity, StringUtils.parseNumber(moneys));

				if ("1".equalsIgnoreCase(AddParcelActivity.getFreightPayMethod(activity))) {
					AddParcelActivity.getShouldFreightView(activity).setText("0");
				} else
					AddParcelActivity.getShouldFreightView(activity).setText(String.valueOf(AddParcelActivity.getShouldFreight(activity)));

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	final AddParcelActivity activity;
}
