// Stand-in: common base of the Umeng share-content classes the app fills (title, text, image, link).
package com.umeng.socialize.media;

public abstract class ShareContent {
    private String title;
    private String shareContent;
    private UMImage shareImage;
    private String targetUrl;

    public void setTitle(String title) { this.title = title; }
    public void setShareContent(String text) { this.shareContent = text; }
    public void setShareImage(UMImage image) { this.shareImage = image; }
    public void setTargetUrl(String url) { this.targetUrl = url; }

    public String getTitle() { return title; }
    public String getShareContent() { return shareContent; }
    public UMImage getShareImage() { return shareImage; }
    public String getTargetUrl() { return targetUrl; }

    /** Platform name shown with the share. */
    public abstract String platform();

    @Override
    public String toString() {
        return "Share to " + platform() + ": " + title + " - " + shareContent + " " + targetUrl;
    }
}
