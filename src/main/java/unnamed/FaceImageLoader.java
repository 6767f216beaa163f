/*
 * Runnable meant for a background thread: it loads the ID card front photo named by
 * User.FACE_IMAGE and hands it to the screen's handler.
 */
package unnamed;

import android.graphics.Bitmap;

import com.renlarel.express.activity.RegisterPersonInfoActivityNew2;
import com.renlarel.express.entity.User;

/**
 * 后台下载身份证正面照，交给页面的 handler 显示（消息 1）
 */
public class FaceImageLoader implements Runnable {

	public FaceImageLoader(RegisterPersonInfoActivityNew2 act) {
		activity = act;
	}

	@Override
	public void run() {
		Bitmap bitmap = new BitmapLoader(activity).getThumbBitmap(User.FACE_IMAGE, 0);
		// A null bitmap sends nothing, so the page keeps whatever image it shows.
		if (bitmap != null) {
			// The message has what 1 and carries the bitmap as obj to the handler's thread.
			activity.handler.obtainMessage(1, bitmap).sendToTarget();
		}
	}

	final RegisterPersonInfoActivityNew2 activity;
}
