/*
 * Immutable snapshot of an activity's default display: size in pixels and density, built only
 * through of.
 */
package unnamed;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸（像素）与密度
 */
public class ScreenInfo {

	public final int width;
	public final int height;
	public final float density;

	private ScreenInfo(int width, int height, float density) {
		this.width = width;
		this.height = height;
		this.density = density;
	}

	public static ScreenInfo of(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		// getMetrics can leave out system decorations such as the navigation bar, and it follows
		// the current orientation, so width and height swap when the device rotates.
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return new ScreenInfo(dm.widthPixels, dm.heightPixels, dm.density);
	}

	@Override
	public String toString() {
		return "ScreenInfo[" + width + "x" + height + ", density=" + density + "]";
	}
}
