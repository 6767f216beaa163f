/*
 * Loads network images on the caller's thread. A URL is first looked up in ImageCache; otherwise
 * the image is downloaded into memory, decoded (optionally downsampled) and put in the cache.
 * Relative URLs get AppContext.baseUrl in front. A missing URL, a non-200 status or an I/O error
 * yields null.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.renlarel.express.app.AppContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络图片加载（在后台线程调用），先查 ImageCache，下载后存入
 */
public class BitmapLoader {

	private final ImageCache imageCache;

	public BitmapLoader(Context context) {
		imageCache = new ImageCache(context);
	}

	/** 图片加载初始化（缓存目录在首次存图时建立） */
	public void init() {
		LogUtil.debug("BitmapLoader", "init");
	}

	/**
	 * 取图片；maxSide 大于 0 时按边长缩小到约 maxSide 像素，0 为原图。失败返回 null。
	 * 缓存中的图片给一份副本，因为页面关闭时会回收自己拿到的图片
	 */
	public Bitmap getThumbBitmap(String url, int maxSide) {
		if (url == null || url.length() == 0) {
			return null;
		}
		Bitmap bitmap = imageCache.get(url);
		if (bitmap != null) {
			return bitmap.copy(bitmap.getConfig(), false);
		}
		// Any URL starting with "http" (which includes "https") is used as given. For example,
		// "/img/a.jpg" becomes baseUrl + "/img/a.jpg".
		byte[] data = download(url.startsWith("http") ? url : AppContext.baseUrl + url);
		if (data == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (maxSide > 0) {
			// The first pass reads only the dimensions. The sample size is then chosen against a
			// pixel budget of maxSide squared (maxSide 200 gives 40000 pixels), and the second
			// pass decodes for real.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			options.inSampleSize = ImageUtil.calculateSampleSize(options, -1, maxSide * maxSide);
			options.inJustDecodeBounds = false;
		}
		bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
		// The cache key is the URL as passed in, before any prefix. A downsampled image is cached
		// too, so a later call with a different maxSide gets this same size back.
		imageCache.put(url, bitmap);
		return bitmap;
	}

	private static byte[] download(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(HttpClient.DEFAULT_TIMEOUT);
			connection.setReadTimeout(HttpClient.DEFAULT_TIMEOUT);
			// Any status other than 200, redirects included, returns null without reading the
			// body.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
				return out.toByteArray();
			} finally {
				in.close();
			}
		} catch (IOException e) {
			LogUtil.error("BitmapLoader", "download failed: " + url + " " + e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
