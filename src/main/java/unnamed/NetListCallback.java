package unnamed;

import android.content.Context;

import com.renlarel.express.R;
import com.renlarel.express.activity.SelectNetListActivity;
import com.renlarel.express.ahibernate.model.NetModel;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Collections;
import java.util.List;

/**
 * 快递公司列表（getNets）响应：存入本地，按首字母排序显示
 */
public class NetListCallback extends AsyncResponseHandler {

	final SelectNetListActivity activity;

	public NetListCallback(SelectNetListActivity activity, Context context, boolean showProgress) {
		super(context, showProgress);
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		try {
			ApiResponse front = new ApiResponse(content);
			if (!front.getBoolean("success")) {
				ToastUtil.show(context, front.optString("message"));
				return;
			}
			List<NetModel> nets = SelectNetListActivity.getNets(activity);
			NetDao netDao = SelectNetListActivity.getNetDao(activity);
			JSONArray array = front.getJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
				NetModel net = new NetModel().parseJSON(array.getJSONObject(i).toString());
				netDao.save(net);
				if (!net.getFirstLetter().matches("[A-Z]")) {
					net.setFirstLetter("#");
				}
				nets.add(net);
			}
			Collections.sort(nets, new SelectNetListActivity.NetSortComparator());
			NetAdapter adapter = SelectNetListActivity.setNetAdapter(activity, new NetAdapter(context, nets));
			SelectNetListActivity.getNetListView(activity).setAdapter(adapter);
		} catch (JSONException e) {
			ToastUtil.show(context, e.getMessage());
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		ToastUtil.show(context, R.string.connect_to_server_fail);
	}
}
