/*
 * Handles the parcel lookup by bill number, quietly and without error messages. When data is
 * present, it parses the parcel, keeps it on the activity and fills the form. Otherwise the form
 * is left as it is.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.AddSendTaskActivity;
import com.renlarel.express.ahibernate.model.ParcelModel;

import org.json.JSONException;

/**
 * 按运单号查包裹详情：找到时记下包裹并填表；没找到（新包裹）时表单留空
 */
public class ParcelDetailCallback extends SilentResultHandler {

	final AddSendTaskActivity activity;

	public ParcelDetailCallback(AddSendTaskActivity act, Context context, boolean showProgress) {
		super(context, showProgress);
		activity = act;
	}

	@Override
	protected void onResult(ApiResponse front) throws JSONException {
		// optJSONObject returns null when "data" is missing or is not an object, so the
		// getJSONObject call below cannot fail.
		if (front.optJSONObject("data") != null) {
			// Stored on the activity before the form is filled, so later steps on that screen see
			// this parcel.
			activity.parcel = new ParcelModel().parseJsonParcel(front.getJSONObject("data").toString());
			AddSendTaskActivity.callFillForm(activity, activity.parcel);
		}
	}
}
