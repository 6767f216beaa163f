/*
 * Takes downloaded images on the main thread and hands each Bitmap, with its message code, to the
 * personal info page.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.renlarel.express.activity.RegisterPersonInfoActivityNew2;

/**
 * 个人信息页：显示下载好的图片（what：1 身份证正面、2 反面、3 手持、4 头像）
 */
public class RegisterHandler extends Handler {

	public RegisterHandler(RegisterPersonInfoActivityNew2 act) {
		// Bound to the main looper, so messages sent from download threads are handled on the UI
		// thread.
		super(Looper.getMainLooper());
		activity = act;
	}

	@Override
	public void handleMessage(Message msg) {
		// Drops the message once the page is finishing, or when obj is null or not a Bitmap.
		if (activity.isFinishing() || !(msg.obj instanceof Bitmap)) {
			return;
		}
		RegisterPersonInfoActivityNew2.setLoadedImage(activity, msg.what, (Bitmap) msg.obj);
	}

	final RegisterPersonInfoActivityNew2 activity;
}
