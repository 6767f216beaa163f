/*
 * Base for replies to contact add, edit and delete. onReply closes the loading dialog, and
 * onResult returns RESULT_OK and finishes. Parse errors and failures both show the generic
 * connection toast. Being abstract, it is used through subclasses.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.renlarel.express.activity.customer.AddContactActivity;

import org.json.JSONException;

/**
 * 联系人增删改的响应：关闭加载框，成功则返回 RESULT_OK 并关闭界面（联系人列表随之刷新），失败提示
 */
public abstract class ContactResultCallback extends ApiResultHandler {

	protected ContactResultCallback(AddContactActivity act, Context context, boolean showProgress) {
		super(context, showProgress);
		activity = act;
	}

	@Override
	protected void onReply() {
		AddContactActivity.getLoadingDialog(activity).dismiss();
	}

	@Override
	protected void onResult(ApiResponse response) {
		// setResult must come before finish so the calling screen receives RESULT_OK.
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

	@Override
	protected void onParseError(JSONException e) {
		toastConnectFail();
	}

	@Override
	protected void showFailure() {
		toastConnectFail();
	}

	final AddContactActivity activity;
}
