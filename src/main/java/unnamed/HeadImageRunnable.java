/*
 * Downloads the current user's head image off the UI thread. It caches it under its URL and leaves
 * it in the fragment's headBitmap before signalling the menu's handler.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.renlarel.express.activity.fragment.MenuFragment;
import com.renlarel.express.entity.User;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台线程：下载 User.HEAD_IMAGE，存入头像缓存，再交给菜单的 handler 显示
 */
public class HeadImageRunnable implements Runnable {

	final MenuFragment fragment;

	public HeadImageRunnable(MenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		String url = User.HEAD_IMAGE;
		// No URL means no request and no message.
		if (url == null || url.length() == 0) {
			return;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			conn.disconnect();
			if (bitmap != null) {
				HeadImageCache cache = MenuFragment.getHeadImageCache(fragment);
				if (cache != null) {
					cache.putBitmap(url, bitmap);
				}
				// The bitmap is assigned before the message is sent, so the handler reads the new
				// image.
				fragment.headBitmap = bitmap;
				// Message 0 carries no data; the handler takes the bitmap from headBitmap.
				fragment.handler.sendEmptyMessage(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
