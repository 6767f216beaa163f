// Stand-in for Umeng social sharing's UMSocialService. Sharing is not rebuilt: setShareMedia keeps
// what would be shared (static LAST_SHARED / SHARED, readable by tests) and shows it in a Toast.
package com.umeng.socialize.controller;

import android.content.Context;
import android.widget.Toast;

import com.umeng.socialize.media.ShareContent;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

public class UMSocialService {

    /** Everything handed to setShareMedia, oldest first. */
    public static final List<ShareContent> SHARED = new ArrayList<>();
    /** The last content handed to setShareMedia, or null. */
    public static volatile ShareContent LAST_SHARED;

    private final Config config = new Config();

    UMSocialService() { }

    public Config getConfig() { return config; }

    public void setShareMedia(ShareContent content) {
        synchronized (SHARED) { SHARED.add(content); }
        LAST_SHARED = content;
        Context ctx = content.getShareImage() != null ? content.getShareImage().getContext() : null;
        if (ctx != null) {
            Toast.makeText(ctx, content.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /** What getConfig() returns: looks up SSO handlers. No SSO login is ever started, so none answers. */
    public static class Config {
        public UMSsoHandler getSsoHandler(int requestCode) { return null; }
    }
}
