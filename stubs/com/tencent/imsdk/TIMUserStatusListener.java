// Stand-in for Tencent IM's TIMUserStatusListener: login-state notices (never raised by this
// in-process replacement, which has no other devices and no expiring signatures).
package com.tencent.imsdk;

public interface TIMUserStatusListener {

    void onForceOffline();

    void onUserSigExpired();
}
