// Stand-in for Umeng social sharing's QQShareContent: content kept, not shared.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class QQShareContent extends ShareContent {
    @Override public SHARE_MEDIA platform() { return SHARE_MEDIA.QQ; }
}
