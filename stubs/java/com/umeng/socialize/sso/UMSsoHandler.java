// Stand-in for Umeng social sharing's SSO handler base: addToSocialSDK only records the handler.
package com.umeng.socialize.sso;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class UMSsoHandler {
    /** Handlers passed to addToSocialSDK, oldest first. */
    public static final List<UMSsoHandler> REGISTERED = new ArrayList<>();

    protected final Context context;
    protected final String appId;
    protected final String appKey;

    protected UMSsoHandler(Context context, String appId, String appKey) {
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
    }

    public void addToSocialSDK() {
        synchronized (REGISTERED) { REGISTERED.add(this); }
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) { }
}
