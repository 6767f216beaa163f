/*
 * Forwards the photo upload outcome to the person-info activity's onUploadResult. A parsed body is
 * passed on success; an empty ApiResponse is passed when the body fails to parse or the request
 * fails.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.RegisterPersonInfoActivityNew2;

import org.json.JSONException;

/**
 * 上传图片结果交给个人信息页
 */
public class UploadPhotoCallback extends AsyncResponseHandler {

	public UploadPhotoCallback(RegisterPersonInfoActivityNew2 act, Context context, boolean showProgress) {
		super(context, showProgress);
		activity = act;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);

		try {
			activity.onUploadResult(context, new ApiResponse(content));
		} catch (JSONException e) {
			e.printStackTrace();
			activity.onUploadResult(context, new ApiResponse());
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		activity.onUploadResult(context, new ApiResponse());
	}

	final RegisterPersonInfoActivityNew2 activity;
}
