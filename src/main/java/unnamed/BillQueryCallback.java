/*
 * Handles the parcel lookup by bill number during dispatch scanning. When the response carries a
 * data object, it is parsed into a ParcelModel, kept on the activity and shown on the form.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.CaptureSendActivity;
import com.renlarel.express.ahibernate.model.ParcelModel;

import org.json.JSONException;

/**
 * 扫描派件按单号查包裹：找到时记下包裹并填表
 */
public class BillQueryCallback extends SilentResultHandler {

	final CaptureSendActivity activity;

	public BillQueryCallback(CaptureSendActivity act, Context context, boolean showProgress) {
		super(context, showProgress);
		activity = act;
	}

	@Override
	protected void onResult(ApiResponse front) throws JSONException {
		// Without a data object nothing is parsed, and both parcelModel and the form keep their
		// earlier values.
		if (front.optJSONObject("data") != null) {
			activity.parcelModel = new ParcelModel().parseJsonParcel(front.getJSONObject("data").toString());
			CaptureSendActivity.showParcel(activity, activity.parcelModel);
		}
	}
}
