/*
 * Handles the server reply to a courier delete request. The constructor captures the list element
 * at position, so a later removal goes by that object and not by index. A reply with success
 * "true" and data.isFinish "0" removes the item, notifies the list through replaceData and deletes
 * the id from the local CourierDao. Any other isFinish value shows a different toast. Empty
 * replies, a success that is not "true", malformed JSON and network failures all show the
 * connection-failure string.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.renlarel.express.R;

import org.json.JSONException;

class PlainDeleteHandler extends AsyncResponseHandler {

	final int position;
	final long id;
	final Object item;

	PlainDeleteHandler(CourierAdapter adapter, Context context, boolean showProgress, int position, long id) {
		super(context, showProgress);

		outer = adapter;
		this.position = position;
		this.id = id;
		this.item = adapter.data.get(position);
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);

		if (TextUtils.isEmpty(content)) {
			ToastUtil.show(outer.context, outer.context.getResources().getString(R.string.connect_to_server_fail));
		} else {
			try {
				ApiResponse frontResponse = new ApiResponse(content);
				if ("true".equalsIgnoreCase(frontResponse.getString("success"))) {
					ApiResponse dataResponse = new ApiResponse(frontResponse.getJSONObject("data"));
					if ("0".equals(dataResponse.getString("isFinish"))) {
						outer.data.remove(item);
						outer.replaceData(outer.data);
						outer.courierService.deleteCourier(id);
					} else {
						ToastUtil.show(outer.context, "请先结束所有任务");
					}
				} else {
					ToastUtil.show(outer.context, R.string.connect_to_server_fail);
				}
			} catch (JSONException e) {
				// Malformed JSON is logged and reported like a connection failure.
				e.printStackTrace();
				ToastUtil.show(outer.context, R.string.connect_to_server_fail);
			}
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);

		ToastUtil.show(outer.context, R.string.connect_to_server_fail);
	}
	final CourierAdapter outer;
}
