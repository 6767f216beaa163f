/*
 * Application subclass that keeps process-wide settings in static fields. One server address,
 * trimmed and forced to end in "/", is copied into baseUrl, walletUrl and promoBaseUrl. onCreate
 * records the application context and the package version name. Reads made before onCreate runs
 * get a null context and empty version strings.
 */
package com.renlarel.express.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

/**
 * 应用全局配置：服务器地址、设备号、版本
 */
public class AppContext extends Application {

	/** 服务器地址默认值，可用系统属性 express.server 覆盖 */
	public static final String DEFAULT_SERVER = "http://127.0.0.1:8787/";

	/** 服务器地址，以 "/" 结尾 */
	private static final String server = readServer();

	/** 业务接口地址 */
	public static String baseUrl = server;

	/** 钱包接口地址 */
	public static String walletUrl = server;

	/** 推广接口地址 */
	public static String promoBaseUrl = server;

	/** 版本名 */
	public static String versionName = "";

	/** 登录时上报的版本 */
	public static String appVersion = "";

	/** 推送客户端 ID */
	public static String clientId = "";

	private static Context appContext;

	@Override
	public void onCreate() {
		super.onCreate();
		// Stored before the version lookup, so getAndroidId works even if that lookup fails.
		appContext = getApplicationContext();
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			// A null versionName leaves both version fields as empty strings.
			if (info.versionName != null) {
				versionName = info.versionName;
				appVersion = info.versionName;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/** 应用 Context，应用未启动时为 null */
	public static Context getAppContext() {
		return appContext;
	}

	/** 业务接口地址 */
	public static String getBaseUrl() {
		return baseUrl;
	}

	/** 网站地址 */
	public static String getWebsite() {
		return server;
	}

	/** 版本名 */
	public static String getVersionName() {
		return versionName;
	}

	/**
	 * 设备号（ANDROID_ID），应用未启动时为空串。不叫 getDeviceId：Context 已有同名实例方法
	 */
	public static String getAndroidId() {
		if (appContext == null) {
			return "";
		}
		String id = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/**
	 * Uses the default when the express.server property is unset or blank; otherwise trims it and
	 * adds a trailing slash, e.g. "host/api " becomes "host/api/".
	 */
	private static String readServer() {
		String value = System.getProperty("express.server", DEFAULT_SERVER);
		if (value == null || value.trim().length() == 0) {
			value = DEFAULT_SERVER;
		}
		value = value.trim();
		return value.endsWith("/") ? value : value + "/";
	}
}
