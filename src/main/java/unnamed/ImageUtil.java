/*
 * Holds the external-storage folder for photos and computes a power-of-two decode sample size from
 * an image's bounds.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.os.Environment;

/**
 * 图片文件
 */
public class ImageUtil {

	/** 拍照图片保存目录，以 "/" 结尾 */
	public static final String DIR = Environment.getExternalStorageDirectory().getPath() + "/express/images/";

	/**
	 * 解码采样率（2 的幂）：使短边不小于 minSideLength（-1 为不限），总像素不超过 maxNumOfPixels（-1 为不限）
	 */
	public static int calculateSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		// For a 4000x3000 image limited to 1,000,000 pixels with no minimum side, lowerBound is
		// ceil(sqrt(12)) = 4. That value is chosen and is already a power of two.
		int lowerBound = maxNumOfPixels == -1 ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		int upperBound = minSideLength == -1 ? 128
				: (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
		int initialSize;
		if (upperBound < lowerBound) {
			initialSize = lowerBound;
		} else if (maxNumOfPixels == -1 && minSideLength == -1) {
			initialSize = 1;
		} else if (minSideLength == -1) {
			initialSize = lowerBound;
		} else {
			// With both limits set, the side bound wins unless it is below the pixel bound; for
			// example, minSideLength 750 on 4000x3000 gives min(5, 4) = 4.
			initialSize = upperBound;
		}
		int sampleSize = 1;
		while (sampleSize < initialSize) {
			sampleSize <<= 1;
		}
		return sampleSize;
	}
}
