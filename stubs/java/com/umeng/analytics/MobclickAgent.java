// Stand-in for Umeng analytics' MobclickAgent: analytics is not rebuilt, every call records nothing.
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {
    private MobclickAgent() { }

    public static void onPageStart(String page) { }
    public static void onPageEnd(String page) { }
    public static void onResume(Context context) { }
    public static void onPause(Context context) { }
    public static void updateOnlineConfig(Context context) { }
    public static void openActivityDurationTrack(boolean enabled) { }
}
