/*
 * Shows network images in ImageViews through one shared instance. A cache hit is shown at once.
 * Otherwise a new thread downloads the bitmap, optionally scales it, stores it in a process-wide 8
 * MiB LRU and posts it to the main thread. The view's tag holds the latest URL requested for it,
 * so a late result for a view that has since been given another URL is not shown.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络图片加载：后台线程下载，主线程显示，按地址在内存中缓存最近用过的
 */
public class ImageLoader {

	private static ImageLoader instance;
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
	}

	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader(context);
		}
		return instance;
	}

	public void displayImage(String url, ImageView imageView) {
		displayImage(imageView, false, url, 0, 0, 0);
	}

	/**
	 * 先显示 defaultRes（非 0 时），取到图片后替换；scale 为 true 时按 width x height 像素缩放
	 */
	public void displayImage(final ImageView imageView, final boolean scale, final String url, int defaultRes,
			final int width, final int height) {
		if (defaultRes != 0) {
			imageView.setImageResource(defaultRes);
		}
		if (TextUtils.isEmpty(url)) {
			return;
		}
		// The tag is set before the cache check, so an older pending download for this view is
		// discarded even when the new URL is a cache hit.
		imageView.setTag(url);
		Bitmap cached;
		synchronized (CACHE) {
			cached = CACHE.get(url);
		}
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		// Each uncached call starts its own thread, so two calls for the same URL download it
		// twice.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = download(url);
				if (bitmap == null) {
					return;
				}
				if (scale && width > 0 && height > 0) {
					bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
				}
				synchronized (CACHE) {
					// The key is the URL alone, so a later call with another size receives
					// whichever bitmap was stored last.
					CACHE.put(url, bitmap);
				}
				final Bitmap result = bitmap;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(result);
						}
					}
				});
			}
		}).start();
	}

	private static Bitmap download(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			InputStream in = connection.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// Any failure is logged and gives null, so the default image stays in place.
			LogUtil.e("ImageLoader", "图片加载失败：" + url);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
