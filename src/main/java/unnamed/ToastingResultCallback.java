/*
 * Base for FrontResultCallback subclasses that report parse errors with the connection-failure
 * toast.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;

/**
 * 同 FrontResultCallback，只是解析失败时也提示连接失败
 */
public abstract class ToastingResultCallback extends FrontResultCallback {

	protected ToastingResultCallback(Context context, boolean showProgress) {
		super(context, showProgress);
	}

	@Override
	protected void onParseError(JSONException e) {
		// Replaces, rather than adds to, the base parse-error handling.
		toastConnectFail();
	}
}
