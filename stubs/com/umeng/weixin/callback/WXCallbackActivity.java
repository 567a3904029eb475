// Stand-in for Umeng Social's WXCallbackActivity, the Activity WeChat calls back after sign-in or
// share. No WeChat SDK runs here, so there is no response to hand on: it closes at once.
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
