package unnamed;

import android.content.Context;

import com.renlarel.express.R;
import com.renlarel.express.activity.ReportStationActivity;

import org.json.JSONException;

/**
 * 举报站点（deliCompComplain）响应：成功则提示并关闭举报页
 */
public class ComplaintCallback extends AsyncResponseHandler {

	final ReportStationActivity activity;

	public ComplaintCallback(ReportStationActivity activity, Context context, boolean showProgress) {
		super(context, showProgress);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		try {
			ApiResponse front = new ApiResponse(content);
			if (front.getBoolean("success")) {
				ToastUtil.show(context, "举报成功，我们会尽快核实处理");
				activity.finish();
			} else {
				ToastUtil.show(context, front.optString("message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		ToastUtil.show(context, R.string.connect_to_server_fail);
	}
}
