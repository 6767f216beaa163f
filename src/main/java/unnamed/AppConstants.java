/*
 * Holds process-wide static values: fixed SMS channel and send-type codes, the device model, and
 * version and coordinate fields that init fills from the package manager and the location service.
 * Callers should run init once the application context is available. Until then versionCode is 0,
 * the version strings are empty and the coordinates are 0.0. refreshLocation can be called again
 * later to update only the coordinates.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;

import com.renlarel.express.app.AppContext;

/**
 * 应用常量与运行时信息：版本、机型、短信通道、当前位置
 */
public class AppConstants {

	/** 版本名，init 时填入 */
	public static String APP_VERSION = "";

	/** 机型 */
	public static final String DEVICE_MODEL = Build.MODEL;

	/** 短信通道 */
	public static final String CHANNEL_TYPE = "00";

	/** 短信发送方式：1 单条 */
	public static final String SEND_TYPE = "1";

	/** 版本号，init 时填入 */
	public static int versionCode;

	/** 版本名，init 时填入 */
	public static String versionName = "";

	/** 纬度，refreshLocation 时更新 */
	public static double latitude;

	/** 经度，refreshLocation 时更新 */
	public static double longitude;

	/**
	 * 读取版本信息并取一次位置
	 */
	public static void init() {
		// A null context skips the version lookup but still lets refreshLocation run, and
		// refreshLocation then returns at once.
		Context context = AppContext.getAppContext();
		if (context != null) {
			try {
				PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				versionCode = info.versionCode;
				// A missing versionName becomes "", so this code never sets APP_VERSION or
				// versionName to null.
				versionName = info.versionName == null ? "" : info.versionName;
				APP_VERSION = versionName;
			} catch (Exception e) {
				// On failure the version fields keep their previous values.
				LogUtil.e("AppConstants", "version: " + e.getMessage());
			}
		}
		refreshLocation();
	}

	/**
	 * 用系统最近一次的位置更新经纬度（GPS、网络、被动依次取）；取不到时保持原值
	 */
	public static void refreshLocation() {
		Context context = AppContext.getAppContext();
		if (context == null) {
			return;
		}
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null) {
			return;
		}
		// Providers are tried in this order and the first non-null last-known fix wins; e.g. no
		// GPS fix but a network fix gives the network coordinates.
		String[] providers = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
				LocationManager.PASSIVE_PROVIDER };
		for (String provider : providers) {
			try {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null) {
					latitude = location.getLatitude();
					longitude = location.getLongitude();
					return;
				}
			} catch (SecurityException e) {
				// Without location permission no further provider is tried and the old coordinates
				// stay.
				return;
			} catch (IllegalArgumentException e) {
				// 没有该定位方式，试下一个
			}
		}
	}
}
