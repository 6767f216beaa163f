package unnamed;

import android.content.Context;

import com.renlarel.express.activity.fragment.ReadySendFragment;
import com.renlarel.express.ahibernate.model.ParcelModel;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.List;

/**
 * 待提包裹列表响应：填入待提列表，当前是待提页时刷新列表、底栏和空白提示
 */
public class WaitTasksCallback extends AsyncResponseHandler {

	final ReadySendFragment fragment;

	public WaitTasksCallback(ReadySendFragment fragment, Context context, boolean showProgress, String message) {
		super(context, showProgress, message);
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		try {
			ApiResponse front = new ApiResponse(content);
			if (front.getBoolean("success")) {
				List<ParcelModel> list = ReadySendFragment.getWaitList(fragment);
				list.clear();
				JSONArray data = front.optJSONArray("data");
				for (int i = 0; data != null && i < data.length(); i++) {
					list.add(new ParcelModel().parseJSON(data.getJSONObject(i).toString()));
				}
			} else {
				ToastUtil.show(context, front.optString("message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		showList();
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		ToastUtil.show(context, "网络连接失败，请稍后重试");
		showList();
	}

	private void showList() {
		if (fragment.getActivity() == null) {
			return;
		}
		ReadySendFragment.getListView(fragment).onRefreshComplete();
		if (ReadySendFragment.getTabIndex(fragment) != ReadySendFragment.TAB_WAIT) {
			return;
		}
		if (ReadySendFragment.getAdapter(fragment) != null) {
			ReadySendFragment.getAdapter(fragment).replaceData(ReadySendFragment.getWaitList(fragment));
		}
		ReadySendFragment.callUpdateBottomVisibility(fragment);
		ReadySendFragment.callShowEmptyView(fragment);
	}
}
