// Stand-in for Umeng social sharing's UMSocialService. Sharing is not rebuilt: setShareMedia keeps
// the content per platform; postShare keeps what it would share (static LAST_SHARED, readable by
// tests) and shows it in a Toast.
package com.umeng.socialize.controller;

import android.content.Context;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.ShareContent;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.EnumMap;
import java.util.Map;

public class UMSocialService {

    /** The content that postShare last shared, or null. */
    public static volatile ShareContent LAST_SHARED;

    private final Map<SHARE_MEDIA, ShareContent> media = new EnumMap<>(SHARE_MEDIA.class);
    private final Config config = new Config();

    UMSocialService() { }

    public Config getConfig() { return config; }

    public synchronized void setShareMedia(ShareContent content) {
        media.put(content.platform(), content);
    }

    public synchronized void postShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
        ShareContent content = media.get(platform);
        LAST_SHARED = content;
        Toast.makeText(context, content == null ? "Nothing to share to " + platform : content.toString(),
                Toast.LENGTH_SHORT).show();
    }

    /** What getConfig() returns: looks up SSO handlers. No SSO login is ever started, so none answers. */
    public static class Config {
        public UMSsoHandler getSsoHandler(int requestCode) { return null; }
    }
}
