package unnamed;

import android.content.Context;

import java.io.File;

/**
 * SD 卡缓存目录：create 建立（已有则沿用）名为 name 的目录，没有 SD 卡时用应用缓存目录
 */
public class SdCardCache {

	private static File cacheDir;

	public static File create(Context context, String name) {
		File root = context.getExternalCacheDir();
		if (root == null) {
			root = context.getCacheDir();
		}
		File dir = new File(root, name);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		cacheDir = dir;
		return dir;
	}

	/** 最近一次 create 的目录，未建立时为 null */
	public static File getCacheDir() {
		return cacheDir;
	}
}
