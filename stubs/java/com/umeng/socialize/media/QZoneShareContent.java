// Stand-in for Umeng social sharing's QZoneShareContent: content kept, not shared.
package com.umeng.socialize.media;

public class QZoneShareContent extends ShareContent {
    @Override public String platform() { return "QZone"; }
}
