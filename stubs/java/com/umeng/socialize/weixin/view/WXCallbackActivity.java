// Stand-in for Umeng social sharing's WeChat callback activity: WeChat never calls back here.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
