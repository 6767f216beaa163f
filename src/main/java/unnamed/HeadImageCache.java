/*
 * Caches head images in memory and as PNG files in the courierHead directory. Lookups try memory
 * first and then disk, and a file hit is kept in memory for next time.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 头像缓存：先查内存，再查 SD 卡缓存目录 courierHead（文件名取地址的散列）
 */
public class HeadImageCache {

	/**
	 * The map is static, so every instance shares it. Nothing in this class removes entries, so
	 * bitmaps stay until the process ends.
	 */
	private static final Map<String, Bitmap> memory = Collections.synchronizedMap(new HashMap<String, Bitmap>());

	private final File dir;

	public HeadImageCache(Context context) {
		dir = SdCardCache.create(context, "courierHead");
	}

	/** 取缓存的头像，没有时返回 null */
	public Bitmap getBitmap(String url) {
		// A null or empty URL is a miss and touches neither memory nor disk.
		if (url == null || url.length() == 0) {
			return null;
		}
		Bitmap bitmap = memory.get(url);
		if (bitmap == null) {
			File file = fileOf(url);
			if (file.exists()) {
				bitmap = BitmapFactory.decodeFile(file.getPath());
				if (bitmap != null) {
					// Only bitmaps that decode are kept, so an unreadable file stays a miss.
					memory.put(url, bitmap);
				}
			}
		}
		return bitmap;
	}

	/** 存入内存和 SD 卡 */
	public void putBitmap(String url, Bitmap bitmap) {
		// Null input is ignored; an empty URL is still stored.
		if (url == null || bitmap == null) {
			return;
		}
		memory.put(url, bitmap);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(fileOf(url));
			// PNG is lossless, so the quality value 100 does not change the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private File fileOf(String url) {
		// The file name is the URL's hashCode in hex; a hashCode of -1 gives "ffffffff.png". URLs
		// with equal hashes share one file.
		return new File(dir, Integer.toHexString(url.hashCode()) + ".png");
	}
}
