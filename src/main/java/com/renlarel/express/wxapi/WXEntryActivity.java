/*
 * Declares an empty subclass of the Umeng WeChat callback activity, adding no behaviour.
 */
package com.renlarel.express.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
