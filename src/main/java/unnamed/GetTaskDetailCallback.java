/*
 * Parses a grab-bill task's parcels from the response's "data" array. It adds them to the
 * activity's parcel list and then updates the task summary.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.grabbill.GrabBillTaskDetailActivity;
import com.renlarel.express.ahibernate.model.ParcelModel;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.List;

/**
 * 抢单任务详情响应：data 为任务的包裹，填入包裹列表后刷新
 */
public class GetTaskDetailCallback extends ApiResultHandler {

	public GetTaskDetailCallback(GrabBillTaskDetailActivity activity, Context context, boolean showProgress) {
		super(context, showProgress);
		this.activity = activity;
	}

	@Override
	protected void onResult(ApiResponse response) throws JSONException {
		// Parcels are appended to the list the activity holds, so the activity sees them without a
		// new list being set.
		List<ParcelModel> parcels = GrabBillTaskDetailActivity.getParcels(activity);
		JSONArray array = response.getJSONArray("data");
		// One ParcelModel instance serves only as the parser; each parsed result is what gets
		// added.
		ParcelModel parser = new ParcelModel();
		for (int i = 0; i < array.length(); i++) {
			// Each element is turned back into a JSON string because parseGrabBillJSON takes text.
			parcels.add(parser.parseGrabBillJSON(array.getJSONObject(i).toString()));
		}
		GrabBillTaskDetailActivity.callUpdateTaskSummary(activity);
	}

	final GrabBillTaskDetailActivity activity;
}
