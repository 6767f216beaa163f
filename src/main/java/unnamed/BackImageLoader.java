/*
 * Background task that loads a thumbnail of the ID-card back image from User.BACK_IMAGE and posts
 * it to the registration page's handler as message 2, with the Bitmap as the message object.
 */
package unnamed;

import android.graphics.Bitmap;

import com.renlarel.express.activity.RegisterPersonInfoActivityNew2;
import com.renlarel.express.entity.User;

/**
 * 后台下载身份证反面照，交给页面的 handler 显示（消息 2）
 */
public class BackImageLoader implements Runnable {

	public BackImageLoader(RegisterPersonInfoActivityNew2 act) {
		activity = act;
	}

	@Override
	public void run() {
		Bitmap bitmap = new BitmapLoader(activity).getThumbBitmap(User.BACK_IMAGE, 0);
		// A failed load sends no message, so the page gets no update.
		if (bitmap != null) {
			activity.handler.obtainMessage(2, bitmap).sendToTarget();
		}
	}

	final RegisterPersonInfoActivityNew2 activity;
}
