/*
 * Loads courier head images into ImageViews. It shows the cached bitmap or the default image at
 * once, then downloads http URLs on a new thread and stores the result in HeadImageCache. Posting
 * the result back checks the view's tag, so recycled list rows are not overwritten. Separately, an
 * instance built for the personal-info page runs as a Runnable and sends User.HEAD_IMAGE to that
 * page's handler.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.renlarel.express.activity.RegisterPersonInfoActivityNew2;
import com.renlarel.express.entity.User;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 快递员头像加载：先显示默认图，再从缓存或网络取头像显示到 ImageView
 */
public class HeadImageLoader implements Runnable {

	/**
	 * The single instance returned by getInstance, created on the first call.
	 */
	private static HeadImageLoader instance;

	private final HeadImageCache cache;

	/** 个人信息页：在后台线程下载 User.HEAD_IMAGE，交给页面的 handler 显示（消息 4） */
	private final RegisterPersonInfoActivityNew2 personInfoActivity;

	/**
	 * Used only by getInstance; personInfoActivity is null here, so run() applies only to
	 * instances made with the public constructor.
	 */
	private HeadImageLoader(Context context) {
		cache = new HeadImageCache(context.getApplicationContext());
		personInfoActivity = null;
	}

	/**
	 * This instance is meant to be run as a Runnable for the personal-info page.
	 */
	public HeadImageLoader(RegisterPersonInfoActivityNew2 activity) {
		cache = new HeadImageCache(activity.getApplicationContext());
		personInfoActivity = activity;
	}

	@Override
	public void run() {
		Bitmap bitmap = new BitmapLoader(personInfoActivity).getThumbBitmap(User.HEAD_IMAGE, 0);
		if (bitmap != null) {
			personInfoActivity.handler.obtainMessage(4, bitmap).sendToTarget();
		}
	}

	/** 头像缓存目录为 courierHead */
	public static synchronized HeadImageLoader getInstance(Context context, String dirName) {
		if (instance == null) {
			// The first caller's application context fixes the cache for all later callers.
			instance = new HeadImageLoader(context);
		}
		return instance;
	}

	public void display(final ImageView imageView, final String url, int defaultRes) {
		// The URL is tagged first so the download callback can tell whether this view still wants
		// it.
		imageView.setTag(url);
		Bitmap bitmap = cache.getBitmap(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageResource(defaultRes);
		// URLs that are null or not http only get the default image and no download.
		if (url == null || !url.startsWith("http")) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = download(url);
				if (loaded == null) {
					return;
				}
				cache.putBitmap(url, loaded);
				// View changes must happen on the UI thread, so the bitmap is posted through the
				// view.
				imageView.post(new Runnable() {
					@Override
					public void run() {
						// 行被复用后不再显示别人的头像
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		}).start();
	}

	private static Bitmap download(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// The connect and read timeouts of 10 seconds each bound how long the download thread
			// waits.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Any status other than 200 gives null, so nothing is cached or shown.
			if (conn.getResponseCode() != 200) {
				conn.disconnect();
				return null;
			}
			InputStream in = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			conn.disconnect();
			return bitmap;
		} catch (Exception e) {
			LogUtil.d("HeadImageLoader", "load failed: " + url);
			return null;
		}
	}
}
