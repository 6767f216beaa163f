// Stand-in for Umeng social sharing's SHARE_MEDIA: the platforms the share board offers.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}
