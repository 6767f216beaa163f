/*
 * Response handler for the franchise-company info request. Success goes to the base handler
 * unchanged. On failure, after the base handling, it writes one log line with the error.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.grabbill.GrabBillTaskDetailActivity;

/**
 * 加盟公司信息响应；页面不用其内容，失败只记日志
 */
public class CompanyCallback extends AsyncResponseHandler {

	public CompanyCallback(GrabBillTaskDetailActivity activity, Context context, boolean showProgress) {
		super(context, showProgress);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		LogUtil.info("GrabBillTaskDetailActivity", "getCompInfo失败###" + error);
	}
}
