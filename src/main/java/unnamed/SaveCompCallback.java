/*
 * On a successful save of the franchise company, reads the new compId, stores it in the shared
 * CompModel, and selects it as the branch on the registration page.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.ChooseNetAndStationActivity;
import com.renlarel.express.ahibernate.model.CompModel;

import org.json.JSONException;

/**
 * 保存加盟公司（saveCompInfo）响应：成功则把返回的 compId 记入 CompModel 单例并作为所选分点
 */
public class SaveCompCallback extends FrontResultCallback {

	final ChooseNetAndStationActivity activity;

	public SaveCompCallback(ChooseNetAndStationActivity activity, Context context, boolean showProgress) {
		super(context, showProgress);
		this.activity = activity;
	}

	@Override
	protected void onOk(ApiResponse front) throws JSONException {
		// A missing data object or compId throws JSONException before either write, so the model
		// and the selection stay unchanged.
		long compId = front.getJSONObject("data").getLong("compId");
		CompModel.getInstance().setCompId(compId);
		ChooseNetAndStationActivity.setBranchId(activity, compId);
	}
}
