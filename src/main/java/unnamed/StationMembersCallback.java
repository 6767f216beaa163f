/*
 * Turns the station's courier list response into CourierModel objects and hands them to the screen
 * that asked for them. Each constructor sets one target and nulls the other, and onResult branches
 * on which is set. The send-task screen only has its courier list replaced. The courier management
 * fragment gets its local store, both in-memory lists and its adapter refreshed.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.AddSendTaskActivity;
import com.renlarel.express.activity.fragment.ListCourierSameStationFragment;
import com.renlarel.express.ahibernate.model.CourierModel;
import com.renlarel.express.app.AppContext;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 本站点快递员列表响应：分派包裹界面用来填快递员弹框，快递员管理界面用来刷新列表和本地缓存
 */
public class StationMembersCallback extends ApiResultHandler {

	final AddSendTaskActivity activity;
	final ListCourierSameStationFragment fragment;

	public StationMembersCallback(AddSendTaskActivity act, Context context, boolean showProgress) {
		super(context, showProgress);
		activity = act;
		fragment = null;
	}

	public StationMembersCallback(ListCourierSameStationFragment frag, Context context, boolean showProgress) {
		super(context, showProgress);
		activity = null;
		fragment = frag;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onResult(ApiResponse front) throws JSONException {
		// A missing or null data array gives an empty list, so the targets below are cleared
		// rather than left stale. Avatar paths resolve against the base URL plus headImage/.
		List<CourierModel> list = new ArrayList<CourierModel>();
		JSONArray data = front.optJSONArray("data");
		for (int i = 0; data != null && i < data.length(); i++) {
			list.add(new CourierModel().parseJSON(data.getJSONObject(i).toString(),
					AppContext.baseUrl + "headImage/"));
		}
		// The activity wins when set. Otherwise the fragment is updated only while attached to an
		// activity, so a late response to a detached fragment changes nothing.
		if (activity != null) {
			AddSendTaskActivity.getCouriers(activity).clear();
			AddSendTaskActivity.getCouriers(activity).addAll(list);
		} else if (fragment.getActivity() != null) {
			ListCourierSameStationFragment.getCourierManager(fragment).replaceAll(list);
			ListCourierSameStationFragment.getStationCourierList(fragment).clear();
			ListCourierSameStationFragment.getStationCourierList(fragment).addAll(list);
			ListCourierSameStationFragment.getCourierList(fragment).clear();
			ListCourierSameStationFragment.getCourierList(fragment).addAll(list);
			// The lists are refilled even before an adapter exists; only the notify and the
			// empty-view update wait for one.
			if (ListCourierSameStationFragment.getAdapter(fragment) != null) {
				ListCourierSameStationFragment.getAdapter(fragment).notifyDataSetChanged();
				ListCourierSameStationFragment.updateEmptyStateOf(fragment);
			}
		}
	}

	@Override
	protected void onParseError(JSONException e) {
		super.onParseError(e);
		ToastUtil.show(context, "快递员列表读取失败");
	}
}
