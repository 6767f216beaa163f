/*
 * Handles the network list reply: each entry of the data array is parsed into a NetModel and saved
 * through the NetDao. firstStart is cleared only after the loop finishes, so a rejected reply, a
 * network error or a parse exception partway through leaves it set and the list loads again on the
 * next launch. Rejections and network errors are only logged.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.WelcomeActivity;
import com.renlarel.express.ahibernate.model.NetModel;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 首次启动时加载快递网络列表，存入本地 NET_INFO 表；存好后不再加载
 */
public class LoadNetsCallback extends SilentResultHandler {

	public LoadNetsCallback(WelcomeActivity act, Context context, boolean showProgress, NetDao dao) {
		super(context, showProgress);
		activity = act;
		netDao = dao;
	}

	@Override
	protected void onResult(ApiResponse front) throws JSONException {
		JSONArray nets = front.getJSONArray("data");
		NetModel parser = new NetModel();
		for (int i = 0; i < nets.length(); i++) {
			// Each entry is turned back into JSON text because parseJSON takes a string, not a
			// JSONObject.
			netDao.save(parser.parseJSON(nets.getJSONObject(i).toString()));
		}
		WelcomeActivity.getPreferenceHelper(activity).putBoolean("firstStart", false);
	}

	@Override
	protected void onRejected(ApiResponse front) {
		LogUtil.info(WelcomeActivity.TAG, "getNets失败###" + front.optString("message"));
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		LogUtil.info(WelcomeActivity.TAG, "getNets失败###" + error);
	}

	final WelcomeActivity activity;
	final NetDao netDao;
}
