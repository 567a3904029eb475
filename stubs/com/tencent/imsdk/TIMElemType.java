// Stand-in for Tencent IM's TIMElemType: the element kinds the app tells apart.
package com.tencent.imsdk;

public enum TIMElemType {
    Invalid,
    Custom,
    GroupSystem
}
