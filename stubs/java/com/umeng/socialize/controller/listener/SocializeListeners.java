// Stand-in for Umeng social sharing's SocializeListeners: only the share listener type that
// postShare takes; the app hands none in, so it has no members here.
package com.umeng.socialize.controller.listener;

public final class SocializeListeners {
    private SocializeListeners() { }

    public interface SnsPostListener {
    }
}
