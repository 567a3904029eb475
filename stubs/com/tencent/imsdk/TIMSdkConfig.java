// Stand-in for Tencent IM's TIMSdkConfig: the app id given to TIMManager.init.
package com.tencent.imsdk;

public class TIMSdkConfig {

    private final int sdkAppId;
    private boolean serviceEnabled = true;

    public TIMSdkConfig(int sdkAppId) {
        this.sdkAppId = sdkAppId;
    }

    public int getSdkAppId() {
        return sdkAppId;
    }

    public TIMSdkConfig setServiceEnabled(boolean serviceEnabled) {
        this.serviceEnabled = serviceEnabled;
        return this;
    }
}
