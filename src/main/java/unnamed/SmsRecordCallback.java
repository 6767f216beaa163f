/*
 * Parses the SMS-record query into a fresh list and hands that list to the fragment. Every outcome
 * ends in finish(), whether the response was rejected, hit a JSON error or failed to connect.
 * finish() clears the loading flag, stops the pull-to-refresh and updates the empty view.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.R;
import com.renlarel.express.activity.fragment.SmsRecordFragment;
import com.renlarel.express.ahibernate.model.SmsRecordModel;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 短信记录查询结果：填入列表，没有记录时显示空页
 */
public class SmsRecordCallback extends AsyncResponseHandler {

	public SmsRecordCallback(SmsRecordFragment f, Context context, boolean showProgress, String message) {
		super(context, showProgress, message);
		fragment = f;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		// A new list is built each time. A rejected response therefore replaces the old records
		// with an empty list. An unparsable one keeps only the entries parsed before the error.
		List<SmsRecordModel> records = new ArrayList<SmsRecordModel>();
		try {
			ApiResponse front = new ApiResponse(content);
			if (front.getBoolean("success")) {
				JSONArray array = front.optJSONArray("data");
				for (int i = 0; array != null && i < array.length(); i++) {
					records.add(new SmsRecordModel().parseJSON(array.getJSONObject(i).toString()));
				}
			} else {
				ToastUtil.show(context, front.optString("message", "查询失败"));
			}
		} catch (JSONException e) {
			ToastUtil.show(context, "查询失败");
		}
		SmsRecordFragment.setRecords(fragment, records);
		finish();
	}

	@Override
	public void onFailure(Throwable error, String content) {
		// setRecords is not called here, so the fragment keeps its previous records.
		super.onFailure(error, content);
		ToastUtil.show(context, R.string.connect_to_server_fail);
		finish();
	}

	private void finish() {
		SmsRecordFragment.setLoading(fragment, false);
		SmsRecordFragment.getListView(fragment).onRefreshComplete();
		SmsRecordFragment.callShowEmptyView(fragment);
	}

	final SmsRecordFragment fragment;
}
