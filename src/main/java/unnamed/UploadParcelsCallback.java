/*
 * Binds the pickup-parcels upload response to AddBuildTakeActivity, giving
 * FinishWithResultCallback the activity and the message text. Nothing is overridden.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.AddBuildTakeActivity;

/**
 * 取件包裹上传响应：成功后返回 RESULT_OK
 */
public class UploadParcelsCallback extends FinishWithResultCallback {

	public UploadParcelsCallback(AddBuildTakeActivity activity, Context context, boolean showProgress) {
		super(activity, context, showProgress, "取件已提交");
	}
}
