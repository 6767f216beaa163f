// Stand-in for Umeng social sharing's QQShareContent: content kept, not shared.
package com.umeng.socialize.media;

public class QQShareContent extends ShareContent {
    @Override public String platform() { return "QQ"; }
}
