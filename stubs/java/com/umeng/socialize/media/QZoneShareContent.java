// Stand-in for Umeng social sharing's QZoneShareContent: content kept, not shared.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class QZoneShareContent extends ShareContent {
    @Override public SHARE_MEDIA platform() { return SHARE_MEDIA.QZONE; }
}
