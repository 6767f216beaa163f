/*
 * Loads the logged-in user's wallet transactions once, on create, and shows each one as a two-line
 * row: name and amount above, time below. A response that is empty, unsuccessful or unparsable
 * produces a toast instead of a list. The empty view shows while no adapter is set and whenever
 * the list has no rows.
 */
package com.renlarel.express.activity.my.wallet;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.activity.BaseActivity;
import com.renlarel.express.entity.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiResponse;
import unnamed.AsyncResponseHandler;
import unnamed.ExpressApi;
import unnamed.ToastUtil;

/**
 * 交易明细：列出钱包的全部收支（wallet/cashTradeDetail），每行为名称、金额与时间
 */
public class TradeDetailActivity extends BaseActivity {

	private ListView tradeListView;
	private TextView emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trade_detail);
		setTitle("交易明细");
		tradeListView = (ListView) findViewById(R.id.lv_trade_detail);
		emptyView = (TextView) findViewById(R.id.empty);
		tradeListView.setEmptyView(emptyView);
		loadTrades();
	}

	private void loadTrades() {
		ExpressApi.getCashTradeDetail(new AsyncResponseHandler(context, true) {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					// Empty content is parsed as an empty object, so it fails the success check
					// and shows the failure toast instead of throwing.
					ApiResponse response = new ApiResponse(TextUtils.isEmpty(content) ? "{}" : content);
					if (!response.optBoolean("success")) {
						// Shows the server's message if it has one, otherwise the generic
						// connection-failure text.
						ToastUtil.show(context, response.optString("message",
								getString(R.string.connect_to_server_fail)));
						return;
					}
					showTrades(response.optJSONArray("data"));
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.show(context, R.string.connect_to_server_fail);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				ToastUtil.show(context, R.string.connect_to_server_fail);
			}
		}, User.ID.toString(), "", "");
	}

	private void showTrades(JSONArray trades) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		// A null array gives an empty list, and entries that are not objects are skipped.
		for (int i = 0; trades != null && i < trades.length(); i++) {
			JSONObject trade = trades.optJSONObject(i);
			if (trade == null) {
				continue;
			}
			Map<String, String> row = new HashMap<String, String>();
			// Name and amount share the first line, two spaces apart, e.g. "Withdraw" and "50.00"
			// give "Withdraw  50.00".
			row.put("name", trade.optString("tradeName") + "  " + trade.optString("amount"));
			row.put("time", trade.optString("tradeTime"));
			rows.add(row);
		}
		// The keys name and time map to the two text views of the platform's two-line item layout.
		tradeListView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
				new String[] { "name", "time" }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}
}
