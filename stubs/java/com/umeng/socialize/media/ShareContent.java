// Stand-in: common base of the Umeng share-content classes the app fills (title, text, image, link); the
// image is not kept, since nothing is really posted.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class ShareContent {
    private String title;
    private String shareContent;
    private String targetUrl;

    public void setTitle(String title) { this.title = title; }
    public void setShareContent(String text) { this.shareContent = text; }
    public void setShareImage(UMImage image) { }
    public void setTargetUrl(String url) { this.targetUrl = url; }

    public String getTitle() { return title; }
    public String getTargetUrl() { return targetUrl; }

    /** The platform this content is for. */
    public abstract SHARE_MEDIA platform();

    @Override
    public String toString() {
        return "Share to " + platform() + ": " + title + " - " + shareContent + " " + targetUrl;
    }
}
