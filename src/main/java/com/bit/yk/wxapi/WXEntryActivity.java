/*
 * Declares an activity that inherits all its behavior from the imported callback activity and adds
 * nothing.
 */
package com.bit.yk.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
