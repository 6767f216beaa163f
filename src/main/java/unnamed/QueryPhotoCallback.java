/*
 * Stores the three image URLs from the response in User's static fields, then starts one thread
 * per image loader.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.RegisterPersonInfoActivityNew2;
import com.renlarel.express.entity.User;

/**
 * 查询已上传的认证图片：记下地址，再下载显示
 */
public class QueryPhotoCallback extends SilentResultHandler {

	public QueryPhotoCallback(RegisterPersonInfoActivityNew2 act, Context context, boolean showProgress) {
		super(context, showProgress);
		activity = act;
	}

	@Override
	protected void onResult(ApiResponse front) {
		// optString is used, so a missing key does not throw.
		User.FACE_IMAGE = front.optString("face_phone_Url");
		User.BACK_IMAGE = front.optString("back_phone_Url");
		User.HAND_IMAGE = front.optString("hand_phone_Url");
		// All three fields are written before any thread starts. The three threads then run with
		// no set order among them.
		new Thread(new FaceImageLoader(activity)).start();
		new Thread(new BackImageLoader(activity)).start();
		new Thread(new HandImageLoader(activity)).start();
	}

	final RegisterPersonInfoActivityNew2 activity;
}
