// Stand-in for Tencent IM's TIMConversationType: only group conversations are used by the app.
package com.tencent.imsdk;

public enum TIMConversationType {
    Group
}
