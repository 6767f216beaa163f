/*
 * Turns the getNets response into NetModel objects, saves each one locally, adds it to the
 * activity's list, sorts the list and installs a new adapter on the list view.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.SelectNetListActivity;
import com.renlarel.express.ahibernate.model.NetModel;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Collections;
import java.util.List;

/**
 * 快递公司列表（getNets）响应：存入本地，按首字母排序显示
 */
public class NetListCallback extends FrontResultCallback {

	final SelectNetListActivity activity;

	public NetListCallback(SelectNetListActivity activity, Context context, boolean showProgress) {
		super(context, showProgress);
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onOk(ApiResponse front) throws JSONException {
		List<NetModel> nets = SelectNetListActivity.getNets(activity);
		NetDao netDao = SelectNetListActivity.getNetDao(activity);
		JSONArray array = front.getJSONArray("data");
		for (int i = 0; i < array.length(); i++) {
			NetModel net = new NetModel().parseJSON(array.getJSONObject(i).toString());
			// Each net is saved before its first letter is normalised, so the database keeps the
			// letter as received.
			netDao.save(net);
			// Anything other than a single uppercase letter A–Z, such as "a", "3" or "AB", is
			// grouped under "#".
			if (!net.getFirstLetter().matches("[A-Z]")) {
				net.setFirstLetter("#");
			}
			// Appends to the activity's existing list, which is not cleared here.
			nets.add(net);
		}
		Collections.sort(nets, new SelectNetListActivity.NetSortComparator());
		// setNetAdapter stores the adapter in the activity and returns it, which is how the letter
		// listener finds it later.
		NetAdapter adapter = SelectNetListActivity.setNetAdapter(activity, new NetAdapter(context, nets));
		SelectNetListActivity.getNetListView(activity).setAdapter(adapter);
	}

	@Override
	protected void onParseError(JSONException e) {
		// A parse error reaches the user as a toast with the exception text.
		ToastUtil.show(context, e.getMessage());
	}
}
