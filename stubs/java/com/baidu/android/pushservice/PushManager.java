// Stand-in for Baidu Push's PushManager: push is not rebuilt; startWork does nothing.
package com.baidu.android.pushservice;

import android.content.Context;

public final class PushManager {
    private PushManager() { }

    public static void startWork(Context context, int loginType, String apiKey) { }
}
