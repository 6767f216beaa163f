/*
 * Downloads the handheld ID photo from User.HAND_IMAGE as a thumbnail and hands it to the page's
 * handler as message 3.
 */
package unnamed;

import android.graphics.Bitmap;

import com.renlarel.express.activity.RegisterPersonInfoActivityNew2;
import com.renlarel.express.entity.User;

/**
 * 后台下载手持身份证照，交给页面的 handler 显示（消息 3）
 */
public class HandImageLoader implements Runnable {

	public HandImageLoader(RegisterPersonInfoActivityNew2 act) {
		activity = act;
	}

	@Override
	public void run() {
		Bitmap bitmap = new BitmapLoader(activity).getThumbBitmap(User.HAND_IMAGE, 0);
		// When loading fails, nothing is sent and the page keeps its current image.
		if (bitmap != null) {
			activity.handler.obtainMessage(3, bitmap).sendToTarget();
		}
	}

	final RegisterPersonInfoActivityNew2 activity;
}
