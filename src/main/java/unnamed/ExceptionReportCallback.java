/*
 * Exception-report reply that reuses CompleteTaskCallback, passing 异常已上报 as its text.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.TakeTaskDetailsActivity;

/**
 * 异常上报响应：成功后返回 RESULT_OK
 */
public class ExceptionReportCallback extends CompleteTaskCallback {

	public ExceptionReportCallback(TakeTaskDetailsActivity activity, Context context, boolean showProgress) {
		super(activity, context, showProgress, "异常已上报");
	}
}
