/*
 * Shrinks a bitmap by a whole-number factor into a new, filtered bitmap.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 图片处理
 */
public class BitmapUtil {

	/**
	 * 按比例缩小，返回新图（原图不变）；scale 为缩小倍数
	 */
	public static Bitmap scaleBitmap(Context context, Bitmap bitmap, int scale) {
		// A scale below 1 counts as 1, and each side is at least 1 pixel. For example, 100x30 with
		// scale 40 gives 2x1.
		int width = Math.max(1, bitmap.getWidth() / Math.max(1, scale));
		int height = Math.max(1, bitmap.getHeight() / Math.max(1, scale));
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
