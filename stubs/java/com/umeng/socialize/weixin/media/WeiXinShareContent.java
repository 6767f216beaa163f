// Stand-in for Umeng social sharing's WeiXinShareContent: content kept, not shared.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.ShareContent;

public class WeiXinShareContent extends ShareContent {
    @Override public SHARE_MEDIA platform() { return SHARE_MEDIA.WEIXIN; }
}
