/*
 * Keeps the complaint screen so the success hook can close it after the toast. Any reply that
 * never reaches onOk leaves the screen open.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.ReportStationActivity;

/**
 * 举报站点（deliCompComplain）响应：成功则提示并关闭举报页
 */
public class ComplaintCallback extends FrontResultCallback {

	final ReportStationActivity activity;

	public ComplaintCallback(ReportStationActivity activity, Context context, boolean showProgress) {
		super(context, showProgress);
		this.activity = activity;
	}

	@Override
	protected void onOk(ApiResponse front) {
		ToastUtil.show(context, "举报成功，我们会尽快核实处理");
		activity.finish();
	}
}
