/*
 * While adding a parcel, handles the quiet lookup by bill number. A found parcel is shown in the
 * form, and its id is kept so that saving targets it.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.AddParcelActivity;
import com.renlarel.express.ahibernate.model.ParcelModel;

import org.json.JSONException;

/**
 * 添加包裹时按运单号查包裹：找到时填表并沿用包裹 id，保存时更新这个包裹
 */
public class ParcelSaveHandler extends SilentResultHandler {

	final AddParcelActivity activity;

	public ParcelSaveHandler(AddParcelActivity act, Context context, boolean showProgress) {
		super(context, showProgress);
		activity = act;
	}

	@Override
	protected void onResult(ApiResponse front) throws JSONException {
		// With no "data" object, the form and the stored parcel id are left unchanged.
		if (front.optJSONObject("data") != null) {
			ParcelModel parcel = new ParcelModel().parseJsonParcel(front.getJSONObject("data").toString());
			AddParcelActivity.displayParcel(activity, parcel);
			AddParcelActivity.setParId(activity, parcel.getParId());
		}
	}
}
