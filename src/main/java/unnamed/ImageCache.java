/*
 * Caches bitmaps by URL in two layers: a process-wide LRU in memory and PNG files in the app
 * cache's images folder. get checks memory first, and on a miss it decodes the file and puts the
 * result back into memory. put writes to both layers.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 图片缓存（以图片地址为键）：内存中保留最近用过的，并存一份到应用缓存目录
 */
public class ImageCache {

	/** 所有实例共用的内存缓存，按字节计 */
	private static final LruCache<String, Bitmap> MEMORY = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			// Sizing by byte count makes the 8 MiB limit a byte budget: a 1000x1000 ARGB_8888
			// bitmap counts as 4,000,000 bytes, so only two of them fit.
			return value.getByteCount();
		}
	};

	private final File dir;

	public ImageCache(Context context) {
		dir = new File(context.getCacheDir(), "images");
	}

	/** 缓存中的图片，没有时为 null */
	public Bitmap get(String url) {
		if (url == null || url.length() == 0) {
			return null;
		}
		Bitmap bitmap = MEMORY.get(url);
		// A recycled bitmap counts as a miss and is decoded again from disk.
		if (bitmap == null || bitmap.isRecycled()) {
			File file = new File(dir, fileName(url));
			bitmap = file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
			if (bitmap != null) {
				MEMORY.put(url, bitmap);
			}
		}
		return bitmap;
	}

	/** 存入缓存 */
	public void put(String url, Bitmap bitmap) {
		if (url == null || url.length() == 0 || bitmap == null || bitmap.isRecycled()) {
			return;
		}
		MEMORY.put(url, bitmap);
		dir.mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(new File(dir, fileName(url)));
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			// A failed write is only logged, and the copy in memory stays.
			e.printStackTrace();
		}
	}

	private static String fileName(String url) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
			// %032x restores the leading zeros that BigInteger drops, so every name is 32 hex
			// digits.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			return String.valueOf(url.hashCode());
		}
	}
}
