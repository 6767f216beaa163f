// Stand-in for Umeng social sharing's UMImage: remembers the context and drawable id.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final Context context;
    private final int resId;

    public UMImage(Context context, int resId) {
        this.context = context;
        this.resId = resId;
    }

    public Context getContext() { return context; }
    public int getResId() { return resId; }
}
