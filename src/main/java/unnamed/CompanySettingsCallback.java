/*
 * Response handler for the franchise-company info request made from the take-task screen. Success
 * goes to the base handler. On failure, after the base handling, it logs the error under that
 * screen's tag.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.TakeTaskDetailsActivity;

/**
 * 加盟公司信息响应；页面不用其内容，失败只记日志
 */
public class CompanySettingsCallback extends AsyncResponseHandler {

	public CompanySettingsCallback(TakeTaskDetailsActivity activity, Context context, boolean showProgress) {
		super(context, showProgress);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		LogUtil.info("TakeTaskDetailsActivity", "getCompInfo失败###" + error);
	}
}
