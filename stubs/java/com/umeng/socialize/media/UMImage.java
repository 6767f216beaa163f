// Stand-in for Umeng social sharing's UMImage: the image a share carries; nothing is shown here.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, int resId) { }
}
